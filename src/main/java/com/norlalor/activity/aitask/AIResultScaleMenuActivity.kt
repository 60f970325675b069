/*
 * Shows the scales of one task's result as a vertical list and opens a detail screen for the
 * tapped scale. onCreate reads the task from the intent and takes its result's scales, using an
 * empty list when the result or the list is null. It fills the adapter, then sets the title bar.
 * Tapping a row sends both that scale and the whole task to AIResultScaleActivity.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.TeamManager
import com.norlalor.base.BaseActivity
import com.norlalor.model.Scale
import com.norlalor.model.TaskData
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

/**
 * AIResult 量表菜单页：展示 taskResult.scales 列表，点击跳转 AIResultScaleActivity。
 */
class AIResultScaleMenuActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var taskData: TaskData
    private lateinit var scaleList: List<Scale>
    private lateinit var adapter: ScaleListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On API 33 and up the typed overload is used, and the older call below that. If the extra
        // is missing or is not a TaskData, the method returns before the list and title bar are
        // set, so only the inflated layout is shown.
        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java)
        else @Suppress("DEPRECATION") intent.getSerializableExtra("TASK_DATA")) as? TaskData ?: return

        scaleList = taskData.taskResult?.scales ?: emptyList()

        setupRecyclerView()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text    = taskData.title
        binding.navigationBar.tvSubTitle.text =
            TeamManager.getInstance(this).getSelectedDistrict()?.districtName
        binding.headerView.root.visibility   = View.VISIBLE
        binding.headerView.tvTitle.text      = getString(R.string.scales)
        binding.headerView.tvContent.text    = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        adapter = ScaleListAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter       = adapter
        adapter.setList(scaleList)
        adapter.setOnItemClickListener { _, _, position ->
            val scale = adapter.data[position]
            startActivity(Intent(this, AIResultScaleActivity::class.java).apply {
                putExtra("SCALE", scale)
                putExtra("TASK_DATA", taskData)
            })
        }
    }
}
