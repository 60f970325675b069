/*
 * Creates a guide for moduleId from a bottom sheet: submit checks the trimmed name and sends the
 * name and description to KnowledgeService.createGuide. On success it calls onSaved and closes; on
 * failure the sheet stays open and the error is shown as a toast.
 */
package com.norlalor.setupGuide.popup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.kb.KnowledgeService
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom sheet for creating a guide:
 *   - Two inputs (name required, description optional)
 *   - Validates name is non-empty before submit
 *   - Creates the guide, then calls onSaved()
 */
class GuideCreatePopup(
    context: Context,
    private val moduleId: String,
    private val onSaved: () -> Unit
) : BottomPopupView(context) {

    private val edName by lazy { findViewById<EditText>(R.id.ed_name) }
    private val edDesc by lazy { findViewById<EditText>(R.id.ed_desc) }

    override fun getImplLayoutId(): Int = R.layout.popup_guide_create
    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        setupView()
    }

    private fun setupView() {
        findViewById<View>(R.id.btnClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.btnOK   ).setOnClickListener { submit() }
    }

    private fun submit() {
        val name = edName.text.toString().trim()
        // A blank name shows a message and sends no request.
        if (name.isEmpty()) { context.toast(context.getString(R.string.guide_name_required)); return }
        // An empty description is sent as an empty string, not null.
        val desc = edDesc.text.toString().trim()
        KnowledgeService.createGuide(moduleId, name, desc, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // onSaved runs before dismiss, and both run on the main thread.
                runOnMain { onSaved(); dismiss() }
            }
            override fun onFailure(error: String) {
                runOnMain { context.toast(error) }
            }
        })
    }

    private fun Context.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    /**
     * This posts to the main looper, so the callback's UI work runs on the main thread whichever
     * thread the callback arrives on.
     */
    private fun runOnMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
