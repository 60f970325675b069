/*
 * Runs one single or group chat on the OpenIM SDK. Launch extras name the conversation, history
 * pages load into a ChatMessageAdapter, and SDK listeners keep the list live only between onResume
 * and onPause. Outgoing text, image, file and voice messages first appear as optimistic rows with
 * status 0, tracked in pendingMessageIds. The send callback, timed retries or the incoming echo
 * then update those rows by client message ID or seq. Every full rebuild goes through
 * insertTimeHeaders, which adds type-106 time rows, so every scan of the list for real messages
 * skips type 106.
 */
package com.norlalor.activity.im

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.activity.patient.PatientDetailActivity
import com.norlalor.adapter.im.ChatMessageAdapter
import com.norlalor.adapter.im.EmojiAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.openim.ImMediaDownloader
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.api.openim.OpenIMMessageHelper
import com.norlalor.api.openim.VoiceRecorder
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.api.user.PrefsManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.ChatMessageItem
import com.norlalor.model.DiseaseRecord
import com.norlalor.utils.AppStrings
import com.norlalor.utils.ChatTimeUtils
import com.norlalor.utils.EmojiData
import com.norlalor.utils.FileUtils
import com.norlalor.utils.ImageCompressor
import com.norlalor.views.VoiceRecordPopup
import com.bumptech.glide.Glide
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityChatBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.XPopupImageLoader
import com.lxj.xpopup.photoview.PhotoView

import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.enums.ViewType
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnConversationListener
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.AdvancedMessage
import io.openim.android.sdk.models.AtUserInfo
import io.openim.android.sdk.models.C2CReadReceiptInfo
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FileElem
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.GroupMessageReceipt
import io.openim.android.sdk.models.KeyValue
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.PictureElem
import io.openim.android.sdk.models.PictureInfo
import io.openim.android.sdk.models.PublicUserInfo
import io.openim.android.sdk.models.RevokedInfo
import io.openim.android.sdk.models.SearchParams
import io.openim.android.sdk.models.SearchResult
import io.openim.android.sdk.models.SoundElem
import io.openim.android.sdk.models.TextElem

import java.io.File

import kotlin.jvm.JvmStatic

import timber.log.Timber

class ChatActivity : AyyBaseActivity() {

