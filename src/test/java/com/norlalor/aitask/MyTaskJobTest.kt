/*
 * Seeds two finished tasks in a new module, one left COMPLETED and one COMMITTED, and checks that
 * the task list shows both and counts 2 in its eyebrow. It then checks that clicking a row opens
 * the result menu with that task passed as AI_TASK.
 */
package com.norlalor.aitask

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.activity.aitask.AITaskResultMenuActivity
import com.norlalor.activity.aitask.MyTaskActivity
import com.norlalor.model.AITask
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.newModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** My extraction tasks are listed, and a task opens its result. */
class MyTaskJobTest : StandInTest() {

    @Test
    fun listsMyTasks() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "任务列表库")
        completedTask(st, moduleId, "周一")
        completedTask(st, moduleId, "周二", status = "COMMITTED")

        val screen = Robolectric.buildActivity(MyTaskActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The list fills asynchronously, so the test waits on the adapter count; a count of 2
        // shows that the COMMITTED task is listed too.
        waitUntil { list.adapter?.itemCount == 2 }
        assertEquals(screen.getString(R.string.task_eyebrow_count, 2L), screen.findViewById<TextView>(R.id.tvEyebrow).text.toString())
        // The test relies on the row at index 1 being the second seeded task, titled 周二.
        list.clickRow(1)
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(AITaskResultMenuActivity::class.java.name, open.component?.className)
        assertEquals("周二", (open.getSerializableExtra("AI_TASK") as AITask).title)
    }
}
