/*
 * Renders a chat transcript in a RecyclerView, turning each ChatMessage subtype into its own row
 * layout and binding it in ChatViewHolder. Data flows from the adapter's list through
 * getItemViewType, then onCreateDefViewHolder, then convert, which hands each item to a per-type
 * bind method. The adapter holds no business logic: user actions go out through the nullable
 * callback properties, and state changes come back as mutated message flags followed by
 * notifyItemChanged on that row. AI text goes through Markwon, with a per-message cache and a
 * deferred off-screen pass that gives table rows a height. Clarification rows build their question
 * widgets at bind time, and AnswerHolder reads answers back from them by tag.
 */
package com.norlalor.adapter

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat

import com.norlalor.dynamicHost.DynamicHostOrderCardBinder
import com.norlalor.model.AiMessageUtils
import com.norlalor.model.ChatMessage
import com.norlalor.model.CheckpointQuestion
import com.norlalor.model.ClarifyAnswer
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

import io.noties.markwon.Markwon
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tables.TableRowSpan

import java.util.WeakHashMap

/**
 * 聊天消息适配器（仅负责 UI 渲染，不含业务逻辑）
 */
class MessageAdapter : BaseQuickAdapter<ChatMessage, MessageAdapter.ChatViewHolder>(0) {

    /** 为 true 时，单 free_text 问题由宿主底栏承接输入 */
    var freeTextViaHostBar: Boolean = false

    /**
     * Passed unchanged as the first argument of onClarificationSubmit; the adapter never reads it
     * otherwise.
     */
    var sessionId: String = ""
    /**
     * Invoked from the submit button once at least one answer is complete, after the message has
     * already been marked submitted.
     */
    var onClarificationSubmit: ((String, List<ClarifyAnswer>, ChatMessage.ClarificationMessage) -> Unit)? = null
    /**
     * Invoked from the escape link only while the message is neither submitted nor escaped at
     * click time.
     */
    var onClarificationEscape: ((ChatMessage.ClarificationMessage) -> Unit)? = null
    /**
     * Forwarded to DynamicHostOrderCardBinder as its completion callback for every bound order
     * card.
     */
    var onOrderCardSettled: (() -> Unit)? = null

    // Setter-call forms of sessionId and freeTextViaHostBar, for the callers that use them.
    @JvmName("setSessionIdOf") fun setSessionId(id: String) { sessionId = id }
    @JvmName("setFreeTextViaHostBarOf") fun setFreeTextViaHostBar(on: Boolean) { freeTextViaHostBar = on }
    /**
     * Each of these setters replaces any earlier listener; only one listener of each kind is held.
     */
    @JvmName("setOnClarificationSubmitOf") fun setOnClarificationSubmit(l: (String, List<ClarifyAnswer>, ChatMessage.ClarificationMessage) -> Unit) { onClarificationSubmit = l }
    @JvmName("setOnClarificationEscapeOf") fun setOnClarificationEscape(l: (ChatMessage.ClarificationMessage) -> Unit) { onClarificationEscape = l }
    @JvmName("setOnOrderCardSettledOf") fun setOnOrderCardSettled(l: () -> Unit) { onOrderCardSettled = l }

    /** 局部刷新指定的澄清消息 */
    fun refreshClarification(message: ChatMessage.ClarificationMessage) {
        // Uses identity rather than equality, so only the exact instance held in the list matches;
        // a value-equal copy finds nothing and no row is refreshed.
        val position = data.indexOfFirst { it === message }
        if (position >= 0) {
            notifyItemChanged(position)
        }
    }

    /**
     * Row kinds returned by getItemViewType; each maps to one layout in onCreateDefViewHolder,
     * which is why the base class is given layout id 0.
     */
    companion object {
        const val VIEW_TYPE_AI = 1
        const val VIEW_TYPE_USER = 2
        const val VIEW_TYPE_CLARIFICATION = 3
        const val VIEW_TYPE_SYSTEM = 4
        const val VIEW_TYPE_ERROR = 5
        const val VIEW_TYPE_THINKING_PANEL = 6
        const val VIEW_TYPE_MEDIA = 7
        const val VIEW_TYPE_ORDER_CARD = 8
    }

    /**
     * Built lazily on first use, which is during a bind, when the adapter already has a context;
     * the table plugin lets TableRowSpan appear in rendered text.
     */
    private val markwon: Markwon by lazy {
        Markwon.builder(context)
            // Table rendering.
            .usePlugin(TablePlugin.create(context))
            .build()
    }

