/*
 * Shows a bottom-sheet form for a team name and optional center details, then passes the trimmed
 * values to a callback set by the caller. The constructor flags decide the title, whether the
 * description shows and which rows are hidden; all of this is applied once in onCreate. The OK
 * button checks the input, calls the callback and then closes the popup. The team name is always
 * required, and the center name is required only outside simple mode.
 */
package com.norlalor.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

import kotlin.text.trim

/**
 * 创建团队弹窗 - 底部弹窗样式
 * 从底部弹起
 */
@SuppressLint("ViewConstructor")
class CreateTeamPopup(
    context: Context,
    private val titleValue: String? = context.getString(R.string.create_team),
    private val simpleMode: Boolean = false,
    private val showDeptCode: Boolean = true,
    private val descriptionRes: Int = R.string.dialog_creat_team_used_patient_management_data,
    private val showDescription: Boolean = false
) : BottomPopupView(context) {
    
    private val edTeamName: EditText by lazy { findViewById(R.id.ed_name) }
    private val edCenterName: EditText by lazy { findViewById(R.id.ed_name_short) }
    private val edCenterAbbr: EditText by lazy { findViewById(R.id.ed_center_abbr) }
    private val edDeptCode: EditText by lazy { findViewById(R.id.ed_dept_code) }
    private val edDistrict: EditText by lazy { findViewById(R.id.ed_district) }
    private val tvTitle: TextView by lazy { findViewById(R.id.tvTitle) }

    /**
     * Stays null until setOnConfirmListener is called. If it is still null, OK still checks the
     * input and closes the popup, but no data is passed on.
     */
    private var onConfirmCallback: ((teamName: String, centerName: String, centerAbbr: String, deptCode: String, district: String) -> Unit)? = null
    
    /**
     * 获取布局ID
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_creat_team
    
    override fun onCreate() {
        super.onCreate()
        // 禁用键盘自动上移
        popupInfo.isMoveUpToKeyboard = false

        // A null titleValue leaves the title empty.
        tvTitle.text = titleValue
        findViewById<TextView>(R.id.tv_description).apply {
            visibility = if (showDescription) View.VISIBLE else View.GONE
            if (showDescription) {
                setText(descriptionRes)
            }
        }
        // The dept code row is hidden if showDeptCode is false or if simpleMode is true. This only
        // hides the view; outside simple mode the field is still read and its text is still passed
        // to the callback.
        if (!showDeptCode) {
            findViewById<View>(R.id.ly_dept_code).visibility = View.GONE
        }
        if (simpleMode) {
            findViewById<View>(R.id.ly_sfbt).visibility = View.GONE
            findViewById<View>(R.id.ly_center_abbr).visibility = View.GONE
            findViewById<View>(R.id.ly_dept_code).visibility = View.GONE
            findViewById<View>(R.id.ly_district).visibility = View.GONE
        }

        // 关闭按钮
        findViewById<View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        
        // 确定按钮
        findViewById<View>(R.id.btnOK).setOnClickListener {
            // Trimming means input made only of spaces counts as empty and fails the check.
            val teamName = edTeamName.text.toString().trim()
            if (teamName.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.team_name_required), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // In simple mode this check is skipped, and the four extra values are sent as empty
            // strings whatever the hidden fields contain.
            if (!simpleMode && edCenterName.text.toString().trim().isEmpty()) {
                Toast.makeText(context, context.getString(R.string.center_name_required), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // 回调返回数据
            onConfirmCallback?.invoke(
                teamName,
                if (simpleMode) "" else edCenterName.text.toString().trim(),
                if (simpleMode) "" else edCenterAbbr.text.toString().trim(),
                if (simpleMode) "" else edDeptCode.text.toString().trim(),
                if (simpleMode) "" else edDistrict.text.toString().trim()
            )
            // Closes only after the callback returns, so the callback runs while the popup is
            // still showing.
            dismiss()
        }
    }
    
    /**
     * 设置确定按钮的回调
     */
    fun setOnConfirmListener(callback: (teamName: String, centerName: String, centerAbbr: String, deptCode: String, district: String) -> Unit): CreateTeamPopup {
        // Returns this so the call can be chained onto the constructor before the popup is shown.
        this.onConfirmCallback = callback
        return this
    }
}
