/*
 * Lists the AiImportantEvent entries passed in the launching intent and opens
 * AIResultImportantActivity for a tapped row. onCreate reads the document list, type and TaskData,
 * then returns early when TaskData is absent, before the event list is read; setupRecyclerView and
 * setupNav therefore run only with every field set. Unlike the examines menu, the header uses a
 * fixed string resource, and a tap forwards the document list as well as the event and TaskData.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.TeamManager
import com.norlalor.base.BaseActivity
import com.norlalor.model.AiImportantEvent
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.TaskData
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable
import java.util.ArrayList

class AIResultImportantMenuActivity : BaseActivity() {
    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: ImportantMenuAdapter
    private lateinit var documentLinkResultList: List<DocumentLinkResult>
    private lateinit var importantEventList: List<AiImportantEvent>
    private lateinit var type: String
    private lateinit var taskData: TaskData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // A missing or mistyped extra becomes an empty list, which is later forwarded unchanged to
        // each opened event.
        documentLinkResultList = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java) as? List<DocumentLinkResult>
            else -> @Suppress("DEPRECATION") intent.getSerializableExtra("DOC_LIST_AI") as? List<DocumentLinkResult>
        } ?: emptyList()
        
        // TYPE is read but the header below shows a string resource instead.
        type = intent.getStringExtra("TYPE") ?: ""
        // Returning here skips reading the event list, so importantEventList stays uninitialized;
        // that is harmless only because nothing below touches it.
        taskData = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getSerializableExtra("TASK_DATA", Serializable::class.java) as? TaskData
            else -> @Suppress("DEPRECATION") intent.getSerializableExtra("TASK_DATA") as? TaskData
        } ?: return
        
        // On Android 13 and later the typed overload is used; a missing extra yields an empty list
        // and therefore an empty screen.
        importantEventList = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getSerializableExtra("IMPORTANT_EVENT_LIST", Serializable::class.java) as? List<AiImportantEvent>
            else -> @Suppress("DEPRECATION") intent.getSerializableExtra("IMPORTANT_EVENT_LIST") as? List<AiImportantEvent>
        } ?: emptyList()

        setupRecyclerView()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        // The header title is fixed text, and the content line is cleared and hidden.
        binding.headerView.tvTitle.text = getString(R.string.unscheduled_events_1)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        adapter = ImportantMenuAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        adapter.setList(importantEventList)

        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position] as AiImportantEvent
            val intent = Intent(this, AIResultImportantActivity::class.java)
            // Copied, since the list may be the empty default, which is not an ArrayList
            intent.putExtra("DOC_LIST_AI", ArrayList(documentLinkResultList))
            intent.putExtra("IMPORTANT_EVENT", data)
            // The same TaskData goes to every opened event, so edits there refer to this task.
            intent.putExtra("TASK_DATA", taskData)
            startActivity(intent)
        }
    }
}
