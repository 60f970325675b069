/*
 * Lists the group join applications this user has received and lets the user accept or refuse each
 * one. onCreate builds the views and wires the adapter's row callbacks to the handlers before the
 * first load starts. Every SDK callback moves to the main thread with runOnUiThread, hides the
 * loading popup, then either updates the list or shows a toast with the error text. A successful
 * accept or refuse does not edit the adapter in place; it reloads the whole list from the SDK.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.adapter.im.GroupApplicationAdapter
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityGroupApplicationsBinding

import io.openim.android.sdk.models.GroupApplicationInfo

/**
 * 群申请列表界面
 */
class GroupApplicationsActivity : AyyBaseActivity() {
    
    /**
     * Assigned in onCreate before any other method runs; lateinit means reading it earlier would
     * throw.
     */
    private lateinit var binding: ActivityGroupApplicationsBinding
    private lateinit var adapter: GroupApplicationAdapter
    
    companion object {
        /**
         * Lets Java callers write GroupApplicationsActivity.intent(context) without going through
         * Companion.
         */
        @JvmStatic
        fun intent(context: Context): Intent {
            return Intent(context, GroupApplicationsActivity::class.java)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupApplicationsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // initViews must run first, because the success callback in loadApplications calls
        // adapter.setList and the lateinit adapter would throw if it were not yet set.
        initViews()
        
        loadApplications()
    }
    
    private fun initViews() {
        // 标题栏
        binding.navigationBar.ivBack.setOnClickListener {
            finish()
        }
        binding.navigationBar.tvTitle.text = getString(R.string.group_applications)
        
        // RecyclerView
        adapter = GroupApplicationAdapter()
        binding.rvApplications.layoutManager = LinearLayoutManager(this)
        binding.rvApplications.adapter = adapter
        
        // The adapter only reports which row was tapped; these handlers make the SDK calls.
        adapter.setOnAcceptClick { item ->
            handleAccept(item)
        }
        
        adapter.setOnRefuseClick { item ->
            handleRefuse(item)
        }
    }
    
    private fun loadApplications() {
        // The popup shown here is hidden in both onSuccess and onError, so each request shows it
        // once and hides it once.
        showLoading(getString(R.string.loading_2))
        
        OpenIMManager.getRecvGroupApplicationList(object : OpenIMManager.OpenIMCallback<List<GroupApplicationInfo>> {
            override fun onSuccess(data: List<GroupApplicationInfo>) {
                runOnUiThread {
                    hideLoadingPop()
                    // The fetched list goes to the adapter as it is, including when it is empty.
                    adapter.setList(data)
                }
            }
            
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupApplicationsActivity, getString(R.string.load_group_applications_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    
    private fun handleAccept(item: GroupApplicationInfo) {
        // If groupID or userID is null, the method returns before showLoading, so no popup is left
        // open.
        val groupID = item.groupID ?: return
        val userID = item.userID ?: return
        
        showLoading()
        OpenIMManager.acceptGroupApplication(groupID, userID, "", object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupApplicationsActivity, R.string.accept_group_application_success, Toast.LENGTH_SHORT).show()
                    // Reloads the list so the handled application's new state appears; this shows
                    // a second loading popup after the first one was hidden.
                    loadApplications()
                }
            }
            
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupApplicationsActivity, getString(R.string.accept_group_application_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    
    /**
     * Follows handleAccept step for step, with the same null guards and reload, and differs only
     * in the SDK call and the messages.
     */
    private fun handleRefuse(item: GroupApplicationInfo) {
        val groupID = item.groupID ?: return
        val userID = item.userID ?: return
        
        showLoading()
        OpenIMManager.refuseGroupApplication(groupID, userID, "", object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupApplicationsActivity, R.string.refuse_group_application_success, Toast.LENGTH_SHORT).show()
                    loadApplications()
                }
            }
            
            override fun onError(code: Int, error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@GroupApplicationsActivity, getString(R.string.refuse_group_application_failed_colon, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
