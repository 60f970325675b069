/*
 * Checks the rules and error paths of the AI capture flow. These cover a refused classification,
 * the regrouped classification that extraction receives, a committed result that takes no more
 * edits, and the task list's status chips. They also cover drag and drop between and within image
 * groups, and stage selection across treatments. Most tests seed the store directly with a module,
 * files or tasks, build a screen with the extras it reads, and then poll the store or the views.
 * dragScreen builds a two-group drag screen laid out at a fixed size so the view holders the drag
 * tests need already exist.
 */
package com.norlalor.aitask

import android.content.Intent
import android.view.DragEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.norlalor.activity.DragActivity
import com.norlalor.activity.DragData
import com.norlalor.activity.InnerAdapter
import com.norlalor.activity.OuterAdapter
import com.norlalor.activity.aitask.AIPromptActivity
import com.norlalor.activity.aitask.AIResultDemographyActivity
import com.norlalor.activity.aitask.MyTaskActivity
import com.norlalor.activity.aitask.ProjectSelectActivity
import com.norlalor.activity.aitask.SseChatActivity
import com.norlalor.model.ClassificationData
import com.norlalor.model.ImageGroup
import com.norlalor.model.PatientAI
import com.norlalor.model.TaskData
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickRow
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowToast
import standin.server.FileRoutes
import standin.server.Store

