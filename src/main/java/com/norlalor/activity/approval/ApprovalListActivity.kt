package com.norlalor.activity.approval

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.pm.PmService
import com.norlalor.api.sms.SystemMessageRouter
import com.norlalor.base.BaseActivity
import com.norlalor.model.PmTodo
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityApprovalListBinding

class ApprovalListActivity : BaseActivity() {

    private lateinit var binding: ActivityApprovalListBinding
    private lateinit var adapter: PendingApprovalListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApprovalListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.my_approvals)
        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        requestPendingApprovalList()
    }

    private fun setupRecyclerView() {
        adapter = PendingApprovalListAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let {
                if (SystemMessageRouter.canOpenApproval(this, it.todoType)) {
                    startActivity(SystemMessageRouter.detailIntent(this, it))
                }
            }
        }
    }

    private fun requestPendingApprovalList() {
        // The spinner shows only while the list is empty, so a refresh on resume keeps the
        // existing rows on screen without a loading flash.
        if (adapter.data.isEmpty()) {
            binding.loading.visibility = View.VISIBLE
            binding.emptyView.root.visibility = View.GONE
        }
        PmService.fetchPmList(object : ApiCallback<List<PmTodo>?> {
            override fun onSuccess(data: List<PmTodo>?) {
                // Views are changed only inside runOnUiThread; a null result is treated as an
                // empty list.
                runOnUiThread {
                    binding.loading.visibility = View.GONE
                    adapter.setList(data ?: emptyList())
                    updateEmptyState()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    binding.loading.visibility = View.GONE
                    // A failure clears the list, so rows from an earlier load are dropped and the
                    // empty view appears along with the error toast.
                    adapter.setList(emptyList())
                    updateEmptyState()
                    Toast.makeText(this@ApprovalListActivity, error, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun updateEmptyState() {
        binding.emptyView.root.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
    }
}
