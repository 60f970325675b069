/*
 * Shows a bottom sheet with four fixed roles as single-choice rows in a RecyclerView. When OK is
 * tapped, the chosen role's title goes to a callback supplied by the caller. The adapter's click
 * lambda stores that title in selectedRole, and the OK handler reads it. Until a row has been
 * picked, OK shows a toast instead of closing. If no listener has been registered, OK with a
 * selection still closes the sheet.
 */
package com.norlalor.views

import android.content.Context
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.Item
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

class ChooseRolePopup(context: Context) : BottomPopupView(context) {

    /**
     * Rows 3 and 4 take their text from string resources, so the role string handed to the
     * callback for them depends on the active locale.
     */
    private val options = mutableListOf(Item(1, "DBA","DBA"),
        Item(2, "PI","PI"),
        Item(3, context.getString(R.string.filler_staff), context.getString(R.string.filler_staff)),
        Item(4, context.getString(R.string.center_admin), context.getString(R.string.center_admin)))
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    /**
     * Stays null until a row is tapped, which is the state the OK handler rejects.
     */
    private var selectedRole: String? = null
    private var onConfirmCallback: ((String) -> Unit)? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_create_rv
    }

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false
        tvTitle.text = context.getString(R.string.select_role)

        val adapter = SimpleRadioAdapter(options) { position ->
            selectedRole = options[position].title
        }

        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter

        findViewById<android.view.View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        findViewById<android.view.View>(R.id.btnOK).setOnClickListener {
            if (!selectedRole.isNullOrEmpty()) {
                // The non-null assertion holds because the check above has already excluded null.
                onConfirmCallback?.invoke(selectedRole!!)
                dismiss()
            } else {
                Toast.makeText(context, R.string.please_select_role, Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun setOnConfirmListener(callback: (String) -> Unit): ChooseRolePopup {
        onConfirmCallback = callback
        return this
    }
}
