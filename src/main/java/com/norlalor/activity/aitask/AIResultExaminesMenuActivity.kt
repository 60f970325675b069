/*
 * Lists the Examine entries passed in the launching intent and opens AIResultExaminesActivity for
 * a tapped row. onCreate reads every extra first and returns early when no TaskData is present, so
 * setupRecyclerView and setupNav only run with taskData set. Each tapped row forwards its own
 * Examine together with the same TaskData it was given.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.TeamManager
import com.norlalor.base.BaseActivity
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.Examine
import com.norlalor.model.TaskData
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AIResultExaminesMenuActivity : BaseActivity() {
    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: ExaminesListAdapter
    private lateinit var documentLinkResultList: List<DocumentLinkResult>
    private lateinit var examineList: List<Examine>
    private lateinit var type: String
    private lateinit var taskData: TaskData

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // On Android 13 and later the typed getSerializableExtra overload is used; older versions
        // need the deprecated one. The unchecked cast turns a missing or mistyped extra into an
        // empty list rather than a crash.
        documentLinkResultList = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java) as? List<DocumentLinkResult>
            else -> @Suppress("DEPRECATION") intent.getSerializableExtra("DOC_LIST_AI") as? List<DocumentLinkResult>
        } ?: emptyList()
        
        examineList = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getSerializableExtra("EXAMINE_LIST", Serializable::class.java) as? List<Examine>
            else -> @Suppress("DEPRECATION") intent.getSerializableExtra("EXAMINE_LIST") as? List<Examine>
        } ?: emptyList()

        // A missing TYPE leaves the header title blank instead of failing.
        type = intent.getStringExtra("TYPE") ?: ""
        // Returning here leaves the inflated layout on screen with no list and no titles, because
        // adapter and the nav setup are skipped.
        taskData = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent.getSerializableExtra("TASK_DATA", Serializable::class.java) as? TaskData
            else -> @Suppress("DEPRECATION") intent.getSerializableExtra("TASK_DATA") as? TaskData
        } ?: return

        setupRecyclerView()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        // The header shows only the TYPE text; its content line is cleared and hidden.
        binding.headerView.tvTitle.text = type
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        adapter = ExaminesListAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        adapter.setList(examineList)

        // position indexes adapter.data, which setList filled from examineList, so the row and the
        // forwarded Examine match.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position]
            val intent = Intent(this, AIResultExaminesActivity::class.java)
            intent.putExtra("EXAMINE", data)
            intent.putExtra("TASK_DATA", taskData)
            startActivity(intent)
        }
    }
}
