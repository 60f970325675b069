/*
 * Shows a trial setup step where the user picks between creating a new queue and reusing one of
 * their existing queues, with the choice kept in the host activity's selectedQueueId, where a
 * blank value means create new. onCreateView builds a fixed header and an empty container,
 * onViewCreated calls loadQueues, and loadQueues fetches the user's queues through
 * ResearchQueueService and hands them to render. render clears and rebuilds the container on every
 * call, including after each card tap, so card backgrounds and check marks follow the current
 * selectedQueueId. The loading, loaded and loadedQueues fields outlive the view, so a recreated
 * view redraws cached results without a new request.
 */
package com.norlalor.activity.trial

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.model.PubOperationModule
import com.garrivel.aiyiyun.R

/** 开始试验 · 步骤 — 队列选择（选创建队列 / 使用已有队列） */
class TrialStepQueueFragment : NewTrialActivity.BaseTrialStepFragment() {

    companion object {
        fun newInstance() = TrialStepQueueFragment()
    }

    /**
     * True while a fetch is in flight; together with loaded it stops a second request from
     * starting when the view is recreated.
     */
    private var loading = false
    private var loaded = false
    /**
     * Last fetched list, already filtered to entries with a non-blank id, which loadQueues reuses
     * when the view is rebuilt.
     */
    private var loadedQueues: List<PubOperationModule> = emptyList()
    /**
     * Assigned in onCreateView and emptied by every render call, so render must not run before the
     * view exists.
     */
    private lateinit var listContainer: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ctx = inflater.context
        // The whole layout is built in code; fillViewport lets the content stretch to the scroll
        // view's height when it is shorter.
        val scroll = ScrollView(ctx).apply {
            isFillViewport = true
            overScrollMode = View.OVER_SCROLL_NEVER
        }
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(FormFields.dp(16), FormFields.dp(4), FormFields.dp(16), FormFields.dp(24))
        }
        scroll.addView(root)

        root.addView(TextView(ctx).apply {
            text = getString(R.string.trial_queue_title)
            textSize = 22f
            setTextColor(ctx.getColor(R.color.home_text_1))
            setTypeface(typeface, Typeface.BOLD)
        })
        root.addView(TextView(ctx).apply {
            text = getString(R.string.trial_queue_desc)
            textSize = 13f
            setTextColor(ctx.getColor(R.color.home_text_3))
            setLineSpacing(FormFields.dp(3).toFloat(), 1f)
            setPadding(0, FormFields.dp(8), 0, 0)
        })

        // Left empty here; its children come only from render.
        listContainer = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply { topMargin = FormFields.dp(18) }
        }
        root.addView(listContainer)
        return scroll
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each view creation, so a recreated view redraws the stored state instead of
        // fetching again once a load has finished.
        loadQueues()
    }

    private fun loadQueues() {
        // With a request still pending this redraws the spinner; after a finished load it redraws
        // the cached list, or the empty text after a failure, because onFailure also sets loaded.
        if (loading || loaded) {
            render(loadedQueues, loading)
            return
        }
        loading = true
        // Shows the create-new card and a spinner right away, before the request returns.
        render(emptyList(), true)
        ResearchQueueService.fetchMyQueueList(object : ApiCallback<List<PubOperationModule>> {
            override fun onSuccess(data: List<PubOperationModule>?) {
                // If the fragment is no longer attached, loading is reset but loaded stays false,
                // so the next view creation fetches again.
                val act = host() ?: run { loading = false; return }
                act.runOnUiThread {
                    // Attachment is checked again because the fragment can detach between posting
                    // this block and running it.
                    if (!isAdded) { loading = false; return@runOnUiThread }
                    loading = false
                    loaded = true
                    // Entries without a usable id are dropped because selection is matched by id;
                    // a null response is treated as an empty list.
                    val list = (data ?: emptyList()).filter { !it.id.isNullOrBlank() }
                    // Clear a previously selected queue that no longer exists
                    if (act.selectedQueueId.isNotBlank()) {
                        if (list.none { it.id == act.selectedQueueId }) act.selectedQueueId = ""
                    }
                    loadedQueues = list
                    render(list, false)
                }
            }

            override fun onFailure(error: String) {
                val act = host() ?: run { loading = false; return }
                act.runOnUiThread {
                    if (!isAdded) { loading = false; return@runOnUiThread }
                    loading = false
                    loaded = true
                    // A failure still marks the load as done, so the section shows the empty text
                    // and later view recreations do not retry.
                    render(emptyList(), false)
                    // A blank error message shows no toast.
                    if (error.isNotBlank()) Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onLoginTimeout() {}
        })
    }

    /**
     * Returns null once the fragment is detached or hosted by another activity type, which makes
     * render and both callbacks stop without doing anything.
     */
    private fun host(): NewTrialActivity? = (activity as? NewTrialActivity)?.takeIf { isAdded }

    private fun render(queues: List<PubOperationModule>, loadingNow: Boolean) {
        val act = host() ?: return
        val ctx = requireContext()
        // Everything under the container is rebuilt each time, so no old card keeps a stale
        // selected look.
        listContainer.removeAllViews()

        listContainer.addView(sectionTitle(ctx, getString(R.string.trial_queue_create_section)))
        listContainer.addView(
            optionCard(
                ctx,
                title = getString(R.string.trial_queue_create_new),
                desc = getString(R.string.trial_queue_create_new_desc),
                selected = act.selectedQueueId.isBlank()
            ) {
                // Clearing the id is what marks the create-new card as selected; the same list and
                // loading flag are then redrawn.
                act.selectedQueueId = ""
                render(queues, loadingNow)
            }
        )

        listContainer.addView(sectionTitle(ctx, getString(R.string.trial_queue_existing_section), top = 18))
        // The spinner takes priority over the empty text while a request is pending.
        when {
            loadingNow -> {
                listContainer.addView(ProgressBar(ctx).apply {
                    indeterminateTintList = ColorStateList.valueOf(ctx.getColor(R.color.home_accent_bright))
                    layoutParams = LinearLayout.LayoutParams(FormFields.dp(24), FormFields.dp(24)).apply {
                        topMargin = FormFields.dp(16)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                })
            }
            queues.isEmpty() -> {
                listContainer.addView(TextView(ctx).apply {
                    text = getString(R.string.trial_queue_empty)
                    textSize = 13f
                    setTextColor(ctx.getColor(R.color.home_text_3))
                    setPadding(FormFields.dp(4), FormFields.dp(10), FormFields.dp(4), FormFields.dp(8))
                })
            }
            else -> {
                // Each card title falls back to the id when moduleTitle is null or blank, so a
                // null title with id "q1" shows "q1".
                queues.forEach { q ->
                    val name = q.moduleTitle?.ifBlank { q.id } ?: q.id ?: ""
                    listContainer.addView(
                        optionCard(
                            ctx,
                            title = name,
                            desc = queueDesc(q),
                            selected = act.selectedQueueId == q.id
                        ) {
                            // Ids here are non-blank after filtering, so the empty fallback never
                            // turns a queue tap into the create-new choice.
                            act.selectedQueueId = q.id ?: ""
                            render(queues, loadingNow)
                        }
                    )
                }
            }
        }
    }

    /**
     * Builds the card subtitle: isQueue equal to 1 picks the queue label and any other value, null
     * included, picks the module label; a non-blank randomization such as "block" gives "label ·
     * block", otherwise only the label is returned.
     */
    private fun queueDesc(q: PubOperationModule): String {
        val kind = if (q.isQueue == 1) {
            getString(R.string.trial_queue_type_queue)
        } else {
            getString(R.string.trial_queue_type_module)
        }
        val rand = q.randomization?.takeIf { it.isNotBlank() } ?: return kind
        return "$kind · $rand"
    }

    /**
     * Top padding defaults to 6, and the existing-queues heading passes 18 to separate it from the
     * create card above.
     */
    private fun sectionTitle(ctx: Context, text: String, top: Int = 6) = TextView(ctx).apply {
        this.text = text
        textSize = 14f
        setTypeface(typeface, Typeface.BOLD)
        setTextColor(ctx.getColor(R.color.home_text_2))
        setPadding(FormFields.dp(4), FormFields.dp(top), FormFields.dp(4), FormFields.dp(8))
    }

    private fun optionCard(
        ctx: Context,
        title: String,
        desc: String,
        selected: Boolean,
        onClick: () -> Unit
    ) = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(FormFields.dp(14), FormFields.dp(14), FormFields.dp(14), FormFields.dp(14))
        // Selection is shown three ways: this background, the title color and the check mark.
        setBackgroundResource(
            if (selected) R.drawable.bg_home_tab_item_on else R.drawable.bg_follow_card
        )
        isClickable = true
        isFocusable = true
        setOnClickListener { onClick() }
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { topMargin = FormFields.dp(8) }

        val body = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(ctx).apply {
                text = title
                textSize = 15f
                setTypeface(typeface, Typeface.BOLD)
                setTextColor(
                    ctx.getColor(
                        if (selected) R.color.home_accent_bright else R.color.home_text_1
                    )
                )
            })
            addView(TextView(ctx).apply {
                text = desc
                textSize = 12f
                setTextColor(ctx.getColor(R.color.home_text_3))
                setPadding(0, FormFields.dp(4), 0, 0)
            })
        }
        // Zero width with weight 1 makes the text column take all remaining width, pushing the
        // check view to the right edge.
        addView(body, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(ctx).apply {
            // Unselected cards keep an empty check view with the same padding, so title width does
            // not change when the selection moves.
            text = if (selected) "✓" else ""
            textSize = 16f
            setTextColor(ctx.getColor(R.color.home_accent_bright))
            setPadding(FormFields.dp(12), 0, 0, 0)
        })
    }
}