    /**
     * Maps a message to the source string it was last rendered from and the result. Keys are held
     * weakly, so an entry can disappear once the message is no longer referenced elsewhere.
     */
    private val markdownCache = WeakHashMap<com.norlalor.model.ChatMessage, Pair<String, android.text.Spanned>>()

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Any subtype not listed falls back to the AI row, so it still gets a layout with a text
        // view.
        return when (item) {
            is ChatMessage.AiMessage -> VIEW_TYPE_AI
            is ChatMessage.UserMessage -> VIEW_TYPE_USER
            is ChatMessage.ClarificationMessage -> VIEW_TYPE_CLARIFICATION
            is ChatMessage.SystemMessage -> VIEW_TYPE_SYSTEM
            is ChatMessage.ErrorMessage -> VIEW_TYPE_ERROR
            is ChatMessage.ThinkingPanelMessage -> VIEW_TYPE_THINKING_PANEL
            is ChatMessage.MediaMessage -> VIEW_TYPE_MEDIA
            is ChatMessage.OrderCardMessage -> VIEW_TYPE_ORDER_CARD
            else -> VIEW_TYPE_AI
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder {
        // Each layout defines only some of the view ids ChatViewHolder looks up, so the holder's
        // view fields are nullable and every bind uses safe calls.
        val layoutRes = when (viewType) {
            VIEW_TYPE_AI -> R.layout.item_chat_message_left
            VIEW_TYPE_USER -> R.layout.item_chat_message_right
            VIEW_TYPE_CLARIFICATION -> R.layout.item_chat_clarification
            VIEW_TYPE_SYSTEM -> R.layout.item_chat_message_system
            VIEW_TYPE_ERROR -> R.layout.item_chat_message_error
            VIEW_TYPE_THINKING_PANEL -> R.layout.item_chat_thinking_panel
            VIEW_TYPE_MEDIA -> R.layout.item_chat_media
            VIEW_TYPE_ORDER_CARD -> R.layout.item_chat_order_card
            else -> R.layout.item_chat_message_left
        }
        // Inflating with attachToRoot false lets RecyclerView add the row itself while still
        // applying the parent's layout params.
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return ChatViewHolder(view)
    }

    override fun convert(holder: ChatViewHolder, item: ChatMessage) {
        holder.bind(item)
    }

    /**
     * RecyclerView 复用时停止游标闪烁动画。
     */
    override fun onViewRecycled(holder: ChatViewHolder) {
        super.onViewRecycled(holder)
        // A recycled row may hold an animator for a streaming cursor; cancelling it here stops it
        // from driving a view that is about to show another message.
        holder.stopCursorBlink()
    }

    /**
     * An inner class, so binds can read the adapter's context, data, callbacks and flags directly;
     * each holder owns at most one running cursor animator.
     */
    inner class ChatViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Looked up once per holder; ids absent from the inflated layout stay null for the
         * holder's life.
         */
        private val textView: TextView? = itemView.findViewById(R.id.tvMessage)
        private val loadingView: android.widget.ProgressBar? = itemView.findViewById(R.id.loadingView)
        private val aiTagView: TextView? = itemView.findViewById(R.id.tvAiTag)

        // Clarification views
        private val titleView: TextView? = itemView.findViewById(R.id.tvTitle)
        private val reasonView: TextView? = itemView.findViewById(R.id.tvReason)
        private val questionsContainer: LinearLayout? = itemView.findViewById(R.id.questionsContainer)
        private val submitButton: AppCompatButton? = itemView.findViewById(R.id.btnSubmit)
        private val freeTextHintView: TextView? = itemView.findViewById(R.id.tvFreeTextHint)
        private val escapeView: TextView? = itemView.findViewById(R.id.tvEscape)

        // ThinkingPanel views
        private val panelHeader: View? = itemView.findViewById(R.id.panelHeader)
        private val thinkingIndicator: android.widget.ProgressBar? = itemView.findViewById(R.id.thinkingIndicator)
        private val tvPanelTitle: TextView? = itemView.findViewById(R.id.tvPanelTitle)
        private val stepsContainer: LinearLayout? = itemView.findViewById(R.id.stepsContainer)
        private val ivChevron: ImageView? = itemView.findViewById(R.id.ivChevron)

        // Media message views
        private val mediaItemsContainer: LinearLayout? = itemView.findViewById(R.id.mediaItemsContainer)

        fun bind(message: ChatMessage) {
            // Dispatches on the concrete subtype; the holder was inflated for the same subtype by
            // getItemViewType, so the needed views are present.
            when (message) {
                is ChatMessage.AiMessage -> bindAiMessage(message)
                is ChatMessage.UserMessage -> bindUserMessage(message)
                is ChatMessage.ClarificationMessage -> bindClarification(message)
                is ChatMessage.SystemMessage -> bindSystemMessage(message)
                is ChatMessage.ErrorMessage -> bindErrorMessage(message)
                is ChatMessage.ThinkingPanelMessage -> bindThinkingPanel(message)
                is ChatMessage.MediaMessage -> bindMediaMessage(message)
                is ChatMessage.OrderCardMessage -> bindOrderCard(message)
            }
        }

        private fun bindAiMessage(message: ChatMessage.AiMessage) {
            // 仅在开启 badge 且有文本内容时显示 AI 标签，避免留下空气泡。
            aiTagView?.visibility = if (message.showAiBadge && message.content.isNotBlank()) View.VISIBLE else View.GONE
            textView?.let { tv ->
                val rendered = renderAiContent(message)
                // Sets already-parsed spans, so parsing happens only in renderAiContent and cached
                // results skip it.
                markwon.setParsedMarkdown(tv, rendered)
                // Must run after the text is set, because the deferred check compares the view's
                // current text with this rendering.
                ensureTableLayout(tv, rendered)
            }
            // Every AI bind sets both the loading view and the background, so nothing carries over
            // when a row is reused.
            loadingView?.visibility = if (message.showLoading) View.VISIBLE else View.GONE

            if (message.isError) {
                itemView.setBackgroundResource(R.drawable.bg_chat_err)
            } else {
                itemView.background = null
            }
        }

        /**
         * Markwon 的 TableRowSpan 在首次绘制前高度为 0。
         *
         * 这里在下一帧对所有行 span 做一次离屏 draw，让其算出行高，再重新 setText 触发重排。
         */
        private fun ensureTableLayout(tv: TextView, rendered: android.text.Spanned) {
            // Only messages whose markdown produced at least one table row schedule the deferred
            // pass.
            val rowSpans = rendered.getSpans(0, rendered.length, TableRowSpan::class.java)
            if (rowSpans.isEmpty()) return
            // Posted so it runs after layout, when the view has a real width and the table has had
            // its chance to measure.
            tv.post {
                if (!tv.isAttachedToWindow) return@post
                // Continues only if some row still reports zero height; once every row has a
                // height, nothing is done.
                rowSpans.firstOrNull { spanHeight(it) == 0 } ?: return@post
                // The holder may have been rebound to another message before this ran; if the text
                // no longer matches, the work is dropped.
                if (tv.text?.toString() != rendered.toString()) return@post
                val contentWidth = tv.width - tv.paddingLeft - tv.paddingRight
                // A width of zero or less means the view has not been laid out, so drawing could
                // not size the rows.
                if (contentWidth <= 0) return@post
                val dummy = TextPaint(tv.paint)
                // The 4 by 4 bitmap only gives the canvas a target; the rows compute their heights
                // while drawing, and the pixels are thrown away.
                val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
                try {
                    val canvas = Canvas(bitmap)
                    for (span in rowSpans) {
                        val start = rendered.getSpanStart(span)
                        val end = rendered.getSpanEnd(span)
                        // Skips spans that have been detached from the text or cover no
                        // characters.
                        if (start < 0 || end <= start) continue
                        // Draws each row at origin 0 with the copied paint, so the view's own
                        // paint is not changed by the off-screen pass.
                        span.draw(canvas, rendered, start, end, 0f, 0, 0, 0, dummy)
                    }
                } catch (_: Throwable) {
                    // 忽略离屏绘制失败
                } finally {
                    // Freed in finally, so the bitmap is released even if a row throws while
                    // drawing.
                    bitmap.recycle()
                }
                // 重新 setText 触发重排
                tv.text = tv.text
            }
        }

        /**
         * Reads the row's private height field by reflection; any failure, such as the field being
         * absent, yields 0 and therefore counts as not yet measured.
         */
        private fun spanHeight(span: TableRowSpan): Int =
            try {
                val field = span.javaClass.getDeclaredField("height")
                field.isAccessible = true
                field.getInt(span)
            } catch (_: Throwable) {
                0
            }

        private fun renderAiContent(message: ChatMessage.AiMessage): android.text.Spanned {
            val content = buildAiSource(message)
            // A cache hit needs the stored source to equal the newly built one. During streaming
            // the content grows, the comparison fails, and the message is parsed again.
            markdownCache[message]?.let { (cachedSource, cachedRendered) ->
                if (cachedSource == content) {
                    return cachedRendered
                }
            }

            val rendered = markwon.toMarkdown(content)
            // Replaces the previous entry for this message, so each message keeps only its latest
            // rendering.
            markdownCache[message] = content to rendered
            return rendered
        }

        private fun buildAiSource(message: ChatMessage.AiMessage): String {
            // Entities are decoded before markdown parsing, so decoded newlines and tabs count as
            // real whitespace to the parser.
            val raw = decodeWhitespaceEntities(message.content)
            val hasPredictResults = message.hasPredictResults

            // Without prediction results the decoded content is the whole markdown source.
            if (!hasPredictResults) {
                return raw
            }

            val sb = StringBuilder()
            sb.append(raw).append('\n')

            // Appends one bullet line per result; for example, content "Done" with a result
            // labelled cat scoring 0.9 becomes "Done", a newline, then "• cat: 0.9" and a trailing
            // newline.
            message.predictResults?.forEach { result ->
                val label = result.label
                // A missing score leaves the bullet as "• label: " with nothing after the colon.
                val score = result.score ?: ""
                sb.append("• $label: $score").append('\n')
            }
            return sb.toString()
        }

        /**
         * 把常见的空白字符实体解码为对应字符。
         */
        private fun decodeWhitespaceEntities(raw: String): String {
            // Both early returns skip the replace chain, which would only copy the string when no
            // entity can be present.
            if (raw.isEmpty()) return raw
            if (!raw.contains('&')) return raw
            // The decimal entity forms are matched exactly, while the hex forms ignore case, so
            // both "&#xA;" and "&#xa;" become a newline. For example, "a&#10;b&nbsp;c" becomes
            // "a", a newline, then "b c".
            return raw
                .replace("&#10;", "\n")
                .replace("&#13;", "\r")
                .replace("&#9;", "\t")
                .replace("&nbsp;", " ")
                .replace("&#xA;", "\n", ignoreCase = true)
                .replace("&#xD;", "\r", ignoreCase = true)
                .replace("&#x9;", "\t", ignoreCase = true)
        }

        private fun bindUserMessage(message: ChatMessage.UserMessage) {
            // User, system and error rows show plain text without markdown; each hides the loading
            // view in case the layout shows it by default.
            textView?.text = message.content
            loadingView?.visibility = View.GONE
        }

        private fun bindSystemMessage(message: ChatMessage.SystemMessage) {
            textView?.text = message.content
            loadingView?.visibility = View.GONE
        }

        private fun bindErrorMessage(message: ChatMessage.ErrorMessage) {
            textView?.text = message.content
            loadingView?.visibility = View.GONE
        }

        // 光标闪烁动画，仅在 collapsed=false 且正在流式输出时运行
        private var blinkAnimator: android.animation.ValueAnimator? = null
        /**
         * The view whose alpha the animator drives; kept so stopCursorBlink can reset it to fully
         * opaque.
         */
        private var blinkCursor: View? = null

        /**
         * Rebuilds the whole step list on every bind instead of updating views in place; the
         * collapsed flag on the message decides both the chevron and whether steps exist at all.
         */
        private fun bindThinkingPanel(message: ChatMessage.ThinkingPanelMessage) {
            // Title
            tvPanelTitle?.text = if (message.thinkingActive) context.getString(R.string.super_agent_thinking) else context.getString(R.string.super_agent_thought)
            thinkingIndicator?.visibility = if (message.thinkingActive) View.VISIBLE else View.GONE
            // Chevron
            val chevronResId = if (message.collapsed) R.drawable.ic_arrow_right else R.drawable.ic_arrow_down
            // A right arrow marks a collapsed panel and a down arrow an expanded one.
            ivChevron?.setImageResource(chevronResId)
            // Steps container
            stepsContainer?.visibility = if (message.collapsed) View.GONE else View.VISIBLE

            // Clear previous steps
            stopCursorBlink()
            // The animator is stopped before the old step views are removed, so it never outlives
            // the cursor view it was animating.
            stepsContainer?.removeAllViews()

            // Only inflate steps when expanded
            if (!message.collapsed) {
                for (step in message.steps) {
                    // Step rows are inflated against stepsContainer for their layout params but
                    // added by hand further down.
                    val stepView = LayoutInflater.from(context).inflate(R.layout.item_thinking_step, stepsContainer, false)
                    val tvStepText = stepView.findViewById<TextView>(R.id.tvStepText)
                    val ivStepIcon = stepView.findViewById<ImageView>(R.id.ivStepIcon)
                    val cursorView = stepView.findViewById<View>(R.id.cursorView)

                    // Step kinds other than these three keep the layout's default text and icon.
                    when (step.kind) {
                        "text" -> {
                            tvStepText.text = step.text
                            ivStepIcon.visibility = View.GONE
                        }
                        "tool_call" -> {
                            tvStepText.text = step.title
                            ivStepIcon.visibility = View.VISIBLE
                            ivStepIcon.setImageResource(R.drawable.ic_rotate)
                            ivStepIcon.setColorFilter(ContextCompat.getColor(context, R.color.home_accent))
                        }
                        "tool_result" -> {
                            tvStepText.text = step.title
                            ivStepIcon.visibility = View.VISIBLE
                            // A failed tool result shows a close mark in the error colour; a
                            // successful one shows a check in the accent colour.
                            if (step.isError) {
                                ivStepIcon.setImageResource(R.drawable.ic_close_x)
                                ivStepIcon.setColorFilter(ContextCompat.getColor(context, R.color.chat_err_bar))
                            } else {
                                ivStepIcon.setImageResource(R.drawable.ic_check_20)
                                ivStepIcon.setColorFilter(ContextCompat.getColor(context, R.color.home_accent))
                            }
                        }
                    }

                    // 流式游标：streaming 时显示闪烁光标
                    cursorView?.visibility = if (step.streaming) View.VISIBLE else View.GONE
                    if (step.streaming) {
                        // startCursorBlink stops any earlier animator first, so when several steps
                        // are streaming, only the last one in the list blinks.
                        startCursorBlink(cursorView)
                    }

                    stepsContainer?.addView(stepView)
                }
            }

            // Click on header to toggle collapse
            panelHeader?.setOnClickListener {
                // Flips the flag on the message itself, then rebinds this row so the panel redraws
                // from the new state; layoutPosition is read when the click happens.
                message.collapsed = !message.collapsed
                notifyItemChanged(layoutPosition)
            }
        }

        private fun startCursorBlink(cursor: View?) {
            // Only one animator per holder: starting a new one always ends the previous one and
            // restores that cursor's alpha.
            stopCursorBlink()
            if (cursor == null) return
            // Runs forever, reversing every 600 ms with linear timing; the alpha follows the
            // animated fraction, so the cursor fades between transparent and opaque.
            val anim = android.animation.ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 600
                repeatCount = android.animation.ValueAnimator.INFINITE
                repeatMode = android.animation.ValueAnimator.REVERSE
                interpolator = android.view.animation.LinearInterpolator()
                addUpdateListener { v -> cursor.alpha = v.animatedFraction }
            }
            anim.start()
            blinkAnimator = anim
            blinkCursor = cursor
        }

