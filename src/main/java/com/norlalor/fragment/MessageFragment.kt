/*
 * Shows the user's OpenIM conversations as a paged list, with a system-notification entry always
 * placed first, and offers pin, detail, delete and search/sync/device navigation from popup menus.
 * Pull-to-refresh, resume, login changes and SDK conversation events call refreshConversations,
 * and load-more calls loadMoreConversations. Both go through loadConversations, which fetches a
 * page with getConversationListSplit, maps it with mapConversation and appends it to
 * conversationList. fetchSystemUnreadCount then rebuilds the adapter list with the notification
 * entry in front. The isLoading, currentOffset and hasMore fields are shared across these calls,
 * and SDK callbacks switch to the UI thread before touching them or the views.
 */
package com.norlalor.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.activity.im.ChatActivity
import com.norlalor.activity.im.DeviceListActivity
import com.norlalor.activity.im.FriendDetailActivity
import com.norlalor.activity.im.GroupDetailActivity
import com.norlalor.activity.im.MessageSearchActivity
import com.norlalor.activity.im.MessageSyncActivity
import com.norlalor.activity.system.MessageSystemActivity
import com.norlalor.adapter.im.MessageListAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.openim.OpenIMMessageHelper
import com.norlalor.api.sms.SystemMessageService
import com.norlalor.app.MainActivity
import com.norlalor.base.BaseFragment
import com.norlalor.model.ImMessageListItem
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentMessageBinding
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.ConversationReq

import timber.log.Timber

/**
 * Message list fragment.
 */
class MessageFragment : BaseFragment() {

    /**
     * Holds the binding from onCreateView until onDestroyView nulls it. The binding getter throws
     * outside that window, so finishRefreshAndLoadMore reads _binding with null checks instead.
     */
    private var _binding: FragmentMessageBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned in setupRecyclerView, which onViewCreated calls before any load can run.
     */
    private lateinit var adapter: MessageListAdapter

    /**
     * Number of conversations loaded so far, used as the offset of the next page. After two full
     * pages of 20 it is 40.
     */
    private var currentOffset = 0
    /**
     * Blocks overlapping loads. loadConversations sets it, and its completion paths clear it on
     * the UI thread.
     */
    private var isLoading = false
    /**
     * Accumulates every loaded page. The adapter only ever receives copies of it.
     */
    private val conversationList = mutableListOf<ImMessageListItem.Conversation>()
    /**
     * Becomes false when a page returns fewer than PAGE_SIZE items or when the SDK is not ready.
     * After that, load-more only closes the footer.
     */
    private var hasMore = true

    companion object {
        /**
         * Declared as Long because it is passed as the page count to getConversationListSplit. It
         * is also the threshold for hasMore.
         */
        private const val PAGE_SIZE = 20L
    }


    /**
     * Ignores the login flag and reloads on any login state change. It is registered in
     * onViewCreated and removed in onDestroyView.
     */
    private val loginStateListener: (Boolean) -> Unit = {
        refreshConversations()
    }

    /**
     * New or changed conversations and a finished server sync restart the list from offset 0. The
     * remaining events are ignored. The listener is attached only between onResume and onPause.
     */
    private val conversationListener = object : OnConversationListener {
        override fun onConversationChanged(list: MutableList<ConversationInfo>?) {
            refreshConversations()
        }

        override fun onNewConversation(list: MutableList<ConversationInfo>?) {
            refreshConversations()
        }

        override fun onSyncServerStart(reSync: Boolean) {}
        override fun onSyncServerFinish(reSync: Boolean) {
            // Reload once the server sync finishes.
            refreshConversations()
        }
        override fun onSyncServerFailed(reSync: Boolean) {}
        override fun onConversationUserInputStatusChanged(msg: String?) {}
        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMessageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The back arrow asks the host to switch to database mode. The safe cast makes it do
        // nothing if the host is not MainActivity.
        binding.navigationBar.ivBack.visibility = View.VISIBLE
        binding.navigationBar.ivBack.setOnClickListener {
            (activity as? MainActivity)?.switchToDatabaseMode()
        }

        binding.navigationBar.ivEdit.visibility = View.GONE

        binding.navigationBar.tvTitle.text = getString(R.string.messages)
        // The edit slot is reused as a search icon that opens the top menu.
        binding.navigationBar.ivEdit.setImageResource(R.drawable.ic_search)
        binding.navigationBar.ivEdit.visibility = View.VISIBLE
        binding.navigationBar.ivEdit.setOnClickListener { 
            showTopMenu()
        }

        setupRecyclerView()
        // Registered once per view, paired with the removal in onDestroyView.
        OpenIMManager.addLoginStateListener(loginStateListener)
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.switchToMessageMode()
        // Attaching here and refreshing right after picks up changes that happened while the
        // fragment was paused and not listening.
        OpenIMManager.addConversationListener(conversationListener)
        refreshConversations()
    }

