package com.norlalor.aitask

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.Gson
import com.norlalor.activity.DragActivity
import com.norlalor.activity.aitask.AIPromptActivity
import com.norlalor.activity.aitask.AIResultDemographyActivity
import com.norlalor.activity.aitask.MyTaskActivity
import com.norlalor.activity.aitask.SseChatActivity
import com.norlalor.model.ClassificationData
import com.norlalor.model.PatientAI
import com.norlalor.model.TaskData
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.newModule
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.FileRoutes
import standin.server.Store

/** The rules and error paths capture, review and the task list rest on. */
class AiTaskRulesTest : StandInTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aClassificationTheServerRefusesShowsTheFailedState() {
        loginAsDoctor()
        val moduleId = newModule(server.store(), "分类失败库")
        val prompt = Robolectric.buildActivity(AIPromptActivity::class.java, Intent(app, AIPromptActivity::class.java)
            .putExtra("PATIENT_RECORD", record(moduleId, "钱七")).putExtra("TASK_ID", "no-such-task")
            .putExtra("IMAGE_PATHS", arrayListOf("ai/origin/none.pdf"))).setup().get()
        settle(250)
        val title = prompt.findViewById<TextView>(R.id.tvTitle)
        waitUntil { title.text.toString() == prompt.getString(R.string.capture_classify_failed) }
        prompt.findViewById<View>(R.id.btnStart).performClick()
        assertEquals(prompt.getString(R.string.nothing_to_submit), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theRegroupedClassificationIsWhatGetsExtracted() {
        val user = loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "分类调整库")
        val owner = st.find("users", "userCode", user.userCode)
        val a = FileRoutes.saveFile(st, "ai/origin", "a.pdf", jpegWithText("检验报告 血常规"), owner)
        val b = FileRoutes.saveFile(st, "ai/origin", "b.pdf", jpegWithText("出院记录 诊断：肺炎"), owner)
        val c = FileRoutes.saveFile(st, "ai/origin", "c.pdf", jpegWithText("无法识别"), owner)
        val task = completedTask(st, moduleId, "分组", status = "PENDING")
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
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        groups.layout(0, 0, 1080, 8000)
        assertEquals(4, groups.adapter!!.itemCount) // header + three groups
        assertTrue(groups.texts().containsAll(listOf(drag.getString(R.string.drag_header_content, 3, 3), "检验报告", "病历记录",
            drag.getString(R.string.uncategorized_data))))

        drag.findViewById<View>(R.id.btnContinue).performClick()
        waitUntil { shadowOf(drag).peekNextStartedActivity() != null }
        assertEquals(SseChatActivity::class.java.name, shadowOf(drag).nextStartedActivity.component?.className)
        val forms = st.get("cda_tasks", Store.str(task, "id")).getAsJsonArray("forms").map { it.asJsonObject }
        assertEquals(listOf(a, b, c).sorted(), forms.mapNotNull { Store.str(it, "file") }.sorted())
        assertEquals("LABORATORY", Store.str(forms.single { Store.str(it, "file") == a }, "cdaDocumentType"))
        assertEquals(null, Store.str(forms.single { Store.str(it, "file") == c }, "cdaDocumentType"))
    }

    @Test
    fun aCommittedResultCanNoLongerBeCorrected() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "已提交库")
        val task = completedTask(st, moduleId, "吴九", status = "COMMITTED")
        val data = Gson().fromJson(task, TaskData::class.java)
        val editor = Robolectric.buildActivity(AIResultDemographyActivity::class.java, Intent(app, AIResultDemographyActivity::class.java)
            .putExtra("TASK_DATA", data).putExtra("PATIENT_AI", data.taskResult!!.patient as PatientAI)
            .putExtra("TYPE", "人口学")).setup().get()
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
        waitUntil { list.adapter?.itemCount == 2 }
        screen.findViewById<LinearLayout>(R.id.llFilterChips).allViews().filterIsInstance<TextView>()
            .first { it.text.toString() == screen.getString(R.string.committed) }.performClick()
        waitUntil { list.adapter?.itemCount == 1 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertTrue(list.texts().contains("已提交任务"))
    }
}
