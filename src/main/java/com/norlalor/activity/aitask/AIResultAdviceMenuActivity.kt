/*
 * Lists the advices from a TaskData passed in the intent and opens AIResultAdviceActivity for the
 * tapped one, forwarding both that advice and the whole TaskData. onCreate reads the extra,
 * derives adviceList, then calls setupRecyclerView and setupNav. Both of these read the lateinit
 * fields set before them, so they must run after those fields are assigned.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.TeamManager
import com.norlalor.base.BaseActivity
import com.norlalor.model.Advice
import com.norlalor.model.TaskData
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AIResultAdviceMenuActivity : BaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var taskData: TaskData
    private lateinit var adviceList: List<Advice>
    private lateinit var adapter: AdviceListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取传递过来的 TaskData
        @Suppress("DEPRECATION")
        taskData = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java)
        } else {
            intent.getSerializableExtra("TASK_DATA")
        } as? TaskData) ?: return

        // 从 taskResult 获取建议列表
        adviceList = taskData.taskResult?.advices ?: emptyList()

        setupRecyclerView()
        setupNav()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        // Shows null text when no district is selected.
        binding.navigationBar.tvSubTitle.text = TeamManager.getInstance(this).selectedDistrict?.districtName
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.orders)
        binding.headerView.tvContent.text = ""
        // The header shows only its title; the content line is cleared and hidden.
        binding.headerView.tvContent.visibility = View.GONE
    }


    private fun setupRecyclerView() {
        adapter = AdviceListAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // 设置数据
        adapter.setList(adviceList)

        // 处理点击事件
        adapter.setOnItemClickListener { _, _, position ->
            val selectedAdvice = adapter.data[position]
            // position indexes adapter.data, which holds the list passed to setList above.
            val intent = android.content.Intent(this, AIResultAdviceActivity::class.java).apply {
                putExtra("ADVICE", selectedAdvice)
                putExtra("TASK_DATA", taskData)
            }
            startActivity(intent)
        }
    }

}