/** The rules and error paths capture, review and the task list rest on. */
class AiTaskRulesTest : StandInTest() {
    /**
     * A getter, so the application is looked up on each use rather than held from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aClassificationTheServerRefusesShowsTheFailedState() {
        loginAsDoctor()
        val moduleId = newModule(server.store(), "分类失败库")
        // TASK_ID names no stored task and the single image path points at no saved file, so
        // classification cannot succeed.
        val prompt = Robolectric.buildActivity(AIPromptActivity::class.java, Intent(app, AIPromptActivity::class.java)
            .putExtra("PATIENT_RECORD", record(moduleId, "钱七")).putExtra("TASK_ID", "no-such-task")
            .putExtra("IMAGE_PATHS", arrayListOf("ai/origin/none.pdf"))).setup().get()
        settle(250)
        val title = prompt.findViewById<TextView>(R.id.tvTitle)
        waitUntil { title.text.toString() == prompt.getString(R.string.capture_classify_failed) }
        // With nothing classified, Start shows the nothing_to_submit toast instead of moving on.
        prompt.findViewById<View>(R.id.btnStart).performClick()
        assertEquals(prompt.getString(R.string.nothing_to_submit), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theRegroupedClassificationIsWhatGetsExtracted() {
        val user = loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "分类调整库")
        val owner = st.find("users", "userCode", user.userCode)
        // Three images are saved under ai/origin as the doctor's files; each call returns the
        // stored file name, which is used in the classification JSON and in the checks.
        val a = FileRoutes.saveFile(st, "ai/origin", "a.pdf", jpegWithText("检验报告 血常规"), owner)
        val b = FileRoutes.saveFile(st, "ai/origin", "b.pdf", jpegWithText("出院记录 诊断：肺炎"), owner)
        val c = FileRoutes.saveFile(st, "ai/origin", "c.pdf", jpegWithText("无法识别"), owner)
        // A PENDING task that the drag screen's continue step fills with forms.
        val task = completedTask(st, moduleId, "分组", status = "PENDING")
        // Two typed groups hold a and b, and c sits under unknown, so the screen lists three
        // groups plus a header.
        val classification = Gson().fromJson("""{"groups":[
            {"documentTypeCode":"LABORATORY","documentTypeName":"检验报告","categoryCode":"LABORATORY","categoryName":"检查检验","valid":true,
             "documents":[{"documentTitle":"血常规","files":[{"fileName":"$a","page":1}],"isAutoSelectFile":true,"displayList":"$a"}]},
            {"documentTypeCode":"MEDICAL_RECORD","documentTypeName":"病历记录","categoryCode":"MEDICAL_RECORD","categoryName":"病历资料","valid":true,
             "documents":[{"documentTitle":"出院记录","files":[{"fileName":"$b","page":1}],"isAutoSelectFile":true,"displayList":"$b"}]}],
            "unknown":{"files":[{"fileName":"$c","page":1}]},"valid":true}""", ClassificationData::class.java)

        val drag = Robolectric.buildActivity(DragActivity::class.java, Intent(app, DragActivity::class.java)
            .putExtra("ClassificationData", classification).putExtra("PATIENT_RECORD", record(moduleId, "孙八"))
            .putExtra("TASK_ID", Store.str(task, "taskId")).putExtra("SESSION_ID", "drag-session")
            .putExtra("ONE_FILE_PER_GROUP", true).putExtra("RUN_MODE", "manual")).setup().get()
        val groups = drag.findViewById<RecyclerView>(R.id.rv)
        // An exact 1080 by 8000 size and a layout pass bind the rows, so texts() can read them.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        groups.layout(0, 0, 1080, 8000)
        assertEquals(4, groups.adapter!!.itemCount) // header + three groups
        assertTrue(groups.texts().containsAll(listOf(drag.getString(R.string.drag_header_content, 3, 3), "检验报告", "病历记录",
            drag.getString(R.string.uncategorized_data))))

        drag.findViewById<View>(R.id.btnContinue).performClick()
        waitUntil { shadowOf(drag).peekNextStartedActivity() != null }
        assertEquals(SseChatActivity::class.java.name, shadowOf(drag).nextStartedActivity.component?.className)
        // The task's forms carry one entry per file; all three files must be present, including
        // the one from the unknown group.
        val forms = st.get("cda_tasks", Store.str(task, "id")).getAsJsonArray("forms").map { it.asJsonObject }
        assertEquals(listOf(a, b, c).sorted(), forms.mapNotNull { Store.str(it, "file") }.sorted())
        // a keeps its group's LABORATORY type, while c, which had no group type, gets no
        // cdaDocumentType.
        assertEquals("LABORATORY", Store.str(forms.single { Store.str(it, "file") == a }, "cdaDocumentType"))
        assertEquals(null, Store.str(forms.single { Store.str(it, "file") == c }, "cdaDocumentType"))
    }

    @Test
    fun aCommittedResultCanNoLongerBeCorrected() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "已提交库")
        // The task is stored as COMMITTED, and the check below expects its seeded patient sex, 男,
        // to stay unchanged.
        val task = completedTask(st, moduleId, "吴九", status = "COMMITTED")
        val data = Gson().fromJson(task, TaskData::class.java)
        val editor = Robolectric.buildActivity(AIResultDemographyActivity::class.java, Intent(app, AIResultDemographyActivity::class.java)
            .putExtra("TASK_DATA", data).putExtra("PATIENT_AI", data.taskResult!!.patient as PatientAI)
            .putExtra("TYPE", "人口学")).setup().get()
        // The edit handler is called directly with a null view; for a committed task it answers
        // with a toast mentioning 任务已提交 and leaves the stored result alone.
        editor.onEditButtonClick(null)
        waitUntil { ShadowToast.getTextOfLatestToast()?.contains("任务已提交") == true }
        assertEquals("男", st.get("cda_tasks", Store.str(task, "id")).getAsJsonObject("taskResult")
            .getAsJsonObject("patient").getAsJsonObject("patientsSex").get("value").asString)
    }

    @Test
    fun theStatusChipsFilterMyTasks() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "筛选库")
        completedTask(st, moduleId, "待提交任务")
        completedTask(st, moduleId, "已提交任务", status = "COMMITTED")
        val screen = Robolectric.buildActivity(MyTaskActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Before filtering, both tasks are listed: one with the default status and one COMMITTED.
        waitUntil { list.adapter?.itemCount == 2 }
        // The chip is found among the chip row's TextViews by its committed label.
        screen.findViewById<LinearLayout>(R.id.llFilterChips).allViews().filterIsInstance<TextView>()
            .first { it.text.toString() == screen.getString(R.string.committed) }.performClick()
        // After the committed chip is chosen, only the committed task remains.
        waitUntil { list.adapter?.itemCount == 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertTrue(list.texts().contains("已提交任务"))
    }

    /** The drag screen on two groups, a and b/c/d, laid out; the groups' holders sit at list positions 1 and 2. */
    private fun dragScreen(): Pair<DragActivity, RecyclerView> {
        // files builds one JSON object per name with a /scan path and page 1, joined by commas
        // into the body of an array.
        fun files(vararg n: String) = n.joinToString(",") { """{"fileName":"$it","fileAbsolutePath":"/scan/$it","page":1}""" }
        val classification = Gson().fromJson("""{"groups":[
            {"documentTypeCode":"LABORATORY","documentTypeName":"检验报告","documents":[{"files":[${files("a")}]}]},
            {"documentTypeCode":"MEDICAL_RECORD","documentTypeName":"病历记录","documents":[{"files":[${files("b", "c", "d")}]}]}]}""",
            ClassificationData::class.java)
        // The record uses module id m, which is never stored, because this screen is only
        // rearranged here and never continued.
        val drag = Robolectric.buildActivity(DragActivity::class.java, Intent(app, DragActivity::class.java)
            .putExtra("ClassificationData", classification).putExtra("PATIENT_RECORD", record("m", "周十"))).setup().get()
        val list = drag.findViewById<RecyclerView>(R.id.rv)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return drag to list
    }

