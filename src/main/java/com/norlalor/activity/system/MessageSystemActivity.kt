/*
 * Shows system messages in a RecyclerView and reloads them from SystemMessageService every time
 * the screen resumes. Tapping a row sends a mark-as-read request and opens MessageDetailActivity
 * with the tapped message. setupRecyclerView runs in onCreate, which comes before onResume, so the
 * lateinit adapter exists before the first fetch's callback uses it. Both fetch callbacks switch
 * to the UI thread with runOnUiThread before they touch the adapter or show a toast.
 */
package com.norlalor.activity.system

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.sms.SystemMessageService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.RecordResponse
import com.norlalor.model.SystemMessage
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding

class MessageSystemActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: SysMessageListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.navigationBar.tvTitle.text = getString(R.string.system)

        setupRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from the detail screen, so the list is
        // fetched again each time.
        requestMsgList()
    }

    private fun setupRecyclerView() {
        adapter = SysMessageListAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as SystemMessage
            // A null id is sent as an empty string. The request is not awaited, so the detail
            // screen opens whatever its outcome.
            markMsgRead(item.id ?: "")

            val intent = Intent(this, MessageDetailActivity::class.java).apply {
                // Passing the item as an extra requires SystemMessage to be Parcelable or
                // Serializable.
                putExtra("MESSAGE_DATA", item)
            }
            startActivity(intent)
        }
    }

    private fun requestMsgList() {
        SystemMessageService.fetchSysMsgList(callback = object : ApiCallback<RecordResponse<SystemMessage>> {
            override fun onSuccess(data: RecordResponse<SystemMessage>?) {
                runOnUiThread {
                    // A null response or null records gives an empty list, so the adapter is
                    // cleared rather than left showing old rows.
                    val msgList = data?.records?.toMutableList() ?: mutableListOf()
                    adapter.setList(msgList)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    Toast.makeText(
                        this@MessageSystemActivity,
                        getString(R.string.toast_load_failed, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    private fun markMsgRead(msgId: String) {
        SystemMessageService.markMessageAsRead(msgId, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                Log.d(AppContext.AYYTAG, "markMessageAsRead success $msgId")
            }

            // A failure is only logged and the user is not told.
            override fun onFailure(error: String) {
                Log.d(AppContext.AYYTAG, "markMessageAsRead failed $msgId")
            }
        })
    }
}
