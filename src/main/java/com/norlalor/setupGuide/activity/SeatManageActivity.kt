/*
 * Manages the call seats of the signed-in user's department. Each resume fetches the seat list and
 * a config summary through CallSeatService, and every callback that touches views first hops to
 * the UI thread. Adapter row actions go to an edit popup (open or modify), a sync call, or a
 * confirmed close. Each successful action or popup callback reloads the list, so the screen
 * follows server state. Without a department, the list renders empty and the config card and
 * popups do nothing.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.call.CallSeatService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.setupGuide.adapter.SeatListAdapter
import com.norlalor.setupGuide.model.SeatDeptConfig
import com.norlalor.setupGuide.model.SeatInfo
import com.norlalor.setupGuide.model.SeatRole
import com.norlalor.setupGuide.popup.SeatConfigPopup
import com.norlalor.setupGuide.popup.SeatEditPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityCallSeatManageBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 坐席管理页。
 *
 * 展示当前部门的坐席列表（修改 / 开坐席 → [SeatEditPopup]，同步、关坐席）
 * 以及接入配置摘要卡（点开 → [SeatConfigPopup]）。
 *
 * 无部门时列表为空，并弹出提示。
 */
class SeatManageActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityCallSeatManageBinding
    /**
     * Set in onCreate before the first onResume, so render() can always reach it.
     */
    private lateinit var adapter: SeatListAdapter

    /** 当前用户的部门 id，没有则为空串。 */
    private val deptId: String
        get() = ApplicationContext.getPrefsManager().user?.deptId.orEmpty()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCallSeatManageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.seat_manage_title)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // The four handlers are passed by position (open, modify, sync, close), so their order
        // decides which row action runs which handler.
        adapter = SeatListAdapter(
            { openForm(it, isOpen = true) },
            { openForm(it, isOpen = false) },
            { syncSeat(it) },
            { confirmClose(it) }
        )
        binding.rvSeats.layoutManager = LinearLayoutManager(this)
        binding.rvSeats.adapter = adapter

        binding.cardConfig.setOnClickListener { openConfig() }

        // Only a tip; the screen stays open, and onResume still renders an empty list for a blank
        // department.
        if (deptId.isBlank()) {
            showSimpleTip(getString(R.string.seat_empty)) { }
        }
    }

    /**
     * Runs after onCreate and on every return to this screen, so the list and summary are
     * refetched each time.
     */
    override fun onResume() {
        super.onResume()
        loadSeats()
        loadConfigSummary()
    }

    /** 弹出接入配置弹窗；回调后刷新顶部摘要卡。 */
    private fun openConfig() {
        if (deptId.isBlank()) return
        XPopup.Builder(this)
            .autoFocusEditText(false)
            .asCustom(SeatConfigPopup(this, deptId) { loadConfigSummary() })
            .show()
    }

    /** 弹出坐席表单弹窗：[isOpen] 区分开坐席 / 修改信息；成功后刷新列表。 */
    private fun openForm(seat: SeatInfo, isOpen: Boolean) {
        if (deptId.isBlank()) return
        XPopup.Builder(this)
            .autoFocusEditText(false)
            .asCustom(SeatEditPopup(this, deptId, seat, isOpen) { loadSeats() })
            .show()
    }

    private fun loadSeats() {
        // 先置 0 防残旧值，render() 拿到 size 后覆盖
        binding.tvListTitle.text = getString(R.string.seat_list_title, 0)
        if (deptId.isBlank()) {
            render(emptyList()); return
        }
        CallSeatService.fetchSeats(deptId, object : ApiCallback<List<SeatInfo>> {
            // A null payload is treated as an empty list.
            override fun onSuccess(data: List<SeatInfo>?) = runOnUiThread { render(data.orEmpty()) }
            // A failed fetch clears the list instead of leaving stale rows, then shows the server
            // error.
            override fun onFailure(error: String) = runOnUiThread {
                render(emptyList()); toast(error)
            }
        })
    }

    private fun render(list: List<SeatInfo>) {
        binding.tvListTitle.text = getString(R.string.seat_list_title, list.size)
        // The empty placeholder and the zero count stay consistent because both derive from the
        // same list.
        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        adapter.setList(list)
    }

    /** 拉部门配置与角色列表，把所配角色名回显到顶部摘要卡（找不到则留空）。 */
    private fun loadConfigSummary() {
        if (deptId.isBlank()) return
        var roleId: String? = null
        var roleName: String? = null
        // 两个请求返回顺序不定，保留角色列表以便配置后到时也能解析名称
        var roles: List<SeatRole>? = null
        // Example: roles arrive first while roleId is still null, so the name is null and the card
        // is blank; config then sets roleId "r1", and because roles is no longer null the name is
        // resolved from the saved list.
        CallSeatService.fetchDeptConfig(deptId, object : ApiCallback<SeatDeptConfig> {
            override fun onSuccess(data: SeatDeptConfig?) = runOnUiThread {
                roleId = data?.cccRoleId
                if (roles != null) {
                    roleName = roles.orEmpty().firstOrNull { it.roleId == roleId }?.name
                }
                renderSummary(roleName, roleId)
            }
            // On failure roleId stays null, so the roles callback can only render a blank summary.
            override fun onFailure(error: String) { /* keep summary blank */ }
        })
        CallSeatService.fetchRoles(deptId, object : ApiCallback<List<SeatRole>> {
            override fun onSuccess(data: List<SeatRole>?) = runOnUiThread {
                roles = data
                roleName = data.orEmpty().firstOrNull { it.roleId == roleId }?.name
                renderSummary(roleName, roleId)
            }
            override fun onFailure(error: String) { /* keep summary blank */ }
        })
    }

    /** 角色 id 与名称都有才显示名称，否则留空。 */
    private fun renderSummary(name: String?, id: String?) {
        // A name is shown only when both the id and the name are non-blank; a configured id with
        // no matching role shows nothing.
        val text = when {
            id.isNullOrBlank() -> ""
            name.isNullOrBlank() -> ""
            else -> name
        }
        binding.tvConfigValue.text = text
    }

    private fun syncSeat(seat: SeatInfo) {
        // A null or blank seat id returns silently, with no request and no toast.
        val seatId = seat.seatId.orEmpty()
        if (seatId.isBlank()) return
        CallSeatService.syncSeat(seatId, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) = runOnUiThread {
                toast(getString(R.string.seat_sync_success))
                loadSeats()
            }
            override fun onFailure(error: String) = runOnUiThread { toast(error) }
        })
    }

    /** 关坐席前确认。 */
    private fun confirmClose(seat: SeatInfo) {
        // Falls back to a dash when the seat has no user name, so the confirm text is never blank.
        val who = seat.userName?.takeIf { it.isNotBlank() } ?: "—"
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm("", getString(R.string.seat_close_confirm, who),
                getString(R.string.cancel), getString(R.string.ok),
                { doClose(seat) }, {}, false)
            .show()
    }

    private fun doClose(seat: SeatInfo) {
        val seatId = seat.seatId.orEmpty()
        if (seatId.isBlank()) return
        // On success the list is reloaded so the closed seat's new state shows.
        CallSeatService.closeSeat(seatId, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) = runOnUiThread {
                toast(getString(R.string.seat_close_success))
                loadSeats()
            }
            override fun onFailure(error: String) = runOnUiThread { toast(error) }
        })
    }

    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    companion object {
        // Launches the screen with a plain intent that carries no extras, since the department
        // comes from preferences.
        fun start(context: Context) {
            context.startActivity(Intent(context, SeatManageActivity::class.java))
        }
    }
}
