/*
 * Searches locally stored chat messages, either inside one conversation or across all
 * conversations when the conversation ID extra is blank, and opens a tapped hit in the chat
 * screen. A keyword typed with the search action, a category tap or a picked date each update the
 * shared filter state (message types, link-only flag, selected day) and then run the same search
 * path. That path rereads the keyword, swaps the category panel for the result list and queries
 * the OpenIM SDK. Results are mapped into list items and, when links are wanted, trimmed to those
 * containing one. Each message ID is remembered against its result group so a tap can find which
 * conversation to open.
 */
package com.norlalor.activity.im

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.im.MessageSearchAdapter
import com.norlalor.api.openim.OpenIMMessageHelper
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ChatMessageItem
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityMessageSearchBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.SearchResult
import io.openim.android.sdk.models.SearchResultItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.jvm.JvmStatic
import timber.log.Timber

class MessageSearchActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityMessageSearchBinding
    private lateinit var adapter: MessageSearchAdapter

    /**
     * Blank means global mode: the query isn't tied to one conversation, hits are labelled per
     * result group, and taps resolve their conversation through resultConversationMap.
     */
    private var conversationID: String = ""
    /**
     * Once a day is picked it stays for every later keyword or category search on this screen;
     * null means no time limit.
     */
    private var selectedDate: Calendar? = null
    private var isLinkFilter = false
    /**
     * Rebuilt on each successful search and keyed by clientMsgID, so a tap in global mode can find
     * the conversation ID and name of the message's group.
     */
    private val resultConversationMap = LinkedHashMap<String, SearchResultItem>()
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra falls back to blank, which selects global mode.
        conversationID = intent.getStringExtra("conversation_id") ?: ""

        binding.btnCancel.setOnClickListener { finish() }

        adapter = MessageSearchAdapter()
        binding.rvResults.layoutManager = LinearLayoutManager(this)
        binding.rvResults.adapter = adapter

        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
                startKeywordSearch()
                true
            } else {
                false
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            openMessageLocation(item)
        }

        setupCategoryClicks()
    }

    private fun setupCategoryClicks() {
        binding.catDate.setOnClickListener {
            showDatePicker()
        }

        // A category tap replaces the type filter and link flag but keeps the typed keyword and
        // any picked date, since doSearch rereads them.
        binding.catImageVideo.setOnClickListener {
            selectedMessageTypes = listOf(
                102, 104
            )
            isLinkFilter = false
            doSearch()
        }

        binding.catFile.setOnClickListener {
            selectedMessageTypes = listOf(105)
            isLinkFilter = false
            doSearch()
        }

        // Links are found by scanning text-type messages, so the query uses TEXT_MESSAGE_TYPES and
        // containsLink filters afterwards.
        binding.catLink.setOnClickListener {
            selectedMessageTypes = TEXT_MESSAGE_TYPES
            isLinkFilter = true
            doSearch()
        }
    }

    /**
     * Resets to the default types so a keyword search after a category tap isn't limited to that
     * category.
     */
    private fun startKeywordSearch() {
        selectedMessageTypes = DEFAULT_MESSAGE_TYPES
        isLinkFilter = false
        doSearch()
    }

    private fun showDatePicker() {
        // Opens on the previously picked day, or today; Calendar and the dialog both use
        // zero-based months, so values pass straight through.
        val cal = selectedDate ?: Calendar.getInstance()
        DatePickerDialog(this, { _, year, month, day ->
            val picked = Calendar.getInstance()
            // set(year, month, day) keeps the current time of day, which resolveDateRange later
            // moves to the day's last second.
            picked.set(year, month, day)
            selectedDate = picked
            doSearch()
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * Initialised from the companion before any search runs, so the first search uses the default
     * types.
     */
    private var selectedMessageTypes: List<Int> = DEFAULT_MESSAGE_TYPES

    private fun doSearch() {
        val keyword = binding.etSearch.text.toString().trim()
        hideKeyboard()
        showResultPanel()
        searchMessages(keyword)
    }

    private fun showResultPanel() {
        binding.categoryContainer.visibility = View.GONE
        binding.rvResults.visibility = View.VISIBLE
        binding.tvEmpty.visibility = View.GONE
    }

    private fun searchMessages(keyword: String) {
        val (timePosition, timePeriod) = resolveDateRange()
        showLoading()

        OpenIMClient.getInstance().messageManager.searchLocalMessages(
            object : OnBase<SearchResult> {
                override fun onSuccess(data: SearchResult?) {
                    val items = mutableListOf<ChatMessageItem>()
                    // Cleared only on success; after an error the previous map and list stay.
                    resultConversationMap.clear()

                    data?.getSearchResultItems()?.forEach { resultGroup ->
                        val conversationName = resultGroup.showName ?: ""
                        resultGroup.getMessageList()?.forEach { msg ->
                            val item = OpenIMMessageHelper.mapMessage(msg)
                            msg.clientMsgID?.let {
                                resultConversationMap[it] = resultGroup
                            }

                            // In global mode each hit shows its conversation's name and avatar,
                            // falling back to the message's own sender name when that name is
                            // blank and to its own avatar when the group has none.
                            val mappedItem = if (conversationID.isBlank()) {
                                item.copy(
                                    senderName = conversationName.ifBlank { item.senderName },
                                    senderFaceUrl = resultGroup.faceURL ?: item.senderFaceUrl
                                )
                            } else {
                                item
                            }

                            // Runs after the map entry is written, so filtered-out messages are
                            // mapped but never shown.
                            if (isLinkFilter && !containsLink(mappedItem.content)) {
                                return@forEach
                            }
                            items.add(mappedItem)
                        }
                    }

                    // View changes are posted to the UI thread, whatever thread the callback
                    // arrives on.
                    runOnUiThread {
                        hideLoadingPop()
                        adapter.setKeyword(keyword)
                        adapter.setList(items)
                        binding.tvEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                // Only the loading popup is closed and the error logged; the list and empty text
                // keep their previous state.
                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        hideLoadingPop()
                        Timber.e("搜索消息失败: code=$code, error=$error")
                    }
                }
            },
            conversationID,
            if (keyword.isEmpty()) emptyList() else listOf(keyword),
            0,
            emptyList(),
            selectedMessageTypes,
            timePosition,
            timePeriod,
            1,
            100
        )
    }

    // Returns the end of the selected day (in seconds) and a one-day period to search back from it.
    private fun resolveDateRange(): Pair<Int, Int> {
        // With no picked date the SDK gets (0, 0) as its time arguments.
        val selected = selectedDate ?: return Pair(0, 0)
        val cal = Calendar.getInstance()
        cal.time = selected.time
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        cal.set(Calendar.MILLISECOND, 999)
        // Dividing by 1000 drops the milliseconds, so 23:59:59.999 local time becomes the epoch
        // second of 23:59:59.
        val end = (cal.timeInMillis / 1000).toInt()
        return Pair(end, 86400)
    }

    private fun openMessageLocation(item: ChatMessageItem) {
        // Inside a conversation the current ID and the title extra are reused, with null user and
        // group IDs.
        if (conversationID.isNotBlank()) {
            val title = intent.getStringExtra("title") ?: getString(R.string.untitled)
            startActivity(
                ChatActivity.intent(
                    this,
                    conversationID,
                    null,
                    null,
                    title,
                    targetMessageId = item.messageId
                )
            )
            return
        }

        // The tap is ignored when item.messageId isn't a key from the last search or the group has
        // no conversation ID.
        val resultItem = resultConversationMap[item.messageId] ?: return
        val targetConversationID = resultItem.conversationID ?: return
        val title = resultItem.showName ?: getString(R.string.untitled)
        val (userID, groupID) = parseConversationID(targetConversationID)
        startActivity(
            ChatActivity.intent(
                this,
                targetConversationID,
                userID,
                groupID,
                title,
                targetMessageId = item.messageId
            )
        )
    }

    /**
     * Splits by prefix: "si_abc" gives ("abc", null), "gi_xyz" gives (null, "xyz"), anything else
     * gives (null, null).
     */
    private fun parseConversationID(conversationID: String): Pair<String?, String?> {
        return when {
            conversationID.startsWith("si_") -> Pair(conversationID.substringAfter("si_"), null)
            conversationID.startsWith("gi_") -> Pair(null, conversationID.substringAfter("gi_"))
            else -> Pair(null, null)
        }
    }

    private fun containsLink(content: String): Boolean {
        return content.contains("http://", ignoreCase = true) ||
            content.contains("https://", ignoreCase = true)
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token and the keyboard is left as is.
        currentFocus?.windowToken?.let {
            imm.hideSoftInputFromWindow(it, 0)
        }
    }

    companion object {
        private val TEXT_MESSAGE_TYPES = listOf(
            101,
            114,
            117,
            106
        )

        /**
         * Keyword searches cover the four text types plus 105.
         */
        private val DEFAULT_MESSAGE_TYPES = TEXT_MESSAGE_TYPES + 105

        @JvmStatic
        fun intent(
            context: Context,
            conversationID: String,
            title: String
        ): Intent {
            // These extra keys must match the ones read in onCreate and openMessageLocation.
            return Intent(context, MessageSearchActivity::class.java).apply {
                putExtra("conversation_id", conversationID)
                putExtra("title", title)
            }
        }

        @JvmStatic
        fun globalIntent(context: Context): Intent {
            return Intent(context, MessageSearchActivity::class.java).apply {
                // A blank ID selects global mode.
                putExtra("conversation_id", "")
                putExtra("title", context.getString(R.string.search_message))
            }
        }
    }
}
