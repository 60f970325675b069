/*
 * Shows a team's trusted-device (passkey) records in a list and lets the user approve, reject or
 * remove each one. onCreate reads an organization node or a department id from the intent, builds
 * the adapter with its click callbacks, and loads the list. Each action first asks for
 * confirmation in a dialog, then calls PasskeyService, and on success reloads the whole list.
 * Service callbacks are posted back through runOnUiThread before they touch views or show toasts.
 */
package com.norlalor.activity.system

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.passkey.PasskeyService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.OrganizationNode
import com.norlalor.model.PassKey
import com.norlalor.model.RecordResponse
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityOrgListBinding
import java.io.Serializable

class TeamPasskeyManageActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityOrgListBinding
    /**
     * Assigned in setupRecyclerView; the success callback of requestDeviceList uses it, so setup
     * has to run before any load.
     */
    private lateinit var adapter: TrustDeviceListAdapter

    /**
     * When present, the node's id is used as the team id ahead of deptId; either one may be
     * absent.
     */
    private var organizationNode: OrganizationNode? = null
    private var deptId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrgListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On API 33 and above the typed overload is used. The result is cast with as?, so a
        // missing extra or one of another type leaves the field null instead of throwing.
        organizationNode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("ORG_NODE", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("ORG_NODE")
        } as? OrganizationNode
        deptId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("deptId", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("deptId")
        } as? String

        binding.navigationBar.tvTitle.setText(getString(R.string.trusted_devices))
        // The subtitle stays blank when there is no node or the node has no name.
        binding.navigationBar.tvSubTitle.text = organizationNode?.data?.name ?: ""

        setupRecyclerView()
        // This load depends on the adapter created on the line above.
        requestDeviceList()
        binding.headerView.tvTitle.setText(getString(R.string.trusted_device_management))
        binding.headerView.tvContent.setText( getString(R.string.review_manage_trusted_device))
    }

    private fun setupRecyclerView() {
        adapter = TrustDeviceListAdapter(
            onApproveClick = { device ->
                approveDevice(device)
            },
            onActionClick = { device ->
                if (device.status != 0) {
                    // Status 0 is the one the adapter labels pending and shows a reject button
                    // for; every other status, including unknown ones, leads to removal instead.
                    deleteDevice(device)
                } else {
                    rejectDevice(device)
                }
            }
        )

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
    }

    private fun approveDevice(device: PassKey) {
        showConfirmDialog(
            getString(R.string.review),
            getString(R.string.dialog_approve_device_message, device.username ?: getString(R.string.unknown_user)),
            getString(R.string.approve)
        ) {
            // A record without an id closes the dialog without calling the service.
            val id = device.id ?: return@showConfirmDialog
            PasskeyService.acceptDevice(id, object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        Toast.makeText(this@TeamPasskeyManageActivity, getString(R.string.device_request_approved), Toast.LENGTH_SHORT)
                            .show()
                        // The whole list is fetched again rather than patching one row, so every
                        // status shown comes from the server.
                        requestDeviceList()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(
                            this@TeamPasskeyManageActivity,
                            getString(R.string.toast_operation_failed, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }
    }

    private fun rejectDevice(device: PassKey) {
        showConfirmDialog(
            getString(R.string.review),
            getString(R.string.dialog_reject_device_message, device.username ?: getString(R.string.unknown_user)),
            getString(R.string.confirm_reject),
            "warning"
        ) {
            // As with approval, a record without an id sends no request.
            val id = device.id ?: return@showConfirmDialog
            PasskeyService.denyDevice(id, object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        Toast.makeText(this@TeamPasskeyManageActivity, getString(R.string.device_request_rejected), Toast.LENGTH_SHORT)
                            .show()
                        requestDeviceList()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(
                            this@TeamPasskeyManageActivity,
                            getString(R.string.toast_operation_failed, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }
    }

    private fun deleteDevice(device: PassKey) {
        // Builds the status word inserted into the removal message; for example, status 2 gives
        // the declined text, and any value outside 0 to 2 gives the unknown-status text.
        val statusLabel = when (device.status) {
            0 -> getString(R.string.pending)
            1 -> getString(R.string.approved_2)
            2 -> getString(R.string.declined)
            else -> getString(R.string.status_unknown)
        }

        showConfirmDialog(
            getString(R.string.confirm_removal),
            getString(R.string.dialog_remove_device_message, device.username ?: getString(R.string.unknown_user), statusLabel),
            getString(R.string.confirm_remove),
            "warning"
        ) {
            // A missing id makes confirmation a no-op.
            val id = device.id ?: return@showConfirmDialog
            PasskeyService.deleteTrustDevice(id, object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        Toast.makeText(this@TeamPasskeyManageActivity, getString(R.string.device记录removed), Toast.LENGTH_SHORT)
                            .show()
                        requestDeviceList()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(
                            this@TeamPasskeyManageActivity,
                            getString(R.string.toast_remove_failed, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
        }
    }

    /**
     * onConfirm runs only from the positive button; cancel passes no listener, so it just closes
     * the dialog.
     */
    private fun showConfirmDialog(
        title: String,
        message: String,
        confirmText: String,
        type: String = "info",
        onConfirm: () -> Unit
    ) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
            .setNegativeButton(getString(R.string.common_cancel), null)
            .show()
    }

    /**
     * Uses the node's id when a node was passed, even if that id is null; otherwise it uses
     * deptId, and it falls back to an empty string when both are null. For example, with no node
     * and deptId "d1" the request is made for "d1".
     */
    fun requestDeviceList() {
        PasskeyService.fetchTeamDeviceList(
            (if (organizationNode != null) organizationNode?.id else deptId) ?: "",
            callback = object : ApiCallback<RecordResponse<PassKey>> {
                override fun onSuccess(data: RecordResponse<PassKey>?) {
                    runOnUiThread {
                        // A null response or a null records list becomes an empty list, which
                        // clears the adapter and shows the empty view.
                        val records: MutableList<PassKey> = data?.records?.toMutableList() ?: mutableListOf()
                        adapter.setList(records)
                        binding.tvEmpty.visibility = if (records.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                // On failure the current rows and empty-view state are left as they were; only a
                // toast is shown.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(
                            this@TeamPasskeyManageActivity,
                            getString(R.string.toast_load_failed, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }
}
