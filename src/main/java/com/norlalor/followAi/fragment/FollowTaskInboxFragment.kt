/*
 * Shows the doctor's follow-up tasks that are pending, running or overdue, and opens a chat for a
 * tapped task. The list loads when the view is created, on pull-to-refresh, and through
 * refreshData. Each load asks FollowAiService for the tasks and then moves back to the UI thread.
 * There it keeps only tasks that have a conversation, sorts them, and updates the list, total
 * label, empty view and count listener. A loading flag stops a second request while one is in
 * flight.
 */
package com.norlalor.followAi.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.followai.FollowAiService
import com.norlalor.base.BaseFragment
import com.norlalor.followAi.activity.FollowTaskChatActivity
import com.norlalor.followAi.adapter.FollowTaskInboxAdapter
import com.norlalor.followAi.model.FollowTask
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentFollowTaskInboxBinding
import com.scwang.smart.refresh.header.ClassicsHeader

class FollowTaskInboxFragment : BaseFragment() {

    /**
     * Only non-null between onCreateView and onDestroyView, so every async callback re-reads it
     * and stops when it is null.
     */
    private var binding: FragmentFollowTaskInboxBinding? = null
    private val adapter = FollowTaskInboxAdapter()
    /**
     * Cleared in both callbacks before they switch threads, so a later load can start even if the
     * fragment has detached.
     */
    private var loading = false
    /**
     * Called only after a successful load, with the filtered task count, so it can differ from the
     * server's total.
     */
    private var onCountChanged: ((Int) -> Unit)? = null

    fun setOnCountChanged(listener: (Int) -> Unit) { onCountChanged = listener }

    companion object {
        @JvmStatic
        fun newInstance(): FollowTaskInboxFragment = FollowTaskInboxFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFollowTaskInboxBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupRefreshLayout()
        loadTasks()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field and outlives the view, so it is detached from the
        // destroyed RecyclerView.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun refreshData() {
        loadTasks()
    }

    private fun setupRecyclerView() {
        val b = binding ?: return
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        b.recyclerView.adapter = adapter
        // getOrNull skips a click whose position is outside the current data.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data.getOrNull(position)?.let(::openChat)
        }
    }

    private fun setupRefreshLayout() {
        val b = binding ?: return
        b.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()).apply {
            setPrimaryColorId(R.color.black)
            setAccentColorId(R.color.blue_400)
        })
        b.refreshLayout.setEnableLoadMore(false)
        b.refreshLayout.setOnRefreshListener {
            loadTasks()
        }
    }

    private fun loadTasks() {
        // A refresh during a load returns here, and the in-flight callback still finishes the
        // refresh animation.
        if (loading) return
        loading = true
        FollowAiService.listTasksByExecutor(
            "DOCTOR",
            null,
            "PENDING,RUNNING,OVERDUE",
            object : ApiCallback<List<FollowTask>> {
                override fun onSuccess(data: List<FollowTask>?) {
                    loading = false
                    runOnMain {
                        val b = binding ?: return@runOnMain
                        b.refreshLayout.finishRefresh()
                        // Only tasks with a conversation; newest due date (or create time) first
                        val tasks = (data ?: emptyList())
                            .filter { it.resolvedConversationId.isNotBlank() }
                            .sortedByDescending { it.resolvedDueDate.ifBlank { it.createTime } ?: "" }
                        // The sort compares the date strings as plain text. A blank due date falls
                        // back to createTime, and a null createTime becomes an empty string, which
                        // sorts last.
                        adapter.setNewInstance(tasks.toMutableList())
                        b.tvTotal.text = getString(R.string.follow_task_count, tasks.size)
                        b.lyEmpty.visibility = if (tasks.isEmpty()) View.VISIBLE else View.GONE
                        onCountChanged?.invoke(tasks.size)
                    }
                }

                override fun onFailure(error: String) {
                    loading = false
                    runOnMain {
                        val b = binding ?: return@runOnMain
                        b.refreshLayout.finishRefresh(false)
                        // The previous list is kept on failure, so the empty view appears only if
                        // nothing has loaded yet.
                        b.lyEmpty.visibility = if (adapter.data.isEmpty()) View.VISIBLE else View.GONE
                        if (error.isNotBlank()) {
                            Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        )
    }

    private fun openChat(task: FollowTask) {
        FollowTaskChatActivity.start(requireContext(), task)
    }

    private fun runOnMain(action: () -> Unit) {
        // The fragment can detach between posting and running the action, so isAdded is checked
        // again inside the runnable.
        if (!isAdded) return
        requireActivity().runOnUiThread {
            if (isAdded) action()
        }
    }
}