    override fun onPause() {
        super.onPause()
        OpenIMManager.removeConversationListener(conversationListener)
    }

    private fun setupRecyclerView() {
        adapter = MessageListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        binding.refreshLayout.setRefreshHeader(ClassicsHeader(requireContext()).apply {
            setPrimaryColorId(R.color.black)
            setAccentColorId(R.color.blue_400)
        })
        binding.refreshLayout.setRefreshFooter(ClassicsFooter(requireContext()).apply {
            setPrimaryColorId(R.color.black)
            setAccentColorId(R.color.blue_400)
        })

        // Pull-to-refresh restarts from offset 0, while load-more continues from currentOffset.
        binding.refreshLayout.setOnRefreshListener { refreshConversations() }
        binding.refreshLayout.setOnLoadMoreListener { loadMoreConversations() }

        // The system entry opens the system message screen. A conversation opens chat with both
        // userID and groupID, so either kind of chat can be started.
        adapter.setOnItemClickListener { _, _, position ->
            when (val item = adapter.getItem(position)) {
                is ImMessageListItem.SystemNotification -> {
                    startActivity(Intent(requireContext(), MessageSystemActivity::class.java))
                }
                is ImMessageListItem.Conversation -> {
                    startActivity(
                        ChatActivity.intent(
                            requireContext(),
                            item.conversationID,
                            item.userID,
                            item.groupID,
                            item.title
                        )
                    )
                }
            }
        }

        // Returns true, consuming the long press, only for conversations. The system entry returns
        // false and gets no menu.
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item is ImMessageListItem.Conversation) {
                showConversationMenu(item)
                true
            } else {
                false
            }
        }
    }

    private fun showTopMenu() {
        // The array order must match the indices handled in the when below.
        val options = arrayOf(
            getString(R.string.search_message),
            getString(R.string.message_sync),
            getString(R.string.my_devices)
        )
        XPopup.Builder(requireContext())
            .asBottomList("", options) { position, _ ->
                when (position) {
                    0 -> startActivity(MessageSearchActivity.globalIntent(requireContext()))
                    1 -> startActivity(MessageSyncActivity.intent(requireContext()))
                    2 -> startActivity(DeviceListActivity.intent(requireContext()))
                }
            }
            .show()
    }

    private fun showConversationMenu(item: ImMessageListItem.Conversation) {
        // The first option's label reflects the current pin state, so the same slot either pins or
        // unpins.
        val pinText = if (item.isPinned) {
            getString(R.string.unpin_conversation)
        } else {
            getString(R.string.pin_conversation)
        }
        val detailText = getString(R.string.view_detail)
        val deleteText = getString(R.string.delete_conversation)
        val options = arrayOf(pinText, detailText, deleteText)
        XPopup.Builder(requireContext())
            .asBottomList("", options) { position, _ ->
                when (position) {
                    0 -> pinConversation(item)
                    1 -> openConversationDetail(item)
                    2 -> confirmDeleteConversation(item)
                }
            }
            .show()
    }

    private fun pinConversation(item: ImMessageListItem.Conversation) {
        val conversationId = item.conversationID
        // A blank conversation ID returns silently without calling the SDK.
        if (conversationId.isBlank()) return

        val updateInfo = ConversationReq().apply {
            // The request carries only the inverted pin flag.
            setPinned(!item.isPinned)
        }

        OpenIMClient.getInstance().conversationManager.setConversation(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                activity?.runOnUiThread {
                    // item.isPinned still holds the state from before the toggle. For example,
                    // true here means the conversation was just unpinned.
                    val message = if (item.isPinned) {
                        R.string.unpin_conversation_success
                    } else {
                        R.string.pin_conversation_success
                    }
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    // Reloads from offset 0 so the list order reflects the new pin state.
                    refreshConversations()
                }
            }

            override fun onError(code: Int, error: String?) {
                activity?.runOnUiThread {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.pin_conversation_failed_colon, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }, conversationId, updateInfo)
    }

    private fun openConversationDetail(item: ImMessageListItem.Conversation) {
        // A userID is checked before a groupID. If both are blank, nothing opens.
        if (!item.userID.isNullOrBlank()) {
            startActivity(
                FriendDetailActivity.intent(
                    requireContext(),
                    item.userID,
                    item.title,
                    item.faceUrl,
                    null
                )
            )
            return
        }

        if (!item.groupID.isNullOrBlank()) {
            startActivity(
                GroupDetailActivity.intent(
                    requireContext(),
                    item.groupID,
                    item.title,
                    item.faceUrl,
                    0
                )
            )
        }
    }

    private fun confirmDeleteConversation(item: ImMessageListItem.Conversation) {
        // Deletion runs only from the confirm button. The cancel callback is null.
        XPopup.Builder(requireContext())
            .asConfirm(
                getString(R.string.delete_conversation),
                getString(R.string.delete_conversation_confirm),
                getString(R.string.common_cancel),
                getString(R.string.common_confirm),
                { deleteConversation(item) },
                null,
                false
            )
            .show()
    }

    private fun deleteConversation(item: ImMessageListItem.Conversation) {
        val conversationId = item.conversationID
        if (conversationId.isBlank()) return

        // Removes both the conversation and all of its messages through the SDK.
        OpenIMClient.getInstance().conversationManager.deleteConversationAndDeleteAllMsg(object : OnBase<String> {
            override fun onSuccess(data: String?) {
                activity?.runOnUiThread {
                    Toast.makeText(requireContext(), R.string.delete_conversation_success, Toast.LENGTH_SHORT).show()
                    refreshConversations()
                }
            }

            override fun onError(code: Int, error: String?) {
                activity?.runOnUiThread {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.delete_conversation_failed_colon, error),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }, conversationId)
    }

    private fun refreshConversations() {
        // A refresh requested while a load is in flight is dropped. Otherwise offset and hasMore
        // are reset before a reset load.
        if (isLoading) return
        currentOffset = 0
        hasMore = true
        loadConversations(reset = true)
    }

    private fun loadMoreConversations() {
        if (isLoading) return
        // Even with nothing left to load, the footer must be finished or it would keep spinning.
        if (!hasMore) {
            binding.refreshLayout.finishLoadMore()
            return
        }
        loadConversations(reset = false)
    }

    private fun loadConversations(reset: Boolean) {
        if (isLoading) return
        // Set before the readiness check, so the not-ready branch and both SDK callbacks all have
        // to clear it.
        isLoading = true

        val isReady = OpenIMManager.isReady()
        Timber.d("MessageFragment.loadConversations: reset=$reset, isReady=$isReady " +
                "(initialized=${OpenIMManager.isInitialized()}, loggedIn=${OpenIMManager.isLoggedIn()}, " +
                "connected=${OpenIMManager.isConnected()}, synced=${OpenIMManager.isSynced()}, " +
                "syncState=${OpenIMManager.syncState.name})")

        // When the SDK is not ready, the list is emptied and paging stops. The system entry is
        // still shown through fetchSystemUnreadCount with an empty list.
        if (!isReady) {
            Timber.d("MessageFragment.loadConversations: SDK not ready, clearing list and returning")
            conversationList.clear()
            hasMore = false
            currentOffset = 0
            finishRefreshAndLoadMore()
            fetchSystemUnreadCount(emptyList())
            isLoading = false
            return
        }

        // A reset always fetches from offset 0, whatever currentOffset holds.
        val offset = if (reset) 0 else currentOffset
        OpenIMClient.getInstance().conversationManager.getConversationListSplit(
            object : OnBase<MutableList<ConversationInfo>> {
                override fun onSuccess(data: MutableList<ConversationInfo>?) {
                    // The SDK callback is posted to the UI thread before any state changes. If the
                    // activity is gone, only a warning is logged.
                    activity?.runOnUiThread {
                        Timber.d("MessageFragment.loadConversations onSuccess: received ${data?.size ?: 0} conversations")
                        val newConversations = data?.map { conv -> mapConversation(conv) } ?: emptyList()

                        // A reset replaces the accumulated pages, and a load-more appends to them.
                        if (reset) {
                            conversationList.clear()
                        }
                        conversationList.addAll(newConversations)
                        // This list has no system entry. fetchSystemUnreadCount replaces it once
                        // the unread count arrives.
                        adapter.setList(conversationList.toList())
                        // A full page of 20 leaves hasMore true, while a page of 13 sets it false.
                        // currentOffset goes from 20 to 33 in that case.
                        hasMore = newConversations.size >= PAGE_SIZE
                        currentOffset += newConversations.size
                        Timber.d("MessageFragment.loadConversations: adapter updated with ${conversationList.size} items")

                        finishRefreshAndLoadMore()
                        // Passes a snapshot so later loads cannot change the list captured by the
                        // unread-count callback.
                        fetchSystemUnreadCount(conversationList.toList())
                        isLoading = false
                    } ?: run {
                        Timber.w("MessageFragment.loadConversations onSuccess: activity is null, cannot update UI")
                    }
                }

                // On error, the already loaded conversations are kept and redisplayed with the
                // system entry, and the spinners stop.
                override fun onError(code: Int, error: String?) {
                    Timber.e("MessageFragment.loadConversations onError: code=$code, error=$error")
                    activity?.runOnUiThread {
                        finishRefreshAndLoadMore()
                        fetchSystemUnreadCount(conversationList.toList())
                        isLoading = false
                    }
                }
            }, offset.toLong(), PAGE_SIZE
        )
    }

    private fun finishRefreshAndLoadMore() {
        // Null-safe because SDK callbacks can arrive after onDestroyView has cleared the binding.
        _binding?.refreshLayout?.finishRefresh()
        _binding?.refreshLayout?.finishLoadMore()
    }

    /**
     * Builds the list the user finally sees: the system entry with its unread count first, then
     * the given conversations. A failed count fetch shows 0 unread instead of hiding the entry.
     */
    private fun fetchSystemUnreadCount(conversations: List<ImMessageListItem.Conversation>) {
        // Puts the system notification entry in front of the conversations.
        fun showItems(unreadCount: Int) {
            val items = mutableListOf<ImMessageListItem>()
            items.add(
                ImMessageListItem.SystemNotification(
                    getString(R.string.system_notification_no_message),
                    System.currentTimeMillis(),
                    unreadCount
                )
            )
            items.addAll(conversations)
            adapter.setList(items)
        }

        SystemMessageService.fetchUnreadMessageCount(object : ApiCallback<Int> {
            override fun onSuccess(data: Int?) {
                activity?.runOnUiThread {
                    showItems(data ?: 0)
                }
            }

            override fun onFailure(error: String) {
                activity?.runOnUiThread {
                    showItems(0)
                }
            }
        })
    }

    /**
     * The title falls back from showName to userID to groupID to the untitled string. For example,
     * a null showName with userID "u1" gives the title "u1".
     */
    private fun mapConversation(conv: ConversationInfo): ImMessageListItem.Conversation {
        return ImMessageListItem.Conversation(
            conv.conversationID,
            conv.userID,
            conv.groupID,
            conv.showName ?: conv.userID ?: conv.groupID ?: getString(R.string.untitled),
            conv.faceURL,
            OpenIMMessageHelper.getContentPreview(conv.latestMsg),
            conv.latestMsgSendTime,
            conv.unreadCount,
            conv.isPinned,
            conv.draftText,
            conv.groupAtType
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the login listener here stops it from refreshing a fragment whose view is gone.
        // Nulling the binding releases the views.
        OpenIMManager.removeLoginStateListener(loginStateListener)
        _binding = null
    }

}