    @Test
    fun anImageDroppedOnAnotherGroupGoesWhereItIsDropped() {
        val (drag, list) = dragScreen()
        @Suppress("UNCHECKED_CAST")
        val groups = DragActivity::class.java.getDeclaredField("groups").apply { isAccessible = true }.get(drag) as List<ImageGroup>
        val source = list.findViewHolderForAdapterPosition(1) as OuterAdapter.GroupViewHolder
        val target = list.findViewHolderForAdapterPosition(2) as OuterAdapter.GroupViewHolder
        val a = source.recyclerView.findViewHolderForAdapterPosition(0) as InnerAdapter.ImageViewHolder
        // a is dragged onto the other group's card and dropped at its foot, below its last row
        val data = DragData(0, 0, groups[0].images[0], a)
        // The target card gets DRAG_STARTED and then DROP, both at y equal to its height minus 1,
        // its bottom pixel row, so a lands after d.
        for (action in listOf(DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP)) target.itemView.dispatchDragEvent(
            DragEventBuilder.newBuilder().setAction(action).setY(target.itemView.height - 1f).setLocalState(data).build())
        // single() also shows that the emptied source group is removed, leaving one group with a
        // at its end.
        assertEquals(listOf("b", "c", "d", "a"), groups.single().images.map { it.name })
    }

    @Test
    fun anImageMovedWithinItsGroupOpensAndIsKeptWhereItIsShown() {
        val (drag, list) = dragScreen()
        // List position 2 is the second group, which holds b, c and d.
        val inner = (list.findViewHolderForAdapterPosition(2) as OuterAdapter.GroupViewHolder).recyclerView
        // The ItemTouchHelper is kept as a tag on the inner list; its private mCallback is read by
        // reflection so onMove can be called without a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(inner.getTag(R.id.inner_recycler_view)) as ItemTouchHelper.Callback
        // b is dragged down onto d, the cell below it in the two-column grid
        callback.onMove(inner, inner.findViewHolderForAdapterPosition(0)!!, inner.findViewHolderForAdapterPosition(2)!!)
        // The list is laid out again so the holders at positions 0 to 2 exist in their new order.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        // Each cell is clicked in the order shown; the name on the cell and the file_name extra of
        // the intent it starts must match.
        val opened = (0..2).map { p ->
            val cell = inner.findViewHolderForAdapterPosition(p)!!.itemView
            cell.performClick()
            cell.findViewById<TextView>(R.id.tv_image_name).text.toString() to shadowOf(drag).nextStartedActivity.getStringExtra("file_name")
        }
        // After b moves into d's position 2, the grid shows c, d, b, and each cell opens its own
        // file.
        assertEquals(listOf("c" to "c", "d" to "d", "b" to "b"), opened)
    }

    @Test
    fun aStageChosenUnderOneTreatmentIsNotChosenUnderTheOthers() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "阶段选择库")
        // Two treatments, s1 and s2, are stored for patient P-周十, the same patient as the record
        // below, and one solution action with a single stage, effect.
        for (id in listOf("s1", "s2")) st.put("operations", JsonParser.parseString(
            """{"id":"$id","moduleId":"$moduleId","patientIndex":"P-周十","treatmentPlan":"方案$id"}""").asJsonObject)
        st.put("cda_document_action", JsonParser.parseString(
            """{"moduleId":"$moduleId","code":"solution","title":"治疗","stages":[{"code":"effect","title":"疗效评估"}]}""").asJsonObject)
        val screen = Robolectric.buildActivity(ProjectSelectActivity::class.java, Intent(app, ProjectSelectActivity::class.java)
            .putExtra("PATIENT_RECORD", record(moduleId, "周十"))).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rv)
        // At first only the treatment category row is listed.
        waitUntil { rows.adapter?.itemCount == 1 }
        rows.clickRow(0) // the treatment category opens on its two treatments
        rows.clickRow(1) // the first treatment opens on its stage
        rows.clickRow(2) // which is chosen
        rows.clickRow(3) // the second treatment opens too
        // Only s1 comes back, so the stage chosen under s1 is not applied to s2 when s2 is opened.
        assertEquals(listOf("s1"), screen.generateCDAActions().map { it.solutionId })
    }
}