        fun stopCursorBlink() {
            // Safe to call when nothing is running; both fields are cleared, so a second call does
            // nothing.
            blinkAnimator?.cancel()
            blinkAnimator = null
            blinkCursor?.alpha = 1f
            blinkCursor = null
        }

        /**
         * Each bind clears the container and inflates one row per media item; an empty list leaves
         * it empty.
         */
        private fun bindMediaMessage(message: ChatMessage.MediaMessage) {
            // 清空旧的 media items
            mediaItemsContainer?.removeAllViews()

            if (message.mediaItems.isNotEmpty()) {
                for (item in message.mediaItems) {
                    // This local itemView is the file row and hides the holder's itemView inside
                    // the loop.
                    val itemView = LayoutInflater.from(context)
                        .inflate(R.layout.item_media_file, mediaItemsContainer, false)

                    val tvFileName = itemView.findViewById<TextView>(R.id.tvFileName)
                    val tvFileSize = itemView.findViewById<TextView>(R.id.tvFileSize)
                    val btnDownload = itemView.findViewById<ImageView>(R.id.btnDownload)
                    val ivFileIcon = itemView.findViewById<ImageView>(R.id.ivFileIcon)

                    // 设置文件名（去除路径前缀）
                    val fileName = AiMessageUtils.getFileNameFromPath(item.path)
                    tvFileName.text = fileName

                    // 设置文件大小
                    tvFileSize.text = AiMessageUtils.formatFileSize(item.size)

                    // 根据文件类型设置不同的图标和样式
                    val ext = AiMessageUtils.getFileExtension(item.path)
                    // Chooses the icon and tint from the extension that getFileExtension returns;
                    // any extension not listed falls to the last branch.
                    val (iconRes, iconColor) = when {
                        ext in setOf("png", "jpg", "jpeg", "gif", "webp", "bmp") -> 
                            R.drawable.ic_check_20 to ContextCompat.getColor(context, R.color.home_accent)
                        ext == "pdf" -> 
                            R.drawable.ic_download to ContextCompat.getColor(context, R.color.chat_err_bar)
                        ext in setOf("md", "markdown") -> 
                            R.drawable.ic_check_20 to ContextCompat.getColor(context, R.color.color_btn_yellow)
                        ext in setOf("html", "htm") -> 
                            R.drawable.ic_rotate to ContextCompat.getColor(context, R.color.home_accent)
                        ext in setOf("doc", "docx") -> 
                            R.drawable.ic_check_20 to ContextCompat.getColor(context, R.color.color_btn_gray)
                        ext in setOf("xls", "xlsx") -> 
                            R.drawable.ic_check_20 to ContextCompat.getColor(context, R.color.color_btn_yellow)
                        ext == "py" -> 
                            R.drawable.ic_rotate to ContextCompat.getColor(context, R.color.color_btn_gray)
                        else -> 
                            R.drawable.ic_rotate to ContextCompat.getColor(context, R.color.ds_icon_primary)
                    }
                    ivFileIcon.setImageResource(iconRes)
                    ivFileIcon.setColorFilter(iconColor)

                    // 点击预览文件
                    itemView.setOnClickListener {
                        // Tapping the row opens the preview activity with the full path and the
                        // displayed file name.
                        val intent = Intent(context, com.norlalor.activity.FilePreviewActivity::class.java).apply {
                            putExtra("file_path", item.path)
                            putExtra("file_name", fileName)
                        }
                        context.startActivity(intent)
                    }

                    // 下载按钮
                    btnDownload.setOnClickListener {
                        // The download button sends the same extras as a row tap, plus
                        // download_only set to true.
                        val intent = Intent(context, com.norlalor.activity.FilePreviewActivity::class.java).apply {
                            putExtra("file_path", item.path)
                            putExtra("file_name", fileName)
                            putExtra("download_only", true)
                        }
                        context.startActivity(intent)
                    }

                    mediaItemsContainer?.addView(itemView)
                }
            }
        }

