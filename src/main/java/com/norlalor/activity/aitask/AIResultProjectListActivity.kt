/*
 * Lists the AI bad events passed in by the caller, and a tap opens the detail screen for one
 * event. onCreate reads four intent extras: the document-link list, a TYPE string used as the
 * header title, the task, and the event list. The list is filled once from the extras and is never
 * refetched. Tapping a row forwards the document list, the chosen event and the task to
 * AIResultBadEventActivity. If the task extra is missing, onCreate returns before the list or the
 * navigation is built.
 */
package com.norlalor.activity.aitask

import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.view.View
import java.io.Serializable
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.TeamManager
import com.norlalor.base.BaseActivity
import com.norlalor.model.AiBadEvent
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.TaskData
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding

/**
 * AI结果 项目列表页面，点击条目打开 [AIResultBadEventActivity]。
 */
class AIResultProjectListActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: ProjectListAdapter
    private lateinit var taskData: TaskData
    private lateinit var badEventList: List<AiBadEvent>
    private lateinit var type: String
    private lateinit var documentLinkResultList: List<DocumentLinkResult>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast is unchecked. A null extra or one of the wrong type gives an empty list.
        documentLinkResultList = (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java)
                else
                    intent.getSerializableExtra("DOC_LIST_AI")
                ) as? List<DocumentLinkResult> ?: emptyList()

        // This value is used only as the header title in setupNav.
        type = intent.getStringExtra("TYPE") ?: ""

        // If this returns early, badEventList and adapter stay uninitialized and the screen shows
        // no list.
        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java)
        } else {
            intent.getSerializableExtra("TASK_DATA")
        }) as? TaskData ?: return

        // This extra is read only after the task succeeds. An absent extra or one of the wrong
        // type yields an empty list.
        badEventList = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("BAD_EVENT_LIST", Serializable::class.java)
        } else {
            intent.getSerializableExtra("BAD_EVENT_LIST")
        }) as? List<AiBadEvent> ?: emptyList()

        setupRecyclerView()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = type
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        adapter = ProjectListAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        // The list is set once here, and no later step replaces it.
        adapter.setList(badEventList)

        adapter.setOnItemClickListener { _, _, position ->
            val badEvent = adapter.data[position] as AiBadEvent
            val intent = Intent(this, AIResultBadEventActivity::class.java).apply {
                // The list is copied into an ArrayList because putExtra needs a Serializable
                // value, and the List interface itself is not Serializable.
                putExtra("DOC_LIST_AI", ArrayList<DocumentLinkResult>(documentLinkResultList))
                putExtra("BAD_EVENT", badEvent)
                putExtra("TASK_DATA", taskData)
            }
            startActivity(intent)
        }
    }
}
