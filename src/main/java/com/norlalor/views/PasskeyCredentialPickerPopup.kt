/*
 * Shows a bottom sheet that lists credential items through SimpleRadioAdapter and returns the
 * chosen item's value as a string. setParams must be called before the popup is created, because
 * onCreate reads the stored items and callbacks once to bind the list and to decide whether the
 * register button appears. Choosing a row or the register button runs the matching callback and
 * then dismisses, while the close button only dismisses.
 */
package com.norlalor.views

import android.content.Context
import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norlalor.model.Item
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * Passkey 凭据选择底部弹窗，列表由 [SimpleRadioAdapter] 展示。
 */
class PasskeyCredentialPickerPopup(context: Context) : BottomPopupView(context) {

    private var items: List<Item> = emptyList()
    /**
     * Receives the item's value, and only when that value is a String.
     */
    private var onCredentialSelected: ((String) -> Unit)? = null
    private var onRegisterClick: (() -> Unit)? = null

    fun setParams(
        items: List<Item>,
        onCredentialSelected: (String) -> Unit,
        onRegisterClick: (() -> Unit)? = null,
    ): PasskeyCredentialPickerPopup {
        this.items = items
        this.onCredentialSelected = onCredentialSelected
        this.onRegisterClick = onRegisterClick
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_passkey_credential_picker

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        findViewById<TextView>(R.id.tvTitle).text = context.getString(R.string.passkey_select_account)
        findViewById<ImageButton>(R.id.btnClose).setOnClickListener { dismiss() }
        val rv = findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        // The adapter reports a position, which is looked up again in the same items list.
        rv.adapter = SimpleRadioAdapter(items) { position ->
            val item = items.getOrNull(position) ?: return@SimpleRadioAdapter
            val value = item.value as? String ?: return@SimpleRadioAdapter
            onCredentialSelected?.invoke(value)
            dismiss()
        }
        val registerBtn = findViewById<TextView>(R.id.passkeyRegisterButton)
        // The register button is shown only when a register callback was passed; the default null
        // hides it.
        if (onRegisterClick != null) {
            registerBtn.visibility = View.VISIBLE
            registerBtn.setOnClickListener {
                onRegisterClick?.invoke()
                dismiss()
            }
        } else {
            registerBtn.visibility = View.GONE
        }
    }
}