        private fun bindOrderCard(message: ChatMessage.OrderCardMessage) {
            // Rendering and interaction are left to DynamicHostOrderCardBinder; it receives a way
            // to refresh just this row and the adapter-level settled callback.
            DynamicHostOrderCardBinder.bind(itemView, message, { refreshOrderCard(message) }) {
                onOrderCardSettled?.invoke()
            }
        }

        private fun refreshOrderCard(message: ChatMessage.OrderCardMessage) {
            // Like refreshClarification, searches by identity and does nothing if the message is
            // no longer in the list.
            val position = data.indexOfFirst { it === message }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }


        /**
         * Rebuilds every question widget on each bind from the checkpoint and the message's state
         * flags, then wires the escape link and the submit button against that state.
         */
        private fun bindClarification(message: ChatMessage.ClarificationMessage) {
            val checkpoint = message.checkpoint
            // A blank or missing checkpoint name falls back to a generic title string.
            titleView?.text = checkpoint.checkpointName?.takeIf { it.isNotBlank() }
                ?: context.getString(R.string.super_agent_clarify_title_fallback)
            reasonView?.text = checkpoint.reason?.takeIf { it.isNotBlank() } ?: ""
            // The reason view is hidden whenever the reason is null or blank, so no empty line is
            // left behind.
            reasonView?.visibility = if (checkpoint.reason.isNullOrBlank()) View.GONE else View.VISIBLE

            questionsContainer?.removeAllViews()
            // 宿主底栏接管单 free_text 问题时显示头部提示
            val showBarHint = freeTextViaHostBar && message.isSingleFreeTextQuestion
            // 单 free_text 由底栏承接输入，气泡内不再渲染 EditText
            val showFreeTextInlineInput = !showBarHint
            // The hint line is shown when the host bar takes the input and also after escaping,
            // where it carries the escaped text.
            bindFreeTextHint(message, showBarHint || message.isEscaped)
            val hasOptions = checkpoint.questions.any { it.options.isNotEmpty() }
            // Escape is offered only for checkpoints with at least one option question, no
            // suggestion flow, and no final state yet.
            val showEscape = hasOptions &&
                message.suggestionFlow == null &&
                !message.isSubmitted && !message.isEscaped

            escapeView?.visibility = if (showEscape) View.VISIBLE else View.GONE
            escapeView?.setOnClickListener(
                if (showEscape) View.OnClickListener {
                    // State is checked again at click time, because the message may have been
                    // submitted or escaped after this bind.
                    if (!message.isSubmitted && !message.isEscaped) onClarificationEscape?.invoke(message)
                } else null
            )

            // With no questions, the submit button is hidden and its listener cleared, but the
            // title, reason, hint and escape link set above remain.
            if (checkpoint.questions.isEmpty()) {
                submitButton?.visibility = View.GONE
                submitButton?.setOnClickListener(null)
                return
            }

            val rendered = mutableListOf<AnswerHolder>()
            // Any final or in-flight state disables every input and the button for this bind.
            var locked = message.isSubmitted || message.isSubmitting || message.isEscaped

            checkpoint.questions.forEach { question ->
                val container = createQuestionView(question, showFreeTextInlineInput, !locked)
                questionsContainer?.addView(container)
                rendered.add(AnswerHolder(question, container))
            }

            // escaped 后隐藏提交按钮；仅底栏 free_text 时隐藏气泡按钮
            submitButton?.visibility =
                if (!showBarHint && !message.isEscaped) View.VISIBLE else View.GONE
            // Submitting takes precedence over submitted, then the plain submit label.
            submitButton?.text = when {
                message.isSubmitting -> context.getString(R.string.super_agent_submitting)
                message.isSubmitted -> context.getString(R.string.super_agent_submitted)
                else -> context.getString(R.string.super_agent_submit)
            }
            submitButton?.isEnabled = !locked
            submitButton?.alpha = if (locked) 0.45f else 1f
            submitButton?.setOnClickListener {
                // Guarded again at click time, so a rapid second tap after isSubmitted is set does
                // nothing.
                if (showBarHint || message.isSubmitted || message.isSubmitting || message.isEscaped) return@setOnClickListener

                val completeAnswers = mutableListOf<ClarifyAnswer>()
                rendered.forEach { holder ->
                    val answer = holder.getAnswer()
                    // Only complete answers are sent: an option question needs a selected option
                    // or non-blank text, and a question without options needs non-blank text. For
                    // example, with one option picked and one text field left empty, only the
                    // first answer goes out.
                    val question = holder.question
                    val hasChoice = question.options.isNotEmpty()
                        && (!answer.selectedOption.isNullOrEmpty() || !answer.freeText.isNullOrBlank())
                    val hasText = question.options.isEmpty() && !answer.freeText.isNullOrBlank()
                    if (hasChoice || hasText) completeAnswers.add(answer)
                }

                // When nothing is complete, a toast is shown and the message state is left
                // untouched, so the user can try again.
                if (completeAnswers.isEmpty()) {
                    Toast.makeText(context, R.string.super_agent_clarify_empty, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // 锁定按钮并标记为已提交
                message.isSubmitted = true
                submitButton?.isEnabled = false
                submitButton?.alpha = 0.45f
                submitButton?.text = context.getString(R.string.super_agent_submitted)
                onClarificationSubmit?.invoke(sessionId, completeAnswers, message)
            }
        }

        /**
         * The flag parameter decides visibility alone; the text is picked from the message state,
         * with escaped taking precedence over submitted.
         */
        private fun bindFreeTextHint(
            message: ChatMessage.ClarificationMessage,
            showBarHint: Boolean
        ) {
            val hint = freeTextHintView ?: return
            if (!showBarHint) {
                hint.visibility = View.GONE
                return
            }
            hint.visibility = View.VISIBLE
            hint.text = context.getString(
                when {
                    message.isEscaped -> R.string.super_agent_clarify_escaped_hint
                    message.isSubmitted -> R.string.super_agent_submitted
                    else -> R.string.super_agent_clarify_reply_in_bar
                }
            )
            // Submitted hints use the muted colour; the escaped and reply-in-bar hints use the
            // accent colour.
            hint.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (message.isSubmitted) R.color.home_text_3 else R.color.home_accent
                )
            )
        }

