/*
 * Shows a dataset access application in a bottom sheet and lets the viewer approve, reject,
 * force-withdraw or withdraw it, depending on the tab it was opened from. Callers pass the record
 * and tab through setData, either before or after the popup is created, and both onCreate and
 * setData rebind the text fields and button visibility. Each action calls DatasetService on the IO
 * dispatcher and gets its result through ApiCallback. A success switches back to Main, shows a
 * toast, reports whether the action was a revoke through onOperateCallback, and dismisses the
 * popup. All of this work runs in popupScope, which onDestroy cancels.
 */
package com.norlalor.app.clinicalDb.dataAuth.views

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.dataset.DatasetService
import com.norlalor.model.DatasetApplyTable
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupPosition
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class DataApplyDetailPopup(context: Context) : BottomPopupView(context) {

    // 申请数据
    private lateinit var dataApplyInfo: DatasetApplyTable

    /**
     * Runs on Main with a SupervisorJob, so one failed child coroutine does not cancel its
     * siblings. Once onDestroy cancels this scope, callbacks that arrive late and launch into it
     * no longer run their toast, callback or dismiss code.
     */
    val popupScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // 回调函数
    var onOperateCallback: ((isRevoke: Boolean) -> Unit)? = null

    // 标签
    private var tabTag = -1

    // 8. 控制按钮
    private val btnClose by lazy { findViewById<ImageButton>(R.id.btnClose) } // 关闭
    /**
     * This button approves an application: it sends status "1" with an empty comment.
     */
    private val btnSave by lazy { findViewById<ImageButton>(R.id.btn_save) } // 保存
    private val btnReject by lazy { findViewById<ImageButton>(R.id.btnReject) } // 拒绝
    private val btnRevoke by lazy { findViewById<ImageButton>(R.id.btnRevoke) } // 撤销
    private val btnMyRevoke by lazy { findViewById<ImageButton>(R.id.btnMyRevoke) } // 我的申请撤销


    // 1. 申请数据标题
    private val tvDataTitle by lazy { findViewById<TextView>(R.id.tv_title) }

    // 2. 申请人姓名
    private val tvApplicantName by lazy { findViewById<TextView>(R.id.tv_applicant_name) }

    // 3. 所属机构
    private val tvOwnerDept by lazy { findViewById<TextView>(R.id.tv_owner_name) }

    // 4. 申请有效时间
    private val tvValidTime by lazy { findViewById<TextView>(R.id.tv_valid) }

    // 5. 过滤条件  行标题
    private val layoutGoogleQuery by lazy { findViewById<LinearLayout>(R.id.layout_google_query) }
    private val layoutGoogleTitle by lazy { findViewById<LinearLayout>(R.id.layout_google_title) }
    private val tvFilterInfo by lazy { findViewById<TextView>(R.id.tv_google_query) } // 过滤条件

    // 6. 疾病领域
    private val tvDiseaseFields by lazy { findViewById<TextView>(R.id.tv_feild) }

    // 7. 申请理由
    private val tvReason by lazy { findViewById<TextView>(R.id.tv_reason) }
    override fun getImplLayoutId(): Int {
        return R.layout.popup_dateset_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        popupScope.cancel()
    }

    override fun onCreate() {
        super.onCreate()

        // The reject and withdraw dialogs open as separate popups, so this sheet is kept in place
        // when the keyboard appears.
        popupInfo.isMoveUpToKeyboard = false

        // 初始化视图
        initViews()
        // setData may not have been called yet. Reading the lateinit field without this check
        // would throw UninitializedPropertyAccessException, so binding is deferred until setData
        // runs.
        if (::dataApplyInfo.isInitialized){
            // 在 onCreate 中绑定数据，因为此时视图已初始化
            bindDataToView()

            // 设置按钮状态
            setBtnView()
        }
    }

    /**
     * 初始化点击事件
     */
    private fun initViews() {
        // 关闭按钮
        btnClose.setOnClickListener { dismiss() }

        // 待审批中的“通过”审批
        btnSave.setOnClickListener {
            datasetApply("1", "")
        }

        // 待审批中的“拒绝”审批
        btnReject.setOnClickListener {
            // Passing false here means that confirming the dialog sends a rejection (status "2")
            // rather than a cancellation.
            showRejectInputPopup(
                false,
                title = context.getString(R.string.tip),
                content = context.getString(R.string.enter_rejection_reason),
                inputContent = "",
                hint = context.getString(R.string.rejection_reason)
            )
        }


        // 审批通过后，管理员的“撤回”权限审批
        btnRevoke.setOnClickListener {
            // Passing true here means that a reason entered in the dialog goes to
            // datasetApplyCancel instead of datasetApply.
            showRejectInputPopup(
                true,
                title = context.getString(R.string.tip),
                content = context.getString(R.string.force_withdraw_this_authorization),
                inputContent = "",
                hint = context.getString(R.string.withdrawal_reason)
            )
        }

        // 我的申请“撤回申请”权限
        btnMyRevoke.setOnClickListener {
            // The applicant's own withdrawal needs no reason, so it uses a plain confirm dialog.
            showRejectInputWithoutInputPopup(
                title = context.getString(R.string.tip),
                content = context.getString(R.string.withdraw_this_request)
            )
        }
    }

    /**
     * 绑定数据到视图
     */
    private fun bindDataToView() {
        // 1. 数据标题
        tvDataTitle.text = dataApplyInfo.title

        // 2. 申请人姓名
        tvApplicantName.text = dataApplyInfo.applicantName

        // 3. 所属机构
        tvOwnerDept.text = dataApplyInfo.ownerName

        // 4. 申请有效时间
        tvValidTime.text = "${dataApplyInfo.validFrom}${context.getString(R.string.to)}${dataApplyInfo.validTo}"

        // A null or empty query hides both the value row and its title row, so no empty label is
        // left behind.
        if (dataApplyInfo.googleQuery == null || dataApplyInfo.googleQuery!!.isEmpty()){
            layoutGoogleQuery.visibility = View.GONE
            layoutGoogleTitle.visibility = View.GONE
        }else{
            layoutGoogleQuery.visibility = View.VISIBLE
            layoutGoogleTitle.visibility = View.VISIBLE
            // 5. 过滤条件
            tvFilterInfo.text = dataApplyInfo.googleQuery
        }

        // 6. 疾病领域
        tvDiseaseFields.text = dataApplyInfo.fields

        // 7. 申请理由
        val reasonSpanned = HtmlCompat.fromHtml(dataApplyInfo.reason ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
        tvReason.text = reasonSpanned
        // LinkMovementMethod makes links in the parsed HTML clickable. A transparent highlight
        // stops the tapped link from being tinted.
        tvReason.movementMethod = LinkMovementMethod.getInstance()
        tvReason.highlightColor = Color.TRANSPARENT

    }

    /**
     * 设置项目数据的方法
     * 用于外部调用来设置或更新数据
     */
    fun setData(dataApplyInfo: DatasetApplyTable, tabTag: Int): DataApplyDetailPopup {
        // The data is stored even before creation, so that onCreate can bind it later.
        this.dataApplyInfo = dataApplyInfo
        this.tabTag = tabTag

        // 如果Popup已经创建，则重新绑定数据
        if (isCreated) {
            // After creation the text fields and button visibility are both rebound.
            bindDataToView()
            // Button visibility depends on both tabTag and status, so it is recomputed together
            // with the text whenever the data changes.
            setBtnView()
        }
        // Returns this so the call can be chained with setOnOperateListener and the XPopup
        // builder.
        return this
    }

    /**
     * 设置回调
     */
    fun setOnOperateListener(callback: (isRevoke: Boolean) -> Unit): DataApplyDetailPopup {
        onOperateCallback = callback
        return this
    }

    // 设置按钮
    private fun setBtnView(){
        // Tab 0 shows only Approve and Reject, and Close is hidden. Tab 1 shows Close, plus Revoke
        // only when status is "1"; for example, status "2" leaves just Close. Tab 3 shows Close,
        // plus the applicant's withdraw button only when status is "0". Any other tag shows only
        // Close.
        when(tabTag){
            0 -> {
                btnReject.visibility = View.VISIBLE
                btnSave.visibility = View.VISIBLE
                btnClose.visibility = View.GONE
                btnRevoke.visibility = View.GONE
                btnMyRevoke.visibility = View.GONE
            }

            1 -> {
                btnReject.visibility = View.GONE
                btnSave.visibility = View.GONE
                btnMyRevoke.visibility = View.GONE
                btnClose.visibility = View.VISIBLE
                btnRevoke.visibility = View.VISIBLE

                if (dataApplyInfo.status != "1"){
                    btnRevoke.visibility = View.GONE
                }
            }

            3 -> {
                btnReject.visibility = View.GONE
                btnSave.visibility = View.GONE
                btnRevoke.visibility = View.GONE
                btnClose.visibility = View.VISIBLE
                btnMyRevoke.visibility = View.VISIBLE

                if (dataApplyInfo.status != "0"){
                    btnMyRevoke.visibility = View.GONE
                }
            }
            else -> {
                btnReject.visibility = View.GONE
                btnSave.visibility = View.GONE
                btnClose.visibility = View.VISIBLE
                btnRevoke.visibility = View.GONE
                btnMyRevoke.visibility = View.GONE
            }
        }
    }

    /**
     * 数据审批（通过或拒绝）
     */
    private fun datasetApply(status: String, approveComment: String) {
        // The try only catches exceptions thrown while DatasetService.datasetApprove is being
        // called. A request failure reported later arrives through onFailure instead.
        popupScope.launch(Dispatchers.IO) {
            try {
                DatasetService.datasetApprove(dataApplyInfo.id, status, approveComment, object :
                    ApiCallback<String> {
                    override fun onSuccess(data: String?) {
                        // The callback thread is not guaranteed to be Main, so the UI work is
                        // posted to Main through popupScope.
                        popupScope.launch(Dispatchers.Main) {

                            Toast.makeText(context, context.getString(R.string.modified), Toast.LENGTH_SHORT).show()
                            // Passes false because this is an approval or rejection. Cancellations
                            // and withdrawals pass true.
                            onOperateCallback?.invoke(false)
                            dismiss()
                        }
                    }

                    override fun onFailure(error: String) {
                        Log.e("Upload File Error", error)
                        popupScope.launch(Dispatchers.Main) {
                            Toast.makeText(context, context.getString(R.string.toast_modify_failed_colon, error), Toast.LENGTH_SHORT).show()
                        }
                    }

                })
            } catch (e: Exception) {
                // This launch is a child of the current coroutine in popupScope, so it is also
                // dropped if the scope has been cancelled.
                launch(Dispatchers.Main) {
                    Log.d("data node", "修改失败：" + e.message)
                    Toast.makeText(context, context.getString(R.string.toast_modify_failed_colon, e.message), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * 取消审批
     */
    private fun datasetApplyCancel(comment: String) {
        // 数据撤回
        popupScope.launch(Dispatchers.IO) {
            try {
                // Revokes an application that was already approved, sending the trimmed reason
                // entered by the admin.
                DatasetService.datasetApproveCancel(dataApplyInfo.id, comment, object :
                    ApiCallback<String> {
                    override fun onSuccess(data: String?) {
                        popupScope.launch(Dispatchers.Main) {
                            Toast.makeText(context, context.getString(R.string.modified), Toast.LENGTH_SHORT).show()
                            // Passes true so the listener can tell a revoke apart from an approval
                            // decision.
                            onOperateCallback?.invoke(true)
                            dismiss()
                        }
                    }

                    override fun onFailure(error: String) {
                        Log.e("Upload File Error", error)
                        popupScope.launch(Dispatchers.Main) {
                            Toast.makeText(context, context.getString(R.string.toast_modify_failed_colon, error), Toast.LENGTH_SHORT).show()
                        }
                    }

                })
            } catch (e: Exception) {
                launch(Dispatchers.Main) {
                    Log.d("data node", "修改失败：" + e.message)
                    Toast.makeText(context, context.getString(R.string.toast_modify_failed_colon, e.message), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * 拒绝
     */
    private fun showRejectInputPopup(isCancel: Boolean, title: String, content: String, inputContent: String, hint: String) {
        // The dialog is destroyed on dismiss, so a new instance is built on every click and no
        // input from an earlier dialog carries over.
        XPopup.Builder(context)
            .isDestroyOnDismiss(true) // 对于只使用一次的弹窗，推荐设置这个
            .isCenterHorizontal(true) // 是否与中心对齐，默认为false
            .popupPosition(PopupPosition.Top)
            .asInputConfirm(
                title,
                content,
                inputContent,
                context.getString(R.string.hint_enter_value, hint)
            ) { text ->
                // 处理点击确定执行的方法
                // text 是输入框的内容
                if (text.isNullOrBlank()) {
                    Toast.makeText(context, context.getString(R.string.toast_field_required, hint), Toast.LENGTH_SHORT).show()
                } else {
                    // 业务逻辑：使用 text 提交数据
                    if (isCancel){
                        // Leading and trailing spaces are trimmed before sending. For example, "
                        // bad data " is sent as "bad data".
                        datasetApplyCancel(text.trim())
                    }else{
                        // Status "2" is sent together with the trimmed reason as the approval
                        // comment. Approval instead sends "1" with an empty comment.
                        datasetApply("2", text.trim())
                    }

                }

            }
            .show()
    }

    /**
     * 不输入理由的普通提示框（例如撤回申请，不用输入拒绝理由）
     */
    private fun showRejectInputWithoutInputPopup(title: String, content: String) {
        XPopup.Builder(context)
            .isDestroyOnDismiss(true) // 对于只使用一次的弹窗，推荐设置这个
            .isCenterHorizontal(true) // 是否与中心对齐，默认为false
            .popupPosition(PopupPosition.Top)
            .asConfirm(
                title,
                content
            ) {
                // 处理点击确定执行的方法
                datasetWithdrawApply()
            }
            .show()
    }

    /**
     * 撤回申请（申请者）
     */
    private fun datasetWithdrawApply() {
        // 数据撤回
        popupScope.launch(Dispatchers.IO) {
            try {
                // Only the application id is sent, because this withdrawal carries no comment.
                DatasetService.datasetWithdrawApply(dataApplyInfo.id, object :
                    ApiCallback<String> {
                    override fun onSuccess(data: String?) {
                        popupScope.launch(Dispatchers.Main) {

                            Toast.makeText(context, context.getString(R.string.modified), Toast.LENGTH_SHORT).show()
                            // Reports true, the same as an admin revoke, so callers handle both
                            // withdrawal paths alike.
                            onOperateCallback?.invoke(true)
                            dismiss()
                        }
                    }

                    override fun onFailure(error: String) {
                        Log.e("Upload File Error", error)
                        popupScope.launch(Dispatchers.Main) {
                            Toast.makeText(context, context.getString(R.string.toast_modify_failed_colon, error), Toast.LENGTH_SHORT).show()
                        }
                    }

                })
            } catch (e: Exception) {
                launch(Dispatchers.Main) {
                    Log.d("data node", "修改失败：" + e.message)
                    Toast.makeText(context, context.getString(R.string.toast_modify_failed_colon, e.message), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

}
