/*
 * Lists a module's guides in a bottom sheet: onCreate wires up the buttons and the list, then
 * loadData fetches the guides for moduleId and AppContext.currentName. render passes them to the
 * adapter with position flags. Create opens GuideCreatePopup over this sheet, and its success
 * callback calls loadData again; Upload closes the sheet and opens GuideUploadActivity.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.KnowledgeService
import com.norlalor.setupGuide.activity.GuideUploadActivity
import com.norlalor.setupGuide.adapter.GuideKnowledgeAdapter
import com.norlalor.setupGuide.adapter.GuideKnowledgeRow
import com.norlalor.setupGuide.model.GuideKnowledge
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom sheet listing the guides of a module, with Create and Upload actions.
 *
 *   - openCreatePopup / openUpload
 *   - GuideCreatePopup onSaved triggers a refresh of the list
 */
class GuideKnowledgeDialog(
    context: Context,
    private val moduleId: String
) : BottomPopupView(context) {

    /**
     * This is assigned in setupView, which onCreate calls before loadData, so render finds it set.
     */
    private lateinit var adapter: GuideKnowledgeAdapter

    override fun getImplLayoutId(): Int = R.layout.dialog_guide_knowledge
    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        setupView()
        loadData()
    }

    private fun setupView() {
        findViewById<View>(R.id.btnClose ).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_create).setOnClickListener { openCreatePopup() }
        findViewById<View>(R.id.tv_upload).setOnClickListener { openUpload() }
        adapter = GuideKnowledgeAdapter()
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GuideKnowledgeDialog.adapter
        }
    }

    private fun loadData() {
        KnowledgeService.fetchGuideList(moduleId, AppContext.currentName, object : ApiCallback<List<GuideKnowledge>> {
            override fun onSuccess(data: List<GuideKnowledge>?) {
                // A null list is treated as empty, and rendering is posted to the main thread
                // because adapter updates touch views.
                runOnMain { render(data ?: emptyList()) }
            }
            // Nothing is rendered on failure, so the previous list stays on screen.
            override fun onFailure(error: String) = toast(error)
        })
    }

    private fun render(items: List<GuideKnowledge>) {
        // After the message, an empty result still replaces the list, which clears it.
        if (items.isEmpty()) toast(context.getString(R.string.guide_empty))
        val rows: MutableList<GuideKnowledgeRow> = ArrayList()
        items.forEach { rows.add(GuideKnowledgeRow(it)) }
        // Each row is rebuilt with the flags that withPositionFlags computes from its place in the
        // list, and the knowledge object is carried over.
        val finalList = withPositionFlags(rows) { row, isFirst, isLast, isMiddle, isSingle ->
                    GuideKnowledgeRow(
                        knowledge = row.knowledge,
                        isFirst = isFirst,
                        isLast = isLast,
                        isMiddle = isMiddle,
                        isSingle = isSingle
                    )
                }
        adapter.setList(finalList)
    }

    private fun openCreatePopup() {
        XPopup.Builder(context)
            .asCustom(GuideCreatePopup(context, moduleId) { loadData() })
            .show()
    }

    private fun openUpload() {
        dismiss()
        GuideUploadActivity.start(context, moduleId)
    }

    /**
     * The toast is posted to the main thread, so it can be called from any thread, as onFailure
     * does.
     */
    private fun toast(msg: String) = runOnMain { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    private fun runOnMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