    /**
     * Extra keys shared by intent() and onCreate; a key renamed in one place but not the other
     * makes the screen open with an empty conversation ID or missing peer.
     */
    companion object {
        private const val EXTRA_CONVERSATION_ID = "conversation_id"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_GROUP_ID = "group_id"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_TEAM_NAME = "team_name"
        private const val EXTRA_TARGET_MESSAGE_ID = "target_message_id"

        /**
         * A failing send is retried automatically. Trace: the first error sets the count to 1 and
         * retries 2000 ms later, and the second and third errors do the same. The fourth error
         * finds 3, which is not below the limit, so the row is marked failed. That makes four
         * attempts in total, with about 6 s of added delay.
         */
        private const val MAX_RETRY_COUNT = 3
        private const val RETRY_DELAY_MS = 2000L

        /**
         * Builds the launch intent. conversationID drives history, read marking and clearing,
         * while userID or groupID picks single or group mode. targetMessageId, when given, makes
         * the first history load scroll to that message, searching for it if the first page lacks
         * it.
         */
        @JvmStatic
        fun intent(
            context: Context,
            conversationID: String,
            userID: String?,
            groupID: String?,
            title: String,
            teamName: String = "",
            targetMessageId: String? = null
        ): Intent {
            // Null userID, groupID or targetMessageId are stored as null extras and read back as
            // null, so callers may pass either ID alone.
            return Intent(context, ChatActivity::class.java).apply {
                putExtra(EXTRA_CONVERSATION_ID, conversationID)
                putExtra(EXTRA_USER_ID, userID)
                putExtra(EXTRA_GROUP_ID, groupID)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_TEAM_NAME, teamName)
                putExtra(EXTRA_TARGET_MESSAGE_ID, targetMessageId)
            }
        }
    }

    private lateinit var binding: ActivityChatBinding
    internal lateinit var adapter: ChatMessageAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private var emojiAdapter: EmojiAdapter? = null
    private var loadMoreHeaderView: View? = null
    private var loadMoreProgress: ProgressBar? = null
    private var loadMoreHint: TextView? = null

    private var conversationID: String = ""
    private var userID: String? = null
    private var groupID: String? = null
    private var chatTitle: String = ""
    private var teamName: String = ""
    private var targetMessageId: String? = null

    /**
     * The row being replied to. While set, sendTextMessage builds a quote message and the quote
     * preview bar is visible; cancelQuote resets both.
     */
    private var quotingItem: ChatMessageItem? = null
    /**
     * Guards against overlapping history requests. hasMoreHistory turns false once a page returns
     * fewer than 50 raw messages, which stops scroll-triggered loads and removes the load-more
     * header.
     */
    private var isLoadingHistory = false
    private var hasMoreHistory = true
    /**
     * True while the hold-to-talk button replaces the text field; the panel toggles flip it back
     * so a panel never opens over the voice button.
     */
    private var isVoiceMode = false
    /**
     * Client message IDs of optimistic rows not yet confirmed. addMessage checks membership so
     * that an incoming copy of such a message replaces its row instead of being appended a second
     * time.
     */
    private val pendingMessageIds = LinkedHashSet<String>()
    /**
     * Failure counts keyed by client message ID. They carry across automatic retries because
     * autoRetryMessage keeps the same ID. An entry is removed only when the limit is reached.
     */
    private val retryCounts = mutableMapOf<String, Int>()
    /**
     * Members of the current group, minus the signed-in user, feeding the @ picker and the
     * nickname lookup when building @ messages; empty in single chats.
     */
    private val groupMembers = mutableListOf<GroupMembersInfo>()
    /**
     * User IDs mentioned since the last send, in insertion order, duplicates allowed. The list is
     * cleared only after a send, not when the mention text is deleted from the field.
     */
    private val atUserIDs = mutableListOf<String>()

    /**
     * Main-thread handler that schedules delayed automatic resends from the SDK error callback.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var voiceRecorder: VoiceRecorder? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * ID of the voice row now playing; the adapter receives the same value to draw its playing
     * state, and a second tap on that row stops playback.
     */
    private var playingVoiceId: String? = null

    /**
     * Kept across the camera round trip because TakePicture reports only success, not the file;
     * takePhotoLauncher reads it back.
     */
    private var photoUri: Uri? = null
    private var currentEmojiPage = 0
    /**
     * Splits the emoji list into pages of 32; with an 8-column grid that is four rows per page.
     * For example, 100 emojis give pages of 32, 32, 32 and 4.
     */
    private val emojiPages by lazy { EmojiData.emojis.chunked(32) }

    /**
     * Launchers are created as properties because the Activity Result API requires registration
     * before the activity is started; a null uri means the user backed out.
     */
    private val imagePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            sendImage(uri)
        }
    }

    private val filePicker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            sendFile(uri)
        }
    }

    /**
     * Sends only when the camera app reports success; the image is read from the file behind
     * photoUri that takePhoto created.
     */
    private val takePhotoLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && photoUri != null) {
            sendImage(photoUri!!)
        }
    }

    /**
     * Action waiting on the microphone permission dialog. checkRecordPermission stores it, and the
     * result callback runs it once on grant.
     */
    private var onRecordPermissionGranted: (() -> Unit)? = null
    private val recordAudioPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            onRecordPermissionGranted?.invoke()
        } else {
            Toast.makeText(this, AppStrings.get(R.string.home_voice_need_permission), Toast.LENGTH_SHORT).show()
        }
        // Cleared on both outcomes so a later grant cannot replay an old action.
        onRecordPermissionGranted = null
    }

    private var onCameraPermissionGranted: (() -> Unit)? = null
    private val cameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            onCameraPermissionGranted?.invoke()
        } else {
            Toast.makeText(this, AppStrings.get(R.string.camera_permission_needed), Toast.LENGTH_SHORT).show()
        }
        onCameraPermissionGranted = null
    }

    /**
     * Reads the extras, wires the toolbar, list and input bar, then starts the title lookups and
     * the first history load. setupRecyclerView must run before loadHistoryMessages because the
     * load callback writes into the adapter it creates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate: ${this.hashCode()}")
        binding = ActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        conversationID = intent.getStringExtra(EXTRA_CONVERSATION_ID) ?: ""
        userID = intent.getStringExtra(EXTRA_USER_ID)
        // An empty group ID counts as absent, so the screen runs in single-chat mode and hides the
        // @ button.
        groupID = intent.getStringExtra(EXTRA_GROUP_ID)?.takeIf { it.isNotEmpty() }
        chatTitle = intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.untitled)
        teamName = intent.getStringExtra(EXTRA_TEAM_NAME) ?: ""
        targetMessageId = intent.getStringExtra(EXTRA_TARGET_MESSAGE_ID)

        binding.navigationBar.tvTitle.text = chatTitle
        // Title starts as the passed title, then may be overwritten by the peer nickname here and
        // by the conversation show name from refreshConversationInfo; whichever callback arrives
        // last wins.
        if (userID != null) loadUserName(userID!!)
        binding.navigationBar.ivBack.setOnClickListener { finish() }
        binding.navigationBar.ivEdit.visibility = View.VISIBLE
        binding.navigationBar.ivEdit.setImageResource(R.drawable.ic_more_vert)
        // The overflow icon opens message search for groups and the peer detail screen for single
        // chats; in single mode with no userID the click does nothing.
        binding.navigationBar.ivEdit.setOnClickListener {
            if (groupID != null) {
                startActivity(
                    MessageSearchActivity.intent(
                        this,
                        conversationID,
                        chatTitle
                    )
                )
            } else {
                startActivity(
                    UserDetailActivity.intent(
                        this,
                        userID ?: return@setOnClickListener,
                        chatTitle,
                        teamName,
                        conversationID
                    )
                )
            }
        }

        // History loading starts in onCreate only; onResume refreshes the title and read state but
        // does not reload messages.
        setupRecyclerView()
        setupInput()
        refreshConversationInfo()
        loadHistoryMessages()

        // Group members are fetched once, here, so the @ picker shows nothing until this request
        // succeeds.
        if (groupID != null) {
            binding.btnAt.visibility = View.VISIBLE
            loadGroupMembers()
        }
    }

    /**
     * Fetches the member list in a single request and keeps everyone except the signed-in user,
     * matched by PrefsManager's userCode, so users cannot mention themselves. Errors are ignored
     * and leave the list as it was.
     */
    private fun loadGroupMembers() {
        val gid = groupID ?: return
        OpenIMManager.getGroupMemberList(gid, 0, 0, 1000, object : OpenIMManager.OpenIMCallback<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>) {
                runOnUiThread {
                    groupMembers.clear()
                    val currentUserID = PrefsManager.getInstance(this@ChatActivity).user?.userCode
                    // If no user is signed in, currentUserID is null and no member is filtered
                    // out.
                    groupMembers.addAll(data.filter { it.userID != currentUserID })
                }
            }

            override fun onError(code: Int, error: String) {}
        })
    }

    /**
     * Listeners are attached here and detached in onPause, so messages arriving while the screen
     * is in the background are not appended by this screen.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume: ${this.hashCode()} addMessageListener")
        OpenIMManager.addMessageListener(messageListener)
        OpenIMManager.addConversationListener(conversationListener)
        markConversationAsRead()
        refreshConversationInfo()
    }

    /**
     * Stopping playback here means leaving the screen always silences a voice message.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause: ${this.hashCode()} removeMessageListener")
        OpenIMManager.removeMessageListener(messageListener)
        OpenIMManager.removeConversationListener(conversationListener)
        stopVoicePlay()
    }

    /**
     * Cancels any recording still held by a pressed voice button so the recorder is not left
     * running after the screen closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy: ${this.hashCode()}")
        voiceRecorder?.cancelRecording()
        stopVoicePlay()
    }

    /**
     * Clears unread state for the whole conversation; called on resume and after each incoming
     * message that belongs here. Results are ignored.
     */
    private fun markConversationAsRead() {
        if (conversationID.isBlank()) return
        OpenIMClient.getInstance().messageManager.markConversationMessageAsRead(
            conversationID,
            object : OnBase<String> {
                override fun onSuccess(data: String?) {
                    // silent
                }
                override fun onError(code: Int, error: String?) {
                    // silent
                }
            }
        )
    }

    /**
     * Looks up the conversation by peer user ID or group ID with session type 1 or 2. Single chat
     * wins when both IDs are set, though the type is 2 if a group ID exists.
     */
    private fun refreshConversationInfo() {
        val cid = userID ?: groupID ?: return
        // Session type: 1 = single chat, 2 = group chat
        val type = if (groupID != null) 2 else 1
        OpenIMClient.getInstance().conversationManager.getOneConversation(
            object : OnBase<ConversationInfo> {
                override fun onSuccess(data: ConversationInfo?) {
                    if (data == null) return
                    // Title falls back from the show name to the user ID, the group ID, then the
                    // untitled string.
                    val showName = data.showName
                        ?: data.userID
                        ?: data.groupID
                        ?: getString(R.string.untitled)
                    runOnUiThread {
                        binding.navigationBar.tvTitle.text = showName
                    }
                }
                override fun onError(code: Int, error: String?) {
                    // silent
                }
            },
            cid,
            type
        )
    }

    /**
     * Fetches the peer's public profile and shows the nickname, matching by userID in case the
     * list holds other entries; a blank nickname keeps the current title.
     */
    private fun loadUserName(userID: String) {
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(
            object : OnBase<List<PublicUserInfo>> {
                override fun onSuccess(data: List<PublicUserInfo>?) {
                    val nickname = data?.find { it.userID == userID }?.nickname
                    if (!nickname.isNullOrBlank()) {
                        runOnUiThread {
                            binding.navigationBar.tvTitle.text = nickname
                        }
                    }
                }
                override fun onError(code: Int, error: String?) {}
            },
            listOf(userID)
        )
    }

    /**
     * Creates the adapter and layout manager, adds the upward-scroll loader, and routes taps,
     * child taps and long presses. In selection mode, taps toggle selection and child taps and
     * long presses are ignored.
     */
    private fun setupRecyclerView() {
        adapter = ChatMessageAdapter()
        layoutManager = LinearLayoutManager(this)
        binding.rvMessages.layoutManager = layoutManager
        binding.rvMessages.adapter = adapter
        binding.rvMessages.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                // A negative dy means the user is scrolling toward older messages; the flags stop
                // duplicate or useless page requests.
                if (dy < 0 && !isLoadingHistory && hasMoreHistory) {
                    val lm = layoutManager
                    // Position 1 or less means the top row, or the one below a load-more header,
                    // is on screen, so the next page loads before the very top is reached.
                    if (lm.findFirstVisibleItemPosition() <= 1) {
                        loadMoreHistory()
                    }
                }
            }
        })

        // Refreshes the count and the forward button whenever the adapter's selection set changes.
        adapter.setOnSelectionChanged { updateSelectionBar() }
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.isSelectionMode) {
                adapter.toggleSelection(position)
            }
        }

        // Only these child views report clicks; a view ID missing here never reaches the when
        // block below.
        adapter.addChildClickViewIds(R.id.iv_status, R.id.iv_image, R.id.voice_container, R.id.file_container, R.id.card_patient)
        adapter.setOnItemChildClickListener { _, view, position ->
            if (adapter.isSelectionMode) return@setOnItemChildClickListener
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.iv_status -> {
                    if (item.status == ChatMessageItem.STATUS_FAILED) {
                        retryMessage(item, reuseClientMsgID = true)
                    }
                }
                R.id.iv_image -> {
                    // The remote URL is preferred; the local path is the fallback for freshly sent
                    // images that have no URL yet.
                    previewImage(view as ImageView, item.mediaUrl ?: item.localPath)
                }
                R.id.voice_container -> {
                    playVoice(item)
                }
                R.id.file_container -> {
                    openFile(item)
                }
                R.id.card_patient -> {
                    openPatientDetail(item)
                }
            }
        }

        // Returning true consumes the long press so no click follows it; selection mode returns
        // false and opens no menu.
        adapter.setOnItemLongClickListener { _, _, position ->
            if (adapter.isSelectionMode) return@setOnItemLongClickListener false
            val item = adapter.getItem(position)
            showMessageMenu(item)
            true
        }
    }

    /**
     * Builds the menu from the row's type and ownership: copy only for type 101, the type used for
     * text here, and recall only for the user's own messages. The choice is dispatched by
     * comparing the tapped label with the same localized strings.
     */
    private fun showMessageMenu(item: ChatMessageItem) {
        val options = mutableListOf<String>()
        if (item.messageType == ChatMessageItem.MESSAGE_TYPE_TEXT) options.add(getString(R.string.copy))
        options.add(getString(R.string.quote))
        options.add(getString(R.string.multi_select))
        options.add(getString(R.string.delete))
        options.add(getString(R.string.clear_chat_history))
        if (item.isSelf) options.add(getString(R.string.recall))

        XPopup.Builder(this)
            .asBottomList("", options.toTypedArray()) { position, _ ->
                when (options[position]) {
                    getString(R.string.copy) -> copyText(item.content)
                    getString(R.string.quote) -> startQuote(item)
                    getString(R.string.multi_select) -> startSelectionMode()
                    getString(R.string.delete) -> deleteLocalMessage(item)
                    getString(R.string.clear_chat_history) -> confirmClearChatHistory()
                    getString(R.string.recall) -> recallMessage(item)
                }
            }
            .show()
    }

    /**
     * Swaps the input bar for the selection bar; the count starts from whatever the adapter
     * already holds as selected.
     */
    private fun startSelectionMode() {
        adapter.setSelectionMode(true)
        updateSelectionBar()
        binding.selectionBar.visibility = View.VISIBLE
        binding.inputContainer.visibility = View.GONE
    }

    private fun cancelSelectionMode() {
        adapter.setSelectionMode(false)
        binding.selectionBar.visibility = View.GONE
        binding.inputContainer.visibility = View.VISIBLE
    }

    /**
     * Shows a plural count and enables merge forwarding only when at least one row is selected.
     */
    private fun updateSelectionBar() {
        val count = adapter.getSelectedIds().size
        binding.tvSelectedCount.text = AppStrings.quantity(R.plurals.im_selected_count, count, count)
        binding.btnMergeForward.isEnabled = count > 0
    }

    /**
     * Collects the selected rows in list order, excluding time headers, then lists every
     * conversation as a forward target. Nothing happens when the selection holds only headers.
     */
    private fun showMergeForwardTargetPicker() {
        // getSelectedIds() is called again for each row; the IDs are matched against messageId.
        val selectedMessages = adapter.data.filter {
            it.messageId in adapter.getSelectedIds() && it.messageType != ChatMessageItem.MESSAGE_TYPE_TIME
        }
        if (selectedMessages.isEmpty()) return

        showLoading()
        OpenIMClient.getInstance().conversationManager.getAllConversationList(
            object : OnBase<List<ConversationInfo>> {
                override fun onSuccess(list: List<ConversationInfo>?) {
                    val conversations = list ?: emptyList()
                    runOnUiThread {
                        hideLoadingPop()
                        if (conversations.isEmpty()) {
                            Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_no_conversation_to_forward), Toast.LENGTH_SHORT).show()
                            return@runOnUiThread
                        }
                        // Labels fall back like the title does; the position in this array indexes
                        // straight into conversations, so both lists must stay in the same order.
                        val items = conversations.map { conv ->
                            conv.showName ?: conv.userID ?: conv.groupID ?: AppStrings.get(R.string.unnamed)
                        }.toTypedArray()
                        XPopup.Builder(this@ChatActivity)
                            .asBottomList(
                                AppStrings.get(R.string.i18n_select_forwarding_target),
                                items
                            ) { position, _ ->
                                doMergeForward(selectedMessages, conversations[position])
                            }.show()
                    }
                }

                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        hideLoadingPop()
                        Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_get_conversation_failed_fmt, error), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    /**
     * Wraps the selected rows into one merged message whose summary holds the count and whose
     * abstracts are each row's content. The message goes to the target's user or group ID.
     * Selection mode ends only on success.
     */
    private fun doMergeForward(messages: List<ChatMessageItem>, target: ConversationInfo) {
        // The inner messages are rebuilt from adapter rows by createQuotedMessage, so they carry
        // only ID, send time and one element, not the full SDK messages.
        val msgList = messages.map { createQuotedMessage(it) }
        val summary = AppStrings.get(R.string.i18n_chat_messages, messages.size)
        val abstracts = messages.map { it.content }
        val mergeMsg = OpenIMClient.getInstance().messageManager.createMergerMessage(msgList, summary, abstracts)

        OpenIMClient.getInstance().messageManager.sendMessage(
            object : OnMsgSendCallback {
                override fun onSuccess(data: Message?) {
                    runOnUiThread {
                        Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_forward_success), Toast.LENGTH_SHORT).show()
                        cancelSelectionMode()
                    }
                }

                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_forward_failed_fmt, error), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onProgress(p0: Long) {}
            },
            mergeMsg,
            target.userID,
            target.groupID,
            OfflinePushInfo()
        )
    }

    /**
     * Stores the row and shows a preview; for a row that is itself a quote, the preview shows the
     * quoted text if it is not blank.
     */
    private fun startQuote(item: ChatMessageItem) {
        quotingItem = item
        val preview = item.quoteContent?.takeIf { it.isNotBlank() } ?: item.content
        binding.tvQuoteContent.text = getString(R.string.quote_prefix, preview)
        binding.quotePreview.visibility = View.VISIBLE
        binding.etInput.requestFocus()
        showKeyboard(binding.etInput)
    }

    /**
     * Lists members by nickname, or by user ID when the nickname is blank; nothing opens while the
     * member list is empty.
     */
    private fun showAtMemberPicker() {
        if (groupMembers.isEmpty()) return
        // Picker positions map one-to-one onto groupMembers, so the list must not change between
        // showing and tapping.
        val items = groupMembers.map { it.nickname?.takeIf { n -> n.isNotBlank() } ?: it.userID ?: "" }.toTypedArray()
        XPopup.Builder(this)
            .asBottomList("", items) { position, _ ->
                val member = groupMembers[position]
                val userID = member.userID ?: return@asBottomList
                val name = member.nickname?.takeIf { it.isNotBlank() } ?: userID
                insertAtMention(name, userID)
            }.show()
    }

    private fun insertAtMention(nickname: String, userID: String) {
        // selectionStart is -1 when the field has no cursor; clamping to 0 inserts at the start.
        val pos = binding.etInput.selectionStart.coerceAtLeast(0)
        val editable = binding.etInput.text ?: return
        val atText = "@${nickname} "
        editable.insert(pos, atText)
        atUserIDs.add(userID)
        binding.etInput.setSelection(pos + atText.length)
    }

    private fun cancelQuote() {
        quotingItem = null
        binding.quotePreview.visibility = View.GONE
    }

    /**
     * Asks for confirmation before clearing; the last argument false gives the dialog both
     * buttons, and only confirm calls clearChatHistory.
     */
    private fun confirmClearChatHistory() {
        XPopup.Builder(this)
            .asConfirm(
                getString(R.string.clear_chat_history),
                getString(R.string.clear_chat_history_confirm),
                getString(R.string.common_cancel),
                getString(R.string.common_confirm),
                { clearChatHistory() },
                null,
                false
            ).show()
    }

    /**
     * Deletes every message of the conversation through the SDK. The list is emptied only after
     * the SDK reports success, so a failure leaves the screen unchanged.
     */
    private fun clearChatHistory() {
        if (conversationID.isBlank()) return
        OpenIMClient.getInstance().messageManager.clearConversationAndDeleteAllMsg(
            conversationID,
            object : OnBase<String> {
                override fun onSuccess(data: String?) {
                    runOnUiThread {
                        adapter.setNewInstance(mutableListOf())
                        Toast.makeText(this@ChatActivity, R.string.clear_chat_history_success, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        Toast.makeText(
                            this@ChatActivity,
                            getString(R.string.clear_chat_history_failed_colon, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    private fun copyText(text: String) {
        val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("", text))
        Toast.makeText(this, R.string.copied, Toast.LENGTH_SHORT).show()
    }

    /**
     * Removes the row from the list at once, before the local-storage delete is requested; storage
     * errors are ignored.
     */
    private fun deleteLocalMessage(item: ChatMessageItem) {
        val pos = adapter.data.indexOfFirst { it.messageId == item.messageId }
        if (pos >= 0) {
            adapter.removeAt(pos)
        }
        OpenIMClient.getInstance().messageManager.deleteMessageFromLocalStorage(
            conversationID,
            item.messageId,
            object : OnBase<String> {
                override fun onSuccess(data: String?) {}
                override fun onError(code: Int, error: String?) {}
            }
        )
    }

    /**
     * Refuses to recall after 120000 ms. Example: a message sent 130 s ago gives 130000 > 120000
     * and only shows the time-limit toast. On success the row keeps its type and its content
     * becomes the recalled text.
     */
    private fun recallMessage(item: ChatMessageItem) {
        val sendTime = item.sendTime
        val now = System.currentTimeMillis()
        val twoMinutes = 2 * 60 * 1000L
        if (now - sendTime > twoMinutes) {
            Toast.makeText(this, R.string.recall_time_limit, Toast.LENGTH_SHORT).show()
            return
        }
        OpenIMClient.getInstance().messageManager.revokeMessageV2(
            object : OnBase<String> {
                override fun onSuccess(data: String?) {
                    runOnUiThread {
                        val pos = adapter.data.indexOfFirst { it.messageId == item.messageId }
                        if (pos >= 0) {
                            // Uses the item captured when the menu opened, so a later change to
                            // that row is replaced by this copy.
                            adapter.setData(pos, item.copy(content = getString(R.string.recalled)))
                        }
                    }
                }

                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        Toast.makeText(this@ChatActivity, getString(R.string.recall_failed, error), Toast.LENGTH_SHORT).show()
                    }
                }
            },
            conversationID,
            item.messageId
        )
    }

    /**
     * Wires every input-bar control. The hold-to-talk button uses raw touch events, and the send
     * button and the IME send action share one path.
     */
    private fun setupInput() {
        binding.btnCancelSelection.setOnClickListener { cancelSelectionMode() }
        binding.btnMergeForward.setOnClickListener { showMergeForwardTargetPicker() }
        binding.btnVoice.setOnClickListener { toggleVoiceMode() }
        binding.btnCancelQuote.setOnClickListener { cancelQuote() }
        binding.btnAt.setOnClickListener { showAtMemberPicker() }

        // Inline voice recording (hold to record / release to send)
        binding.btnVoiceInput.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    startInlineRecording()
                    true
                }
                // ACTION_CANCEL also ends recording, so a gesture taken over by a parent view
                // still stops and sends.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    stopInlineRecording()
                    true
                }
                else -> true
            }
        }

        // Send on IME send action
        binding.etInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendTextMessage()
                return@setOnEditorActionListener true
            }
            false
        }

        // Hide panels when input gains focus
        binding.etInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) hidePanels()
        }

        // Toggle emoji panel
        binding.btnEmoji.setOnClickListener {
            toggleEmojiPanel()
        }

        // Toggle more panel
        binding.btnPlus.setOnClickListener {
            toggleMorePanel()
        }

        // Send message
        binding.btnSend.setOnClickListener {
            sendTextMessage()
        }

        binding.btnPhoto.setOnClickListener {
            imagePicker.launch("image/*")
            hidePanels()
        }

        binding.btnShoot.setOnClickListener {
            // Photo capture and panel hiding run only once the camera permission is granted,
            // possibly after the dialog returns.
            checkCameraPermission {
                takePhoto()
                hidePanels()
            }
        }

        binding.btnVoiceMsg.setOnClickListener {
            // The popup records on its own and hands back the file and duration; panels are hidden
            // whether or not permission was granted.
            checkRecordPermission {
                XPopup.Builder(this)
                    .asCustom(VoiceRecordPopup(this) { file, duration ->
                        sendVoiceMessage(file, duration.toInt())
                    })
                    .show()
            }
            hidePanels()
        }

        binding.btnFile.setOnClickListener {
            filePicker.launch("*/*")
            hidePanels()
        }

        setupEmojiPanel()
    }

    /**
     * Swaps the text field for the hold-to-talk button and back. Entering voice mode hides the
     * keyboard and panels, and leaving it refocuses the field and shows the keyboard.
     */
    private fun toggleVoiceMode() {
        isVoiceMode = !isVoiceMode
        if (isVoiceMode) {
            binding.etInput.visibility = View.GONE
            binding.btnVoiceInput.visibility = View.VISIBLE
            binding.btnVoice.setImageResource(R.drawable.ic_keyboard)
            hideKeyboard()
            hidePanels()
        } else {
            binding.etInput.visibility = View.VISIBLE
            binding.btnVoiceInput.visibility = View.GONE
            binding.btnVoice.setImageResource(R.drawable.ic_voice_input)
            showKeyboard(binding.etInput)
        }
    }

    /**
     * Starts a fresh VoiceRecorder only when the permission is already held; if the dialog is
     * shown instead, nothing records until the next press.
     */
    private fun startInlineRecording() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED) {
            checkRecordPermission {}
            return
        }
        checkRecordPermission {
            binding.btnVoiceInput.text = AppStrings.get(R.string.voice_release_to_finish)
            binding.btnVoiceInput.setTextColor(ContextCompat.getColor(this, R.color.ds_text_primary))
            voiceRecorder = VoiceRecorder(this)
            voiceRecorder?.startRecording()
        }
    }

    /**
     * A null recorder means recording never started, so a release without a recording does
     * nothing.
     */
    private fun stopInlineRecording() {
        if (voiceRecorder == null) return
        binding.btnVoiceInput.text = AppStrings.get(R.string.voice_hold_to_talk)
        binding.btnVoiceInput.setTextColor(ContextCompat.getColor(this, R.color.ds_voice_hint))
        val result = voiceRecorder?.stopRecording()
        voiceRecorder = null
        if (result != null) {
            val (file, duration) = result
            // Recordings with a duration below 1 are dropped without sending.
            if (duration >= 1) {
                sendVoiceMessage(file, duration)
            }
        }
    }

    /**
     * Creates a unique file in the cache directory and hands its content URI to the camera. The
     * authority string must match a FileProvider declared for this package, and openLocalFile uses
     * the same one.
     */
    private fun takePhoto() {
        val photoFile = File(cacheDir, "photo_${System.currentTimeMillis()}.jpg")
        photoUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
        takePhotoLauncher.launch(photoUri!!)
    }

    /**
     * Opening the more panel closes the emoji panel, leaves voice mode, hides the keyboard and
     * clears focus; closing it brings the keyboard back.
     */
    private fun toggleMorePanel() {
        if (binding.morePanel.visibility == View.VISIBLE) {
            hidePanels()
            showKeyboard(binding.etInput)
        } else {
            binding.morePanel.visibility = View.VISIBLE
            binding.emojiPanel.visibility = View.GONE
            if (isVoiceMode) toggleVoiceMode()
            hideKeyboard()
            // Clearing focus matters: the field's focus listener hides all panels, so the next tap
            // on the field closes this panel again.
            binding.etInput.clearFocus()
        }
    }

    private fun toggleEmojiPanel() {
        if (binding.emojiPanel.visibility == View.VISIBLE) {
            hidePanels()
            showKeyboard(binding.etInput)
        } else {
            binding.emojiPanel.visibility = View.VISIBLE
            binding.morePanel.visibility = View.GONE
            if (isVoiceMode) toggleVoiceMode()
            hideKeyboard()
            binding.etInput.clearFocus()
        }
    }

    /**
     * Used whenever the keyboard or another input mode takes over.
     */
    private fun hidePanels() {
        binding.morePanel.visibility = View.GONE
        binding.emojiPanel.visibility = View.GONE
    }

    private fun hideMorePanel() {
        binding.morePanel.visibility = View.GONE
    }

    /**
     * Sets up an 8-column emoji grid that inserts at the cursor, shows page 0 and wires the
     * backspace button.
     */
    private fun setupEmojiPanel() {
        binding.emojiGrid.layoutManager = GridLayoutManager(this, 8)
        emojiAdapter = EmojiAdapter { emoji ->
            val start = binding.etInput.selectionStart
            val editable = binding.etInput.text ?: return@EmojiAdapter
            // Insert mutates the field's own Editable and setText re-applies it; the cursor then
            // moves past the inserted emoji.
            binding.etInput.setText(editable.insert(start.coerceAtLeast(0), emoji))
            binding.etInput.setSelection(start + emoji.length)
        }
        binding.emojiGrid.adapter = emojiAdapter
        showEmojiPage(0)

        binding.btnEmojiTab.setOnClickListener { }
        // Backspace for emoji: deletes one full code point before the cursor, never half of a
        // surrogate pair.
        binding.btnEmojiDelete.setOnClickListener {
            val text = binding.etInput.text ?: return@setOnClickListener
            val pos = binding.etInput.selectionStart
            if (pos > 0) {
                // Delete one whole code point (emoji may be a surrogate pair)
                val start = if (Character.codePointCount(text, 0, pos) > 0) {
                    // Example: in "a😀" the cursor is at 3; the code point before it is the emoji,
                    // whose char count is 2, so start is 1 and chars 1 to 3 are deleted.
                    pos - Character.charCount(Character.codePointBefore(text, pos))
                } else 0
                text.delete(start, pos)
                binding.etInput.setText(text)
                binding.etInput.setSelection(start)
            }
        }
    }

    /**
     * Out-of-range pages are ignored; the adapter gets the page's emojis and the dots are redrawn.
     */
    private fun showEmojiPage(page: Int) {
        if (page < 0 || page >= emojiPages.size) return
        currentEmojiPage = page
        emojiAdapter?.updateData(emojiPages[page])
        updatePageDots()
    }

    /**
     * Rebuilds one dot per page each time, marking the current page and making each dot jump to
     * its page.
     */
    private fun updatePageDots() {
        binding.emojiPageDots.removeAllViews()
        for (i in emojiPages.indices) {
            val dot = android.widget.ImageView(this)
            // The dot is 8 dp converted to pixels, while the margins below are raw pixels.
            val size = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
            val params = LinearLayout.LayoutParams(size, size)
            params.setMargins(4, 0, 4, 0)
            dot.layoutParams = params
            dot.setImageResource(if (i == currentEmojiPage) R.drawable.ic_circle_active else R.drawable.ic_circle_inactive)
            dot.setOnClickListener { showEmojiPage(i) }
            binding.emojiPageDots.addView(dot)
        }
    }

    /**
     * Hides the keyboard for whichever view holds focus; with no focused view it does nothing.
     */
    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let { view ->
            view.windowToken?.let { imm.hideSoftInputFromWindow(it, 0) }
        }
    }

    /**
     * Requests focus first so the input method has a focused target; SHOW_IMPLICIT lets the system
     * decline.
     */
    private fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Runs the action at once when RECORD_AUDIO is granted. Otherwise it stores the action for the
     * launcher callback, which runs it only on grant.
     */
    private fun checkRecordPermission(onGranted: () -> Unit) {
        val ok = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        if (ok) {
            onGranted()
        } else {
            // Storing the action after launch still works because the permission result arrives in
            // a later callback, not during launch.
            recordAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            onRecordPermissionGranted = onGranted
        }
    }

    private fun checkCameraPermission(onGranted: () -> Unit) {
        val ok = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED
        if (ok) {
            onGranted()
        } else {
            cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            onCameraPermissionGranted = onGranted
        }
    }

    /**
     * Loads the newest page of up to 50 messages (null start message), removes duplicate seq
     * values, maps and time-heads them, and replaces the whole list. It then scrolls to the bottom
     * and, once only, to the launch target.
     */
    private fun loadHistoryMessages() {
        isLoadingHistory = true
        Timber.d("loadHistoryMessages: start conversationID=$conversationID")
        OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageList(
            object : OnBase<AdvancedMessage> {
                override fun onSuccess(data: AdvancedMessage?) {
                    val messages = data?.messageList ?: emptyList()
                    messages.forEach { msg ->
                        Timber.d("loadHistoryMessages: msg clientMsgID=${msg.clientMsgID}, seq=${msg.seq}, notificationElem=${msg.notificationElem != null}, sendID=${msg.sendID}")
                    }
                    // Messages sharing a positive seq collapse to the first one; messages with
                    // seq 0 are kept apart by client message ID.
                    val distinctMessages = messages.distinctBy { if (it.seq > 0) it.seq else it.clientMsgID }
                    val mapped = distinctMessages.map { OpenIMMessageHelper.mapMessage(it) }
                    // hasMoreHistory uses the raw count, so 50 raw messages with two duplicates
                    // still report more history.
                    val withTimes = insertTimeHeaders(mapped)
                    // A full page means older messages may still exist
                    hasMoreHistory = messages.size >= 50
                    // Scrolling and target lookup run after the list is replaced, so positions
                    // refer to the new data.
                    runOnUiThread {
                        adapter.setList(withTimes.toMutableList())
                        updateLoadMoreHeader()
                        scrollToBottom()
                        locateTargetMessageIfNeeded()
                    }
                    // Writes the fetched messages back through the SDK's local insert calls.
                    insertMessagesToLocalStorage(distinctMessages)
                    isLoadingHistory = false
                    Timber.d("loadHistoryMessages: done raw=${messages.size} deduped=${distinctMessages.size}")
                }

                override fun onError(code: Int, error: String?) {
                    isLoadingHistory = false
                    Timber.d("loadHistoryMessages: error code=$code error=$error")
                    runOnUiThread {
                        Toast.makeText(this@ChatActivity, getString(R.string.im_load_history_failed, error), Toast.LENGTH_SHORT).show()
                    }
                }
            },
            conversationID,
            null,
            50,
            ViewType.History
        )
    }

    /**
     * Pages older messages: the oldest non-header row becomes the start point, the new page is
     * merged with the existing rows, and the whole list is re-sorted and re-headed. The view then
     * returns to the row that was at the top.
     */
    private fun loadMoreHistory() {
        if (isLoadingHistory || !hasMoreHistory) return
        if (conversationID.isBlank()) return
        Timber.d("loadMoreHistory: start")

        // Find the oldest real message in the list
        val oldestMsg = adapter.data.firstOrNull { it.messageType != ChatMessageItem.MESSAGE_TYPE_TIME } ?: return
        // Builds a bare start message from the row's client ID and seq; if building it throws,
        // nothing loads and the flags stay untouched.
        val startMsg = try {
            Message().apply {
                setClientMsgID(oldestMsg.messageId)
                setSeq(oldestMsg.seq)
            }
        } catch (e: Throwable) {
            return
        }

        isLoadingHistory = true
        setLoadMoreHeaderLoading(true)
        // Captured before the reload so the view can return to the row that was on top instead of
        // jumping.
        val anchorMessageId = oldestMsg.messageId

        OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageList(
            object : OnBase<AdvancedMessage> {
                override fun onSuccess(data: AdvancedMessage?) {
                    val messages = data?.messageList ?: emptyList()
                    Timber.d("loadMoreHistory: loaded ${messages.size} messages, first=${messages.firstOrNull()?.clientMsgID}")
                    messages.forEach { msg ->
                        Timber.d("loadMoreHistory: msg clientMsgID=${msg.clientMsgID}, notificationElem=${msg.notificationElem != null}, seq=${msg.seq}")
                    }
                    val distinctMessages = messages.distinctBy { it.seq }
                    val mapped = distinctMessages.map { OpenIMMessageHelper.mapMessage(it) }
                    // Old time headers are dropped and rebuilt from scratch, so concatenation
                    // order does not matter: insertTimeHeaders sorts by send time.
                    val existing = adapter.data.filter { it.messageType != ChatMessageItem.MESSAGE_TYPE_TIME }
                    val combined = existing + mapped
                    // Rows repeated across pages are not removed here; only the new page itself
                    // was deduplicated by seq.
                    val withTimes = insertTimeHeaders(combined)
                    hasMoreHistory = messages.size >= 50
                    runOnUiThread {
                        adapter.setList(withTimes.toMutableList())
                        updateLoadMoreHeader()
                        scrollToMessageIfExists(anchorMessageId)
                    }
                    insertMessagesToLocalStorage(distinctMessages)
                    isLoadingHistory = false
                }

                override fun onError(code: Int, error: String?) {
                    isLoadingHistory = false
                    runOnUiThread {
                        setLoadMoreHeaderLoading(false)
                        Toast.makeText(this@ChatActivity, getString(R.string.load_history_failed, error), Toast.LENGTH_SHORT).show()
                    }
                }
            },
            conversationID,
            startMsg,
            50,
            ViewType.History
        )
    }

    /**
     * Puts the given row at the top edge; used after paging so older messages appear above the
     * anchor.
     */
    private fun scrollToMessageIfExists(messageId: String) {
        val position = adapter.data.indexOfFirst { it.messageId == messageId }
        if (position >= 0) {
            binding.rvMessages.post {
                layoutManager.scrollToPositionWithOffset(position, 0)
            }
        }
    }

    /**
     * Keeps the load-more header in step with hasMoreHistory: removed when history is exhausted,
     * otherwise present and in its idle state.
     */
    private fun updateLoadMoreHeader() {
        if (!hasMoreHistory) {
            removeLoadMoreHeader()
            return
        }
        ensureLoadMoreHeader()
        setLoadMoreHeaderLoading(false)
    }

    /**
     * Inflates the header only once. The progress and hint views are kept in fields so
     * setLoadMoreHeaderLoading can update them.
     */
    private fun ensureLoadMoreHeader() {
        if (loadMoreHeaderView != null) return
        val inflater = layoutInflater
        val headerView = inflater.inflate(R.layout.item_chat_load_more_header, binding.rvMessages, false)
        loadMoreProgress = headerView.findViewById(R.id.progress_bar)
        loadMoreHint = headerView.findViewById(R.id.tv_hint)
        // Tapping the header pages history the same way the upward scroll does.
        headerView.setOnClickListener {
            if (!isLoadingHistory) {
                loadMoreHistory()
            }
        }
        loadMoreHeaderView = headerView
        adapter.addHeaderView(headerView)
    }

    /**
     * Drops the view references with the header so later loading-state updates do nothing.
     */
    private fun removeLoadMoreHeader() {
        loadMoreHeaderView?.let { adapter.removeHeaderView(it) }
        loadMoreHeaderView = null
        loadMoreProgress = null
        loadMoreHint = null
    }

    /**
     * Safe to call with no header: the null fields make both updates do nothing.
     */
    private fun setLoadMoreHeaderLoading(loading: Boolean) {
        loadMoreProgress?.visibility = if (loading) View.VISIBLE else View.GONE
        loadMoreHint?.text = getString(if (loading) R.string.loading_history else R.string.load_more_history)
    }

    /**
     * Runs after the first load only: the target ID is cleared before lookup, so later reloads
     * never jump again.
     */
    private fun locateTargetMessageIfNeeded() {
        val targetId = targetMessageId ?: return
        // If the target is already loaded it is scrolled into view; otherwise the SDK is searched
        // for it.
        targetMessageId = null
        val position = adapter.data.indexOfFirst { it.messageId == targetId }
        if (position >= 0) {
            scrollToMessage(targetId)
            return
        }
        loadHistoryAroundTarget(targetId)
    }

    /**
     * Searches the conversation for the client message ID and loads context around the first hit;
     * a miss shows a not-found toast.
     */
    private fun loadHistoryAroundTarget(targetId: String) {
        showLoading()
        val searchParams = SearchParams().apply {
            setConversationID(this@ChatActivity.conversationID)
            setClientMsgIDList(listOf(targetId))
        }
        OpenIMClient.getInstance().messageManager.findMessageList(
            object : OnBase<SearchResult> {
                override fun onSuccess(data: SearchResult?) {
                    // Only the first result group's first message is used, even if the search
                    // returns more.
                    val targetMsg = data?.findResultItems?.firstOrNull()?.messageList?.firstOrNull()
                    if (targetMsg == null) {
                        runOnUiThread {
                            hideLoadingPop()
                            Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_original_message_not_found), Toast.LENGTH_SHORT).show()
                        }
                        return
                    }
                    loadMessagesAroundTarget(targetMsg, targetId)
                }

                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        hideLoadingPop()
                        Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_locate_message_failed_fmt, error), Toast.LENGTH_SHORT).show()
                    }
                }
            },
            listOf(searchParams)
        )
    }

    /**
     * Chains two history requests: the first starts at the target message, the second takes the
     * messages after it. The target and both results are merged, deduplicated by seq, time-headed
     * and shown, then the view scrolls to the target.
     */
    private fun loadMessagesAroundTarget(targetMsg: Message, targetId: String) {
        OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageList(
            object : OnBase<AdvancedMessage> {
                override fun onSuccess(olderData: AdvancedMessage?) {
                    val olderMessages = olderData?.messageList ?: emptyList()
                    // The second request, for the messages after the target, runs only after the
                    // first succeeds; failure of either shows the same context-load error.
                    OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageListReverse(
                        object : OnBase<AdvancedMessage> {
                            override fun onSuccess(data: AdvancedMessage?) {
                                val newerMessages = data?.messageList ?: emptyList()
                                // The target sits between the two results, so it survives
                                // deduplication unless a message from the first request has the
                                // same seq.
                                val allMessages = (olderMessages + targetMsg + newerMessages).distinctBy { it.seq }
                                val mapped = allMessages.map { OpenIMMessageHelper.mapMessage(it) }
                                val withTimes = insertTimeHeaders(mapped)
                                runOnUiThread {
                                    hideLoadingPop()
                                    adapter.setList(withTimes.toMutableList())
                                    updateLoadMoreHeader()
                                    scrollToMessage(targetId)
                                }
                                insertMessagesToLocalStorage(allMessages)
                            }

                            override fun onError(code: Int, error: String?) {
                                runOnUiThread {
                                    hideLoadingPop()
                                    Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_load_context_failed_fmt, error), Toast.LENGTH_SHORT).show()
                                }
                            }
                        },
                        conversationID,
                        targetMsg,
                        50,
                        ViewType.History
                    )
                }

                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        hideLoadingPop()
                        Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_load_context_failed_fmt, error), Toast.LENGTH_SHORT).show()
                    }
                }
            },
            conversationID,
            targetMsg,
            50,
            ViewType.History
        )
    }

    /**
     * Inserts fetched messages into local SDK storage one by one. Notifications and messages
     * without a client ID are skipped, and nothing runs without a signed-in user, whose ID is the
     * fallback sender.
     */
    internal fun insertMessagesToLocalStorage(messages: List<Message>) {
        if (messages.isEmpty()) return
        val currentUserId = PrefsManager.getInstance(this).user?.userCode ?: return
        // Group messages need the group ID; single messages take the receiver from the message,
        // then the peer, then the current user.
        messages.forEach { message ->
            if (message.notificationElem != null) return@forEach
            if (message.clientMsgID.isNullOrBlank()) return@forEach
            if (groupID != null) {
                OpenIMClient.getInstance().messageManager.insertGroupMessageToLocalStorage(object : OnBase<String> {
                    override fun onSuccess(p0: String?) {}
                    override fun onError(p0: Int, p1: String?) {}
                }, message, groupID, message.sendID ?: currentUserId)
            } else {
                // Results of each insert are ignored; a failure leaves the other messages
                // unaffected.
                val recvId = message.recvID ?: userID ?: currentUserId
                OpenIMClient.getInstance().messageManager.insertSingleMessageToLocalStorage(object : OnBase<String> {
                    override fun onSuccess(p0: String?) {}
                    override fun onError(p0: Int, p1: String?) {}
                }, message, recvId, message.sendID ?: currentUserId)
            }
        }
    }

    /**
     * Receives SDK message events while the screen is resumed. New messages for this chat are
     * appended or merged and trigger a read mark, receipts update the read state of the user's own
     * rows, and revocations replace content. The rest are no-ops.
     */
    private val messageListener = object : OnAdvanceMsgListener {
        override fun onRecvNewMessage(msg: Message?) {
            if (msg == null) return
            Timber.d("onRecvNewMessage: clientMsgID=${msg.clientMsgID}, sendID=${msg.sendID}, recvID=${msg.recvID}, seq=${msg.seq}, notificationElem=${msg.notificationElem != null}, contentType=${msg.contentType}")
            // The SDK reports messages from every conversation, so each one is filtered before it
            // touches the list.
            val shouldAdd = isMessageInConversation(msg)
            Timber.d("onRecvNewMessage: isMessageInConversation=$shouldAdd, userID=$userID, groupID=$groupID, conversationID=$conversationID")
            if (shouldAdd) {
                runOnUiThread {
                    try {
                        addMessage(msg)
                    } catch (e: Exception) {
                        Timber.e(e, "addMessage exception: ${e.message}")
                    }
                }
                // Marks read from the callback thread, right after posting the UI update.
                markConversationAsRead()
            }
        }

        // Single-chat receipts are applied by message ID without a conversation check; IDs that
        // are not in the list are skipped.
        override fun onRecvC2CReadReceipt(msgList: MutableList<C2CReadReceiptInfo>?) {
            msgList?.forEach { receipt ->
                runOnUiThread {
                    receipt.msgIDList?.forEach { msgId ->
                        markMessageAsRead(msgId)
                    }
                }
            }
        }

        override fun onRecvGroupMessageReadReceipt(groupMessageReceipt: GroupMessageReceipt?) {
            // Group receipts for other conversations are ignored.
            if (groupMessageReceipt == null || groupMessageReceipt.conversationID != conversationID) return
            runOnUiThread {
                groupMessageReceipt.groupMessageReadInfo?.forEach { readInfo ->
                    val clientMsgID = readInfo.clientMsgID ?: return@forEach
                    // Total is read plus unread; for example 3 read and 5 unread show as 3 of 8,
                    // and only on the user's own messages.
                    updateGroupReadCount(clientMsgID, readInfo.hasReadCount, readInfo.hasReadCount + readInfo.unreadCount)
                }
            }
        }

        // A revoked row keeps its type and position; only its content text is replaced.
        override fun onRecvMessageRevokedV2(revokedInfo: RevokedInfo?) {
            revokedInfo ?: return
            val clientMsgID = revokedInfo.clientMsgID ?: return
            runOnUiThread {
                val pos = adapter.data.indexOfFirst { it.messageId == clientMsgID }
                if (pos >= 0) {
                    val item = adapter.getItem(pos)
                    adapter.setData(pos, item.copy(content = getString(R.string.recalled)))
                }
            }
        }

        // Offline batches are logged only; they do not reach the list here.
        override fun onRecvOfflineNewMessage(messages: MutableList<Message>?) {
            messages?.forEach { message ->
                Timber.d("onRecvOfflineNewMessage: clientMsgID=${message.clientMsgID}, notificationElem=${message.notificationElem != null}, seq=${message.seq}")
            }
        }

        override fun onMsgDeleted(msg: Message?) {}

        override fun onRecvMessageExtensionsChanged(msgID: String?, reactionExtensionList: MutableList<KeyValue>?) {}

        override fun onRecvOnlineOnlyMessage(message: String?) {}

        override fun onRecvMessageExtensionsAdded(msgID: String?, reactionExtensionList: MutableList<KeyValue>?) {}

        override fun onRecvMessageExtensionsDeleted(msgID: String?, reactionExtensionKeyList: MutableList<String>?) {}
    }

    /**
     * Registered and removed alongside messageListener, but every callback is empty.
     */
    private val conversationListener = object : OnConversationListener {
        override fun onSyncServerStart(reinstalled: Boolean) {}
        override fun onSyncServerFinish(reinstalled: Boolean) {}
        override fun onSyncServerProgress(progress: Int) {}
        override fun onSyncServerFailed(reinstalled: Boolean) {}
        override fun onNewConversation(conversationList: MutableList<ConversationInfo>?) {}
        override fun onConversationChanged(conversationList: MutableList<ConversationInfo>?) {}
        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Int) {}
    }

    /**
     * Builds one of three message kinds: a quote reply when quoting, an @ message in a group with
     * mentions, or plain text. Quoting takes precedence, and pending mentions are still cleared.
     * An empty trimmed input sends nothing.
     */
    private fun sendTextMessage() {
        val content = binding.etInput.text.toString().trim()
        if (content.isEmpty()) return

        // The quoted message is rebuilt from the adapter row by createQuotedMessage, not fetched
        // from the SDK.
        val message: Message? = if (quotingItem != null) {
            val quotedMsg = createQuotedMessage(quotingItem!!)
            OpenIMClient.getInstance().messageManager.createQuoteMessage(content, quotedMsg)
        } else if (atUserIDs.isNotEmpty() && groupID != null) {
            // Each mention carries a nickname from groupMembers, or the user ID when the member is
            // not found.
            val atUserInfos = atUserIDs.map { userId ->
                AtUserInfo().apply {
                    atUserID = userId
                    groupNickname = groupMembers.find { it.userID == userId }?.nickname ?: userId
                }
            }
            OpenIMClient.getInstance().messageManager.createTextAtMessage(content, atUserIDs, atUserInfos, null)
        } else {
            OpenIMClient.getInstance().messageManager.createTextMessage(content)
        }
        // A null message means creation failed; the input, quote and mentions stay so the user can
        // try again.
        if (message == null) {
            showImNotConnected()
            return
        }

        // The SDK's client ID becomes the row ID so confirmations and echoes can find the row; the
        // time fallback is used only if the SDK gave none.
        val tempId = message.clientMsgID ?: System.currentTimeMillis().toString()
        addTempMessage(
            ChatMessageItem(
                tempId,
                ChatMessageItem.MESSAGE_TYPE_TEXT,
                content,
                System.currentTimeMillis(),
                true,
                "",
                null,
                status = ChatMessageItem.STATUS_SENDING,
                quoteContent = quotingItem?.let { it.quoteContent ?: it.content }
            )
        )

        // Clears input state only after the optimistic row is added, since that row reads
        // quotingItem for its quote text.
        binding.etInput.setText("")
        atUserIDs.clear()
        cancelQuote()

        sendOpenIMMessage(message)
    }

    /**
     * Builds a minimal message from a row: ID, send time and one element chosen by type (102
     * picture URL, 103 sound duration and URL, 104 file name and URL, otherwise the content as
     * text).
     */
    private fun createQuotedMessage(item: ChatMessageItem): Message {
        return Message().apply {
            setClientMsgID(item.messageId)
            setSendTime(item.sendTime)
            when (item.messageType) {
                ChatMessageItem.MESSAGE_TYPE_IMAGE -> {
                    setPictureElem(PictureElem().apply {
                        setSourcePicture(PictureInfo().apply { setUrl(item.mediaUrl) })
                    })
                }
                ChatMessageItem.MESSAGE_TYPE_VOICE -> {
                    setSoundElem(SoundElem().apply {
                        setDuration(item.duration)
                        setSourceUrl(item.mediaUrl)
                    })
                }
                ChatMessageItem.MESSAGE_TYPE_FILE -> {
                    setFileElem(FileElem().apply {
                        setFileName(item.fileName ?: item.content)
                        setSourceUrl(item.mediaUrl)
                    })
                }
                else -> {
                    setTextElem(TextElem().apply { setContent(item.content) })
                }
            }
        }
    }

    /**
     * Compresses the image before creating the message; if compression returns null nothing is
     * sent or shown.
     */
    private fun sendImage(uri: Uri) {
        val compressedFile = ImageCompressor.compress(this, uri) ?: return
        val message = OpenIMClient.getInstance().messageManager.createImageMessageFromFullPath(compressedFile.absolutePath)
        if (message == null) {
            showImNotConnected()
            return
        }
        addTempMessage(
            ChatMessageItem(
                message.clientMsgID ?: System.currentTimeMillis().toString(),
                ChatMessageItem.MESSAGE_TYPE_IMAGE,
                "",
                System.currentTimeMillis(),
                true,
                "",
                null,
                localPath = compressedFile.absolutePath,
                status = ChatMessageItem.STATUS_SENDING
            )
        )
        sendOpenIMMessage(message)
    }

    /**
     * Copies the picked content into a local file first because the SDK needs a full path; the row
     * shows the file name, size and local path.
     */
    private fun sendFile(uri: Uri) {
        val localFile = FileUtils.copyUriToLocalFile(this, uri) ?: return
        val message = OpenIMClient.getInstance().messageManager.createFileMessageFromFullPath(localFile.absolutePath, localFile.name)
        if (message == null) {
            showImNotConnected()
            return
        }
        addTempMessage(
            ChatMessageItem(
                message.clientMsgID ?: System.currentTimeMillis().toString(),
                ChatMessageItem.MESSAGE_TYPE_FILE,
                localFile.name,
                System.currentTimeMillis(),
                true,
                "",
                null,
                localPath = localFile.absolutePath,
                fileSize = localFile.length(),
                fileName = localFile.name,
                status = ChatMessageItem.STATUS_SENDING
            )
        )
        sendOpenIMMessage(message)
    }

    /**
     * Public so recording code outside this class can send too. Creates a sound message from the
     * file and duration, adds an optimistic row that plays from the local path, then sends.
     */
    fun sendVoiceMessage(file: File, duration: Int) {
        val message = OpenIMClient.getInstance().messageManager.createSoundMessageFromFullPath(file.absolutePath, duration)
        if (message == null) {
            showImNotConnected()
            return
        }
        addTempMessage(
            ChatMessageItem(
                message.clientMsgID ?: System.currentTimeMillis().toString(),
                ChatMessageItem.MESSAGE_TYPE_VOICE,
                "",
                System.currentTimeMillis(),
                true,
                "",
                null,
                localPath = file.absolutePath,
                duration = duration,
                status = ChatMessageItem.STATUS_SENDING
            )
        )
        sendOpenIMMessage(message)
    }

    /**
     * Registers the ID as pending, adds a time header when ChatTimeUtils decides the gap from the
     * last real row needs one, then appends and scrolls down. In an empty list the last time is 0.
     */
    private fun addTempMessage(item: ChatMessageItem) {
        pendingMessageIds.add(item.messageId)
        val lastRealItem = adapter.data.lastOrNull { it.messageType != ChatMessageItem.MESSAGE_TYPE_TIME }
        val lastTime = lastRealItem?.sendTime ?: 0L
        if (ChatTimeUtils.shouldShowTime(lastTime, item.sendTime)) {
            adapter.addData(createTimeItem(item.sendTime))
        }
        adapter.addData(item)
        scrollToBottom()
    }

    private fun showImNotConnected() {
        Toast.makeText(this, AppStrings.get(R.string.im_not_connected), Toast.LENGTH_SHORT).show()
    }

    /**
     * Sends to the peer or group of this screen. On success the row becomes status 1. On error, a
     * resend is scheduled until MAX_RETRY_COUNT is reached, and after that the row becomes status
     * 2 and a toast appears.
     */
    private fun sendOpenIMMessage(message: Message?) {
        if (message == null || message.clientMsgID == null) return
        val clientMsgID = message.clientMsgID

        OpenIMClient.getInstance().messageManager.sendMessage(
            object : OnMsgSendCallback {
                override fun onSuccess(data: Message?) {
                    // The pending ID is removed using the returned message's ID; addMessage also
                    // clears it if the echo arrives first.
                    runOnUiThread {
                        data?.clientMsgID?.let { pendingMessageIds.remove(it) }
                        updateMessageStatus(clientMsgID, ChatMessageItem.STATUS_SUCCESS)
                    }
                }

                override fun onError(code: Int, error: String?) {
                    // Counts are read and written on the SDK callback thread, while the resend
                    // itself runs on the main thread through the handler.
                    val retryCount = retryCounts[clientMsgID] ?: 0
                    if (retryCount < MAX_RETRY_COUNT) {
                        retryCounts[clientMsgID] = retryCount + 1
                        handler.postDelayed({ autoRetryMessage(clientMsgID) }, RETRY_DELAY_MS)
                    } else {
                        retryCounts.remove(clientMsgID)
                        runOnUiThread {
                            updateMessageStatus(clientMsgID, ChatMessageItem.STATUS_FAILED)
                            Toast.makeText(this@ChatActivity, getString(R.string.im_send_failed, error), Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onProgress(p0: Long) {}
            },
            message,
            userID,
            groupID,
            OfflinePushInfo()
        )
    }

    /**
     * Replaces the row by copy so the adapter redraws it; an unknown ID, such as a deleted row, is
     * ignored.
     */
    private fun updateMessageStatus(messageId: String, status: Int) {
        val pos = adapter.data.indexOfFirst { it.messageId == messageId }
        if (pos >= 0) {
            val item = adapter.getItem(pos)
            adapter.setData(pos, item.copy(status = status))
        }
    }

    /**
     * Only the user's own unread rows change, so repeated receipts do nothing.
     */
    private fun markMessageAsRead(messageId: String) {
        val pos = adapter.data.indexOfFirst { it.messageId == messageId }
        if (pos >= 0) {
            val item = adapter.getItem(pos)
            if (item.isSelf && !item.isRead) {
                adapter.setData(pos, item.copy(isRead = true))
            }
        }
    }

    /**
     * Received messages are skipped; read counts are shown only on the user's own rows.
     */
    private fun updateGroupReadCount(messageId: String, readCount: Int, totalCount: Int) {
        val pos = adapter.data.indexOfFirst { it.messageId == messageId }
        if (pos >= 0) {
            val item = adapter.getItem(pos)
            if (item.isSelf) {
                adapter.setData(pos, item.copy(readCount = readCount, groupMemberCount = totalCount))
            }
        }
    }

    /**
     * Runs after the retry delay; if the row was deleted meanwhile, the retry chain stops here.
     */
    private fun autoRetryMessage(messageId: String) {
        val pos = adapter.data.indexOfFirst { it.messageId == messageId }
        if (pos < 0) return
        val item = adapter.getItem(pos)
        retryMessage(item, reuseClientMsgID = true)
    }

    /**
     * Rebuilds the message from the row: text from content, media from the local path. Media rows
     * without a local path, and other types, are not resent. Manual retries from the failed icon
     * and automatic ones both keep the old client ID.
     */
    private fun retryMessage(item: ChatMessageItem, reuseClientMsgID: Boolean = false) {
        val message = when (item.messageType) {
            ChatMessageItem.MESSAGE_TYPE_TEXT -> {
                OpenIMClient.getInstance().messageManager.createTextMessage(item.content)
            }
            ChatMessageItem.MESSAGE_TYPE_IMAGE -> {
                val path = item.localPath ?: return
                OpenIMClient.getInstance().messageManager.createImageMessageFromFullPath(path)
            }
            ChatMessageItem.MESSAGE_TYPE_VOICE -> {
                val path = item.localPath ?: return
                OpenIMClient.getInstance().messageManager.createSoundMessageFromFullPath(path, item.duration)
            }
            ChatMessageItem.MESSAGE_TYPE_FILE -> {
                val path = item.localPath ?: return
                OpenIMClient.getInstance().messageManager.createFileMessageFromFullPath(path, item.fileName ?: "")
            }
            else -> return
        }
        if (message == null) {
            showImNotConnected()
            updateMessageStatus(item.messageId, ChatMessageItem.STATUS_FAILED)
            return
        }
        // Keeping the old ID lets status updates, pending lookups and retryCounts keep pointing at
        // the same row.
        if (reuseClientMsgID) {
            message.setClientMsgID(item.messageId)
        }
        updateMessageStatus(item.messageId, ChatMessageItem.STATUS_SENDING)
        sendOpenIMMessage(message)
    }

    /**
     * Merges one incoming message in three steps: replace the matching pending row, else replace a
     * row with the same positive seq, else append with a time header if needed. Scrolling happens
     * only on append.
     */
    private fun addMessage(msg: Message) {
        val item = OpenIMMessageHelper.mapMessage(msg)
        val messageId = item.messageId
        Timber.d("addMessage: clientMsgID=$messageId, type=${item.messageType}, isSelf=${item.isSelf}, pending=${pendingMessageIds.contains(messageId)}, adapterSize=${adapter.data.size}, seq=${item.seq}")

        // Replace optimistic temp message if it exists
        if (pendingMessageIds.contains(messageId)) {
            val pos = adapter.data.indexOfFirst { it.messageId == messageId }
            if (pos >= 0) {
                pendingMessageIds.remove(messageId)
                adapter.setData(pos, item)
                Timber.d("addMessage: updated existing pending msg idx=$pos")
                return
            } else {
                // Stale pending id: message not in adapter; clear and fall through to append
                pendingMessageIds.remove(messageId)
            }
        }

        // Deduplicate by seq: if a message with same seq already exists, update instead of append
        if (item.seq > 0) {
            // A seq of 0 is never used to match, so messages without a server seq are always
            // appended.
            val existing = adapter.data.firstOrNull { it.seq == item.seq }
            if (existing != null) {
                val pos = adapter.data.indexOf(existing)
                adapter.setData(pos, item)
                Timber.d("addMessage: updated existing by seq=${item.seq}")
                return
            }
        }

        // Append incoming or outgoing sync message
        val lastRealItem = adapter.data.lastOrNull { it.messageType != ChatMessageItem.MESSAGE_TYPE_TIME }
        // Time headers themselves never count as the last message when deciding whether a new
        // header is needed.
        val lastTime = lastRealItem?.sendTime ?: 0L
        if (ChatTimeUtils.shouldShowTime(lastTime, item.sendTime)) {
            adapter.addData(createTimeItem(item.sendTime))
        }
        adapter.addData(item)
        Timber.d("addMessage: appended msg, adapterSize=${adapter.data.size}")
        scrollToBottom()
    }

    /**
     * In group mode only the group ID is compared. In single mode the peer must be the sender or
     * receiver, and failing that the peer ID parsed from the conversation ID is tried.
     */
    private fun isMessageInConversation(msg: Message): Boolean {
        if (groupID != null) {
            val result = msg.groupID == groupID
            Timber.d("isMessageInConversation: groupChat result=$result, msg.groupID=${msg.groupID}, groupID=$groupID")
            return result
        }

        if (!msg.groupID.isNullOrEmpty()) return false

        // Primary check: match by the peer's userID
        if (msg.sendID == userID || msg.recvID == userID) {
            Timber.d("isMessageInConversation: matched by userID, sendID=${msg.sendID}, recvID=${msg.recvID}, userID=$userID")
            return true
        }

        // Fallback: parse conversationID (format: "si_mineUserId_otherUserId")
        val parts = conversationID.split("_")
        Timber.d("isMessageInConversation: userID match failed, trying conversationID parse: parts=$parts, msg.sendID=${msg.sendID}, msg.recvID=${msg.recvID}")
        // Everything after the second part is rejoined, so "si_u1_u_2" splits into si, u1, u and 2
        // and yields the peer ID "u_2".
        if (parts.size >= 3 && parts[0] == "si") {
            val otherFromConv = parts.subList(2, parts.size).joinToString("_")
            val result = msg.sendID == otherFromConv || msg.recvID == otherFromConv
            Timber.d("isMessageInConversation: fallback result=$result, otherID=$otherFromConv")
            return result
        }

        Timber.d("isMessageInConversation: all checks failed, returning false")
        return false
    }

    /**
     * Sorts by send time and puts a header before every row where ChatTimeUtils says one is due;
     * the first row is compared with time 0.
     */
    internal fun insertTimeHeaders(messages: List<ChatMessageItem>): List<ChatMessageItem> {
        if (messages.isEmpty()) return emptyList()
        // The sort is stable, so rows with equal send times keep their input order.
        val sorted = messages.sortedBy { it.sendTime }
        val result = mutableListOf<ChatMessageItem>()
        var lastTime = 0L
        for (item in sorted) {
            if (ChatTimeUtils.shouldShowTime(lastTime, item.sendTime)) {
                result.add(createTimeItem(item.sendTime))
            }
            result.add(item)
            lastTime = item.sendTime
        }
        return result
    }

    // Message type 106 marks a time header row
    private fun createTimeItem(timestamp: Long): ChatMessageItem {
        // Header IDs derive from the timestamp, so two headers for the same instant share an ID;
        // isSelf false and no avatar data.
        return ChatMessageItem(
            "time_$timestamp",
            ChatMessageItem.MESSAGE_TYPE_TIME,
            ChatTimeUtils.formatChatTime(this, timestamp),
            timestamp,
            false,
            "",
            null
        )
    }

    /**
     * Posted so the scroll runs after the new data is laid out; an empty list is skipped.
     */
    private fun scrollToBottom() {
        val lastIndex = adapter.itemCount - 1
        if (lastIndex >= 0) {
            binding.rvMessages.post {
                layoutManager.scrollToPosition(lastIndex)
            }
        }
    }

    /**
     * Places the row one third down the list's height, for example 600 px below the top on an 1800
     * px list. A row that is not loaded shows a toast instead.
     */
    internal fun scrollToMessage(messageId: String) {
        val position = adapter.data.indexOfFirst { it.messageId == messageId }
        if (position >= 0) {
            binding.rvMessages.post {
                layoutManager.scrollToPositionWithOffset(position, binding.rvMessages.height / 3)
            }
        } else {
            Toast.makeText(this, AppStrings.get(R.string.im_message_out_of_loaded_range), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens a single-image viewer from the tapped thumbnail; Glide loads both the snapshot and the
     * full view, and no image file is offered for saving.
     */
    private fun previewImage(imageView: ImageView, url: String?) {
        if (url.isNullOrBlank()) return
        XPopup.Builder(this)
            .asImageViewer(imageView, 0, listOf(url), null, object : XPopupImageLoader {
                override fun loadImage(position: Int, uri: Any, popupView: ImageViewerPopupView, snapshot: PhotoView, progressBar: ProgressBar): View {
                    Glide.with(this@ChatActivity).load(uri).into(snapshot)
                    return snapshot
                }

                override fun loadSnapshot(uri: Any, snapshot: PhotoView, srcView: ImageView) {
                    Glide.with(this@ChatActivity).load(uri).into(snapshot)
                }

                override fun getImageFile(context: Context, uri: Any): File? = null
            }).show()
    }

    /**
     * Plays from an existing local file or downloads the remote URL first. Tapping the playing row
     * stops it, and tapping another row stops the current one first.
     */
    private fun playVoice(item: ChatMessageItem) {
        val localPath = item.localPath?.takeIf { File(it).isFile }
        val mediaUrl = item.mediaUrl
        if (localPath == null && mediaUrl.isNullOrBlank()) return

        // The toggle check comes before the stop so a second tap ends playback without restarting
        // it.
        if (playingVoiceId == item.messageId) {
            stopVoicePlay()
            return
        }

        stopVoicePlay()

        if (localPath != null) {
            playVoiceFile(item, localPath)
            return
        }

        showLoading()
        // Remote voice is cached under the cache directory with an "amr" extension before playing;
        // a null download result leaves the loading popup showing.
        val file = ImMediaDownloader.getCacheFile(cacheDir, mediaUrl!!, "amr")
        ImMediaDownloader.download(mediaUrl, file, object : ApiCallback<File> {
            override fun onSuccess(data: File?) {
                if (data == null) return
                runOnUiThread {
                    hideLoadingPop()
                    playVoiceFile(item, data.absolutePath)
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_voice_load_failed_fmt, error), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    /**
     * Records the playing ID before preparing so the adapter shows the state at once; completion
     * and errors both go through stopVoicePlay.
     */
    private fun playVoiceFile(item: ChatMessageItem, path: String) {
        playingVoiceId = item.messageId
        adapter.setPlayingVoiceId(item.messageId)
        mediaPlayer = MediaPlayer().apply {
            setDataSource(path)
            prepareAsync()
            setOnPreparedListener { start() }
            setOnCompletionListener { stopVoicePlay() }
            setOnErrorListener { _, _, _ ->
                stopVoicePlay()
                true
            }
        }
    }

    /**
     * Releases the player and clears both playing markers.
     */
    private fun stopVoicePlay() {
        mediaPlayer?.release()
        mediaPlayer = null
        playingVoiceId = null
        adapter.setPlayingVoiceId(null)
    }

    /**
     * Opens a local copy when the file exists, otherwise downloads it to the cache and opens it;
     * with neither a path nor a URL it does nothing.
     */
    private fun openFile(item: ChatMessageItem) {
        val localPath = item.localPath?.takeIf { File(it).isFile }
        val mediaUrl = item.mediaUrl

        when {
            localPath != null -> openLocalFile(localPath, item.fileName)
            !mediaUrl.isNullOrBlank() -> {
                showLoading()
                // The extension comes from the file name: "report.final.pdf" gives "pdf" and
                // "README" gives "".
                val ext = item.fileName?.substringAfterLast('.', "") ?: ""
                val file = ImMediaDownloader.getCacheFile(cacheDir, mediaUrl, ext)
                ImMediaDownloader.download(mediaUrl, file, object : ApiCallback<File> {
                    override fun onSuccess(data: File?) {
                        if (data == null) return
                        runOnUiThread {
                            hideLoadingPop()
                            openLocalFile(data.absolutePath, item.fileName)
                        }
                    }

                    override fun onFailure(error: String) {
                        runOnUiThread {
                            hideLoadingPop()
                            Toast.makeText(this@ChatActivity, AppStrings.get(R.string.im_file_download_failed_fmt, error), Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
    }

    /**
     * Wraps the file in a content URI from the same FileProvider as the camera and offers a
     * chooser; the read grant lets the chosen app open it.
     */
    private fun openLocalFile(path: String, fileName: String?) {
        val file = File(path)
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, getMimeType(path))
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        startActivity(Intent.createChooser(intent, fileName))
    }

    /**
     * Needs both the module ID and patient index; blank values stop before any request. The
     * fetched record is passed to the detail screen as a Serializable extra.
     */
    private fun openPatientDetail(item: ChatMessageItem) {
        val share = item.patientShare ?: return
        val moduleId = share.moduleId
        val patientIndex = share.patientIndex
        if (moduleId.isBlank() || patientIndex.isBlank()) {
            Toast.makeText(this, AppStrings.get(R.string.patient_info_incomplete), Toast.LENGTH_SHORT).show()
            return
        }
        showLoading()
        PatientCenterService.fetchPatientRecord(
            moduleId,
            patientIndex,
            object : ApiCallback<DiseaseRecord> {
                override fun onSuccess(data: DiseaseRecord?) {
                    runOnUiThread {
                        hideLoadingPop()
                        if (data != null) {
                            val intent = Intent(this@ChatActivity, PatientDetailActivity::class.java).apply {
                                // The extra key must match what the detail screen reads.
                                putExtra("PATIENT_RECORD", data)
                            }
                            startActivity(intent)
                        } else {
                            Toast.makeText(this@ChatActivity, AppStrings.get(R.string.patient_info_load_failed), Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                override fun onLoginTimeout() {
                    runOnUiThread { hideLoadingPop() }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        hideLoadingPop()
                        Toast.makeText(this@ChatActivity, AppStrings.get(R.string.patient_info_load_failed_fmt, error), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    private fun getMimeType(path: String): String {
        val ext = path.substringAfterLast('.', "")
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
    }
}