        /**
         * Converts density-independent pixels to pixels for line spacing, keeping the fraction.
         */
        private fun Float.dpF(): Float = this * context.resources.displayMetrics.density


        /**
         * Converts to whole pixels by truncating; at a density of 2.75, 6f gives 16.5, which
         * becomes 16.
         */
        private fun Float.dp(): Int = (this * context.resources.displayMetrics.density).toInt()

        /** 选项间距 */
        private fun chipLayoutParams(): LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = 6f.dp() }

        /**
         * 创建单个问题的 UI 容器
         *
         * @param showFreeTextInput 是否在气泡内渲染 EditText
         * @param enabled         选项/输入框是否可交互
         */
        private fun createQuestionView(
            question: CheckpointQuestion,
            showFreeTextInput: Boolean,
            enabled: Boolean
        ): View {
            // Builds the question widgets and tags them so AnswerHolder can read them back: the
            // radio group gets "radio_group_" plus the question id, the text field gets "text_"
            // plus the question id, and each option carries its value as its tag.
            val container = LinearLayout(context)
            container.orientation = LinearLayout.VERTICAL
            // These paddings are raw pixels, unlike the dp-converted paddings used for the
            // options.
            container.setPadding(0, 8, 0, 8)

            val tvQuestion = TextView(context)
            tvQuestion.text = question.questionText?.takeIf { it.isNotBlank() } ?: ""
            tvQuestion.setTextColor(ContextCompat.getColor(tvQuestion.context, R.color.home_text_2))
            tvQuestion.textSize = 14f
            tvQuestion.setLineSpacing(2f.dpF(), 1.0f)
            tvQuestion.setPadding(0, 0, 0, 6f.dp())
            container.addView(tvQuestion)

            if (question.options.isNotEmpty()) {
                val textStateList = ContextCompat.getColorStateList(context, R.color.chat_opt_text)
                val tintStateList = ContextCompat.getColorStateList(context, R.color.chat_opt_tint)

                // Two or more options become independent checkboxes placed straight into the
                // container; exactly one option goes into a RadioGroup.
                if (question.options.size > 1) {
                    question.options.forEach { option ->
                        val checkBox = CheckBox(context)
                        checkBox.text = option.label
                        checkBox.setTextColor(textStateList)
                        checkBox.tag = option.value
                        checkBox.setBackgroundResource(R.drawable.bg_chat_opt_selector)
                        checkBox.setPadding(12f.dp(), 8f.dp(), 12f.dp(), 8f.dp())
                        CompoundButtonCompat.setButtonTintList(checkBox, tintStateList)
                        if (option.defaultSelected) {
                            checkBox.isChecked = true
                        }
                        checkBox.isEnabled = enabled
                        // chipLayoutParams returns a new instance on every call, so no two views
                        // share layout params.
                        container.addView(checkBox, chipLayoutParams())
                    }
                } else {
                    val radioGroup = RadioGroup(context)
                    radioGroup.orientation = RadioGroup.VERTICAL
                    radioGroup.tag = "radio_group_${question.questionId}"
                    question.options.forEach { option ->
                        val radioButton = RadioButton(context)
                        // RadioGroup tracks its checked child by view id, so each button needs a
                        // unique id for checkedRadioButtonId to resolve.
                        val viewId = View.generateViewId()
                        radioButton.id = viewId
                        radioButton.text = option.label
                        radioButton.setTextColor(textStateList)
                        radioButton.tag = option.value
                        radioButton.setBackgroundResource(R.drawable.bg_chat_opt_selector)
                        radioButton.setPadding(12f.dp(), 8f.dp(), 12f.dp(), 8f.dp())
                        CompoundButtonCompat.setButtonTintList(radioButton, tintStateList)
                        // Checking before the button is added to the group still works, because
                        // RadioGroup picks up an already-checked child when it is added.
                        if (option.defaultSelected) {
                            radioButton.isChecked = true
                        }
                        radioButton.isEnabled = enabled
                        radioGroup.addView(radioButton, chipLayoutParams())
                    }
                    container.addView(radioGroup)
                }
            }

            // When the host bar takes single free-text input, no text field is created, and
            // getAnswer then reports no free text for that question.
            if (showFreeTextInput) {
                val input = EditText(context)
                input.hint = input.context.getString(R.string.super_agent_clarify_free_text_hint)
                input.setHintTextColor(ContextCompat.getColor(input.context, R.color.home_text_3))
                input.setTextColor(ContextCompat.getColor(input.context, R.color.home_text_1))
                input.setBackgroundResource(R.drawable.bg_chat_field)
                input.setPadding(12f.dp(), 10f.dp(), 12f.dp(), 10f.dp())
                input.textSize = 14f
                input.maxLines = 3
                input.tag = "text_${question.questionId}"
                input.isEnabled = enabled
                container.addView(input)
            }

            // Dimming the whole container to 0.45 matches the locked submit button.
            if (!enabled) container.alpha = 0.45f
            return container
        }

        /**
         * 答案持有者，绑定单个问题的视图引用与数据
         */
        private inner class AnswerHolder(
            val question: CheckpointQuestion,
            private val container: View
        ) {
            /**
             * Rebuilds an answer from the live widgets each time it is called, so it reflects
             * whatever the user changed since the bind.
             */
            fun getAnswer(): ClarifyAnswer {
                val opts = mutableListOf<String>()
                var freeText: String? = null

                // 查找选项
                if (question.options.isNotEmpty()) {
                    if (container is ViewGroup) {
                         // The tagged RadioGroup exists only for single-option questions; when it
                         // is absent, the checkboxes are direct children of the container.
                         val radioGroup = container.findViewWithTag<RadioGroup>("radio_group_${question.questionId}")
                         if (radioGroup != null) {
                            val checkedId = radioGroup.checkedRadioButtonId
                            // NO_ID means nothing is checked, which leaves the option list empty.
                            if (checkedId != View.NO_ID) {
                                val radioButton = radioGroup.findViewById<RadioButton>(checkedId)
                                if (radioButton != null) {
                                    radioButton.tag?.toString()?.let { opts.add(it) }
                                }
                            }
                         } else {
                             // 多选 (CheckBox)
                             for (i in 0 until container.childCount) {
                                 val child = container.getChildAt(i)
                                 if (child is CheckBox && child.isChecked) {
                                     // Every checked box contributes its value tag, in the order
                                     // the boxes appear in the container.
                                     child.tag?.toString()?.let { opts.add(it) }
                                 }
                             }
                         }
                    }
                }

                // 查找自由文本
                val input = container.findViewWithTag<EditText>("text_${question.questionId}")
                if (input != null) {
                    // Text is trimmed, and an empty result stays null, so whitespace-only input
                    // counts as no text.
                    val text = input.text?.toString()?.trim()
                    if (!text.isNullOrEmpty()) {
                        freeText = text
                    }
                }

                // selectedOption is always a list, empty when nothing is chosen.
                return ClarifyAnswer(
                    questionId = question.questionId,
                    selectedOption = opts,
                    freeText = freeText
                )
            }
        }
    }

}
