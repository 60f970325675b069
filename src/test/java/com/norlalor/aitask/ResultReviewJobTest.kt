/*
 * Exercises the result menu and its editors against tasks seeded with completedTask. Each test
 * changes the returned task JSON before building a screen and expects the screens and the saves to
 * see those changes. An editor is opened either by clicking a menu row, whose index is fixed by
 * the menu's layout, or directly with TASK_DATA and SCALE extras. After a save, the test polls the
 * stored task until the edit shows up, then checks that the neighbouring data was left as it was.
 */
package com.norlalor.aitask

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.garrivel.aiyiyun.R
import com.norlalor.activity.aitask.AIResultBadEventActivity
import com.norlalor.activity.aitask.AIResultDemographyActivity
import com.norlalor.activity.aitask.AIResultScaleActivity
import com.norlalor.activity.aitask.AITaskResultMenuActivity
import com.norlalor.model.TaskData
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickRow
import com.norlalor.testing.layoutFor
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Store

/** Open an extraction result, correct a demographic field and save the correction. */
class ResultReviewJobTest : StandInTest() {

    @Test
    fun correctsAFieldOfTheResult() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "结果审核库")
        // The returned task already carries taskId, copied from the stored id.
        val task = completedTask(st, moduleId, "李四")
        val app = RuntimeEnvironment.getApplication()

        val menu = Robolectric.buildActivity(AITaskResultMenuActivity::class.java, Intent(app, AITaskResultMenuActivity::class.java)
            .putExtra("TASK_ID", Store.str(task, "taskId")).putExtra("MODULE_ID", moduleId)).setup().get()
        val rows = menu.findViewById<RecyclerView>(R.id.rv)
        // The private document list is read by reflection so the row is clicked only after both
        // the task and its source documents have loaded.
        val documents = AITaskResultMenuActivity::class.java.getDeclaredField("documentLinkResultList").apply { isAccessible = true }
        waitUntil { (rows.adapter?.itemCount ?: 0) > 4 && documents.get(menu) != null } // the task and its source documents
        rows.clickRow(4) // the demographics row, after the header, two stat cards and the segment
        val editor = open(shadowOf(menu).nextStartedActivity) as AIResultDemographyActivity

        val list = editor.findViewById<RecyclerView>(R.id.rv)
        // A 20000-pixel-tall exact layout makes the RecyclerView bind every row, so a field label
        // further down can still be found by its text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        val sexRow = list.allViews().filterIsInstance<TextView>().first { it.text.toString() == editor.getString(R.string.field_patients_sex) }
        var row = sexRow.parent as View
        // The test climbs from the label up to the list's direct child, so the lookup of
        // tv_content finds only the input in that row.
        while (row.parent != list) row = row.parent as View
        val input = row.findViewById<EditText>(R.id.tv_content)
        assertEquals("男", input.text.toString())
        input.setText("女")
        editor.findViewById<View>(R.id.iv_edit).performClick()

        // Saving is asynchronous, so the test polls, and the null-safe chain tolerates a task read
        // before its result has been written.
        waitUntil {
            Store.str(st.get("cda_tasks", Store.str(task, "id")).getAsJsonObject("taskResult")?.getAsJsonObject("patient")
                ?.getAsJsonObject("patientsSex"), "value") == "女"
        }
        // The diagnosis section stays unchanged, which shows the save replaced only the edited
        // field.
        assertEquals("高血压", st.get("cda_tasks", Store.str(task, "id")).getAsJsonObject("taskResult")
            .getAsJsonObject("firstDiagnosis").getAsJsonObject("primaryDiagnosis").get("value").asString)
    }

    @Test
    fun correctingOneAdverseEventKeepsTheOtherOfTheSameDocument() {
        loginAsDoctor()
        val st = server.store()
        val task = completedTask(st, newModule(st, "不良事件库"), "王五")
        // Both events cite the same source document, so a save that worked per document would let
        // one overwrite the other.
        task.getAsJsonObject("taskResult").add("badEvents", JsonParser.parseString(
            """[{"eventName":"皮疹","sourceDocumentId":"d-王五"},{"eventName":"腹泻","sourceDocumentId":"d-王五"}]"""))
        val app = RuntimeEnvironment.getApplication()

        val menu = Robolectric.buildActivity(AITaskResultMenuActivity::class.java, Intent(app, AITaskResultMenuActivity::class.java)
            .putExtra("TASK_ID", Store.str(task, "taskId")).putExtra("MODULE_ID", Store.str(task, "moduleId"))).setup().get()
        val rows = menu.findViewById<RecyclerView>(R.id.rv)
        waitUntil { (rows.adapter?.itemCount ?: 0) > 4 }
        // Index 9 is where the menu places the adverse events row.
        rows.clickRow(9) // the adverse events row
        val events = open(shadowOf(menu).nextStartedActivity)
        events.findViewById<RecyclerView>(R.id.rv).clickRow(0)
        val editor = open(shadowOf(events).nextStartedActivity) as AIResultBadEventActivity

        val list = editor.findViewById<RecyclerView>(R.id.rv)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        var row: View = list.allViews().filterIsInstance<TextView>().first { it.text.toString() == editor.getString(R.string.event_name) }
        while (row.parent != list) row = row.parent as View
        row.findViewById<EditText>(R.id.tv_content).setText("红疹")
        editor.findViewById<View>(R.id.iv_edit).performClick()

        // A lambda, so that each call re-reads the stored task instead of keeping a stale
        // snapshot.
        val saved = { st.get("cda_tasks", Store.str(task, "id")).getAsJsonObject("taskResult").getAsJsonArray("badEvents") }
        waitUntil { Store.str(saved()[0].asJsonObject, "eventName") == "红疹" }
        // The second event of the same document keeps its name after the first is corrected.
        assertEquals("腹泻", Store.str(saved()[1].asJsonObject, "eventName"))
    }

    @Test
    fun processingTimeOverADayIsShownInFull() {
        loginAsDoctor()
        val st = server.store()
        val task = completedTask(st, newModule(st, "时长库"), "赵六")
        // Created at 09:00 and completed at 10:00 the next day, the task's duration is 25 hours;
        // the test checks it is shown as 25 hours and 0 minutes and not cut down to 1 hour.
        task.addProperty("completeTime", "2026-03-06 10:00:00") // 25 hours after createTime
        val menu = Robolectric.buildActivity(AITaskResultMenuActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AITaskResultMenuActivity::class.java)
            .putExtra("TASK_ID", Store.str(task, "taskId")).putExtra("MODULE_ID", Store.str(task, "moduleId"))).setup().get()
        val rows = menu.findViewById<RecyclerView>(R.id.rv)
        waitUntil { (rows.adapter?.itemCount ?: 0) > 4 }
        // Row 2 is the stat card that shows the processing time.
        assertEquals(menu.getString(R.string.duration_hours_minutes, 25L, 0L), rows.layoutFor(2).findViewById<TextView>(R.id.tv_value).text.toString())
    }

    @Test
    fun correctingAScaleItemChangesTheRowShownAndKeepsItsNamesake() {
        loginAsDoctor()
        val st = server.store()
        val task = completedTask(st, newModule(st, "量表库"), "陈一")
        // The three items are stored in key order k1, k2, k3 but have showOrder 2, 1, 3, and k2
        // and k3 share the title 条目.
        task.getAsJsonObject("taskResult").add("scales", JsonParser.parseString("""[{"scaleName":"焦虑量表","items":{
            "k1":{"title":"总分","value":"1","showOrder":2},"k2":{"title":"条目","value":"2","showOrder":1},
            "k3":{"title":"条目","value":"3","showOrder":3}}}]"""))
        // Gson turns the same JSON into the TaskData that the editor receives, with the first
        // scale passed on its own as SCALE.
        val data = Gson().fromJson(task, TaskData::class.java)
        val editor = Robolectric.buildActivity(AIResultScaleActivity::class.java, Intent(RuntimeEnvironment.getApplication(), AIResultScaleActivity::class.java)
            .putExtra("TASK_DATA", data).putExtra("SCALE", data.taskResult!!.scales!![0])).setup().get()
        settle()
        val row = editor.findViewById<RecyclerView>(R.id.rv).layoutFor(6) // the first item shown: k2, by showOrder
        // Both the value and the value type of the first item shown are changed before saving.
        row.findViewById<EditText>(R.id.tv_value).setText("9")
        row.findViewById<EditText>(R.id.tv_valueType).setText("2")
        editor.findViewById<View>(R.id.iv_edit).performClick()

        val items = { st.get("cda_tasks", Store.str(task, "id")).getAsJsonObject("taskResult").getAsJsonArray("scales")[0].asJsonObject.getAsJsonObject("items") }
        waitUntil { items().has("k2") && Store.str(items().getAsJsonObject("k2"), "value") == "9" }
        // The save keeps the stored key order and does not re-sort the items by showOrder.
        assertEquals(listOf("k1", "k2", "k3"), items().keySet().toList())
        // k3 shares k2's title yet keeps 3, and k1 keeps 1, so only the edited item changed.
        assertEquals(listOf("1", "3"), listOf("k1", "k3").map { Store.str(items().getAsJsonObject(it), "value") })
        assertEquals("2", Store.str(items().getAsJsonObject("k2"), "valueType"))
    }
}
