/*
 * Opens an account menu attached to an anchor view, with the user's name, an optional balance, a
 * selectable district list and a set of menu entries. showDistrictSelector reads the districts and
 * the current selection from TeamManager, fills the popup through setParams and shows it. Picking
 * a district saves it to both TeamManager and the prefs manager before selectCallback runs.
 * setParams must be called before the popup is shown, because onCreate builds everything from the
 * fields it fills.
 */
package com.norlalor.views

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norlalor.ApplicationContext
import com.norlalor.adapter.PersonalAdapter
import com.norlalor.api.TeamManager
import com.norlalor.model.PubDept
import com.norlalor.utils.MoneyFormat
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.AttachPopupView

/**
 * 显示科室选择弹窗
 * 
 * 简化科室选择器的使用
 */
fun showDistrictSelector(
    context: Context,
    view: View,
    userName: String?,
    balance: Double? = null,
    selectCallback: () -> Unit,
    settingCallback: () -> Unit,
    footerCallback: () -> Unit,
    manageTeamCallback: () -> Unit,
    clinicScheduleCallback: () -> Unit = {},
    wechatBound: Boolean = false,
    wechatCallback: () -> Unit = {},
    trustedAuthCallback: () -> Unit = {},
    qrCodeCallback: () -> Unit = {}
) {
    val teamManager = TeamManager.getInstance(context)
    // A null district list becomes an empty list, so the popup then opens with no rows. A missing
    // selection passes a null id on to the adapter.
    val districts = teamManager.districts ?: emptyList()
    val currentDistrict = teamManager.selectedDistrict

    // setParams returns the popup itself, so it goes straight into asCustom; the popup opens
    // against view with a 200ms animation.
    XPopup.Builder(context)
        .animationDuration(200)
        .atView(view)
        .asCustom(
            DistrictSelectorPopup(context)
                .setParams(
                    userName = userName ?: "",
                    districts = districts,
                    selectedDistrictId = currentDistrict?.id,
                    balance = balance,
                    wechatBound = wechatBound,
                    onDistrictSelected = { district ->
                        teamManager.saveSelectedDistrict(district.id, district.displayName)
                        ApplicationContext.getPrefsManager().updateUserDepartment(
                            district.id,
                            district.displayName
                        )
                        selectCallback.invoke()
                    },
                    onSettingsClicked = {
                        settingCallback.invoke()
                    },
                    onExitClicked = {
                        footerCallback.invoke()
                    },
                    onTeamManagementClicked = {
                        manageTeamCallback.invoke()
                    },
                    onWechatManageClicked = {
                        wechatCallback.invoke()
                    },
                    onTrustedAuthClicked = {
                        trustedAuthCallback.invoke()
                    },
                    onQrCodeClicked = {
                        qrCodeCallback.invoke()
                    },
                    onClinicScheduleClicked = {
                        clinicScheduleCallback.invoke()
                    }
                )
        )
        .show()
}

/**
 * 科室选择弹窗：用户名、余额、科室列表（点选切换）及设置、团队管理、微信、可信认证、二维码、出诊时间、退出入口。
 */
class DistrictSelectorPopup(context: Context) : AttachPopupView(context) {
    /**
     * These defaults hold until setParams overwrites them, and onCreate reads them once to build
     * the UI.
     */
    private var userName = ""
    private var districts: List<PubDept> = emptyList()
    private var selectedDistrictId: String? = null
    private var balance: Double? = null
    private var wechatBound = false
    /**
     * Pairs of view id and click action, built in setParams; onCreate gives each of these views a
     * click listener.
     */
    private var actions: List<Pair<Int, () -> Unit>> = emptyList()
    private var onDistrictSelected: (PubDept) -> Unit = {}

    fun setParams(
        userName: String,
        districts: List<PubDept>,
        selectedDistrictId: String?,
        balance: Double?,
        wechatBound: Boolean,
        onDistrictSelected: (PubDept) -> Unit,
        onSettingsClicked: () -> Unit,
        onExitClicked: () -> Unit,
        onTeamManagementClicked: () -> Unit,
        onWechatManageClicked: () -> Unit,
        onTrustedAuthClicked: () -> Unit,
        onQrCodeClicked: () -> Unit,
        onClinicScheduleClicked: () -> Unit,
    ) = apply {
        this.userName = userName
        this.districts = districts
        this.selectedDistrictId = selectedDistrictId
        this.balance = balance
        this.wechatBound = wechatBound
        this.onDistrictSelected = onDistrictSelected
        // Seven entries: settings, team management, WeChat, trusted auth, QR code, clinic schedule
        // and exit. Each id must exist in popup_district_selector, because onCreate looks it up
        // with findViewById.
        actions = listOf(
            R.id.tvSettings to onSettingsClicked, R.id.tvManageTeam to onTeamManagementClicked,
            R.id.tvWechat to onWechatManageClicked, R.id.tvTrustedAuth to onTrustedAuthClicked,
            R.id.tvQrCode to onQrCodeClicked, R.id.tvClinicSchedule to onClinicScheduleClicked, R.id.tvExit to onExitClicked,
        )
    }

    override fun getImplLayoutId(): Int = R.layout.popup_district_selector

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvUserName).text = userName
        findViewById<TextView>(R.id.tvBalance).apply {
            // A null balance hides the row entirely; otherwise the row shows the amount, formatted
            // by MoneyFormat, inside the account_balance_after_fmt string.
            visibility = if (balance == null) View.GONE else View.VISIBLE
            balance?.let { text = context.getString(R.string.account_balance_after_fmt, MoneyFormat.amount(it)) }
        }
        // Only the label depends on wechatBound; a click runs onWechatManageClicked in either
        // state.
        findViewById<TextView>(R.id.tvWechat).setText(if (wechatBound) R.string.district_selector_wechat_bound else R.string.bind_wechat)
        findViewById<RecyclerView>(R.id.rvDistricts).apply {
            layoutManager = LinearLayoutManager(context)
            // The adapter receives the selected id along with the list. A row click dismisses the
            // popup first and then passes that district to onDistrictSelected.
            adapter = PersonalAdapter(districts, selectedDistrictId, true).apply {
                onItemClickListener = { district ->
                    dismiss()
                    onDistrictSelected(district)
                }
            }
        }
        actions.forEach { (id, action) ->
            findViewById<View>(id).setOnClickListener {
                // Every menu entry closes the menu first and then runs its own action.
                dismiss()
                action()
            }
        }
    }
}
