package com.norlalor.activity.approval

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.passkey.PasskeyService
import com.norlalor.base.BaseActivity
import com.norlalor.model.PassKey
import com.norlalor.model.PmTodo
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityApprovalDetailBinding
import com.lxj.xpopup.XPopup
import java.io.Serializable

/**
 * 设备认证审批详情。
 */
class PassKeyApprovalActivity : BaseActivity() {

    private lateinit var binding: ActivityApprovalDetailBinding
    private lateinit var pmTodo: PmTodo
    /**
     * Stays null until requestDetail succeeds, so render and applicantName fall back to pmTodo
     * fields until then.
     */
    private var detailModel: PassKey? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityApprovalDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // API 33 and later use the typed overload, and older versions use the deprecated one. A
        // missing or non-PmTodo extra makes onCreate return before rendering or fetching, leaving
        // pmTodo unset.
        pmTodo = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PM", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PM")
        }) as? PmTodo ?: return
        binding.navigationBar.tvTitle.text = getString(R.string.approval_details)
        // This first pass can only show pmTodo data because detailModel is still null.
        render()
        updateActionBar(pmTodo.status)
        requestDetail()
    }

    private fun requestDetail() {
        PasskeyService.fetchDetail(pmTodo.businessId, object : ApiCallback<PassKey> {
            override fun onSuccess(data: PassKey?) {
                data ?: return
                runOnUiThread {
                    // The response can arrive after the user has left, and touching views or state
                    // then would be pointless.
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    detailModel = data
                    updateActionBar(data.status)
                    render()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (isFinishing || isDestroyed) return@runOnUiThread
                    Toast.makeText(this@PassKeyApprovalActivity, R.string.approval_detail_load_failed, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun updateActionBar(status: Int?) {
        binding.bottomBar.visibility = View.GONE
        if ((status ?: 0) == 0) {
            ApprovalDetailRenderer.setupActionBar(
                binding,
                true,
                { confirmDeny() },
                { confirmAccept() }
            )
        }
    }

    private fun render() {
        // The container must be cleared because render runs twice and would otherwise duplicate
        // every section.
        binding.contentContainer.removeAllViews()
        val model = detailModel
        // The subtitle joins the non-blank parts of applicant, department and apply time. For
        // example, applicant "A", a blank department and time "T" give "A · T".
        ApprovalDetailRenderer.addHero(
            binding.contentContainer,
            pmTodo.todoType,
            pmTodo.title,
            listOf(model?.username ?: pmTodo.applicantName, model?.deptName ?: pmTodo.applicantDeptName, model?.applyTime ?: pmTodo.applyTime)
                .filter { !it.isNullOrBlank() }
                .joinToString(" · "),
            model?.status ?: pmTodo.status
        )
        ApprovalDetailRenderer.addSection(
            binding.contentContainer,
            AppStrings.get(R.string.i18n_application_information),
            listOf(
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.activity_pending_approval_detail_applicant),
                    model?.username ?: pmTodo.applicantName
                ),
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.i18n_center),
                    model?.deptName ?: pmTodo.applicantDeptName
                ),
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.approval_detail_apply_time),
                    model?.applyTime ?: pmTodo.applyTime
                )
            )
        )
        // Each terminal row is added only for a non-blank value, but the section itself is added
        // even when the list ends up empty.
        val terminalRows = mutableListOf<ApprovalDetailRenderer.Row>()
        terminalInfo(model)?.let {
            terminalRows.add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_terminal_information), it))
        }
        model?.os?.takeIf { it.isNotBlank() }?.let {
            terminalRows.add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.approval_detail_os), it))
        }
        model?.browser?.takeIf { it.isNotBlank() }?.let {
            terminalRows.add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.approval_detail_browser), it))
        }
        model?.ip?.takeIf { it.isNotBlank() }?.let {
            terminalRows.add(ApprovalDetailRenderer.Row(AppStrings.get(R.string.i18n_ip_address), it))
        }
        ApprovalDetailRenderer.addSection(
            binding.contentContainer,
            AppStrings.get(R.string.i18n_terminal_information),
            terminalRows
        )

        model?.status?.takeIf { it != 0 }?.let { status ->
            val rows = mutableListOf(
                ApprovalDetailRenderer.Row(
                    AppStrings.get(R.string.i18n_review_status),
                    ApprovalDetailRenderer.statusText(this, status)
                )
            )
            if (!model?.auditUserName.isNullOrBlank()) {
                rows.add(
                    ApprovalDetailRenderer.Row(
                        AppStrings.get(R.string.i18n_reviewer),
                        model?.auditUserName
                    )
                )
            }
            if (!model?.auditTime.isNullOrBlank()) {
                rows.add(
                    ApprovalDetailRenderer.Row(
                        AppStrings.get(R.string.i18n_review_time),
                        model?.auditTime
                    )
                )
            }
            ApprovalDetailRenderer.addSection(
                binding.contentContainer,
                AppStrings.get(R.string.approval_detail_approval_info),
                rows
            )
        }
    }

    private fun terminalInfo(model: PassKey?): String? {
        val fromTodo = ApprovalDetailRenderer.stripHtml(pmTodo.summary)
            .removePrefix("设备：")
            .removePrefix("设备:")
            .trim()
        return fromTodo.ifBlank { model?.deviceName?.takeIf { it.isNotBlank() } }
    }

    /**
     * On success the screen closes after a toast. On failure the server's error text is shown and
     * the screen stays open for another attempt.
     */
    private fun acceptDevice() {
        PasskeyService.acceptDevice(pmTodo.businessId, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        Toast.makeText(this@PassKeyApprovalActivity, R.string.device_request_approved, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        Toast.makeText(this@PassKeyApprovalActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * Mirrors acceptDevice, with the rejected message on success.
     */
    private fun denyDevice() {
        PasskeyService.denyDevice(pmTodo.businessId, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        Toast.makeText(this@PassKeyApprovalActivity, R.string.device_request_rejected, Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    if (!isFinishing && !isDestroyed) {
                        Toast.makeText(this@PassKeyApprovalActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    private fun applicantName(): String = detailModel?.username ?: pmTodo.applicantName ?: "-"

    /**
     * acceptDevice runs only from the confirm button, and the cancel callback does nothing.
     */
    private fun confirmAccept() {
        XPopup.Builder(this).asConfirm(
            getString(R.string.approval_confirm_title),
            getString(R.string.approval_passkey_accept_message, applicantName()),
            getString(R.string.cancel),
            getString(R.string.approval_passkey_accept_confirm),
            { acceptDevice() },
            {},
            false
        ).show()
    }

    /**
     * denyDevice runs only from the confirm button, and cancelling leaves the item untouched.
     */
    private fun confirmDeny() {
        XPopup.Builder(this).asConfirm(
            getString(R.string.approval_confirm_title),
            getString(R.string.approval_passkey_deny_message, applicantName()),
            getString(R.string.cancel),
            getString(R.string.approval_passkey_deny_confirm),
            { denyDevice() },
            {},
            false
        ).show()
    }
}
