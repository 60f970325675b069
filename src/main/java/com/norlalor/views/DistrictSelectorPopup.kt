package com.norlalor.views

import android.content.Context
import android.view.View

import com.norlalor.ApplicationContext
import com.norlalor.api.TeamManager
import com.lxj.xpopup.XPopup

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
    // A null district list becomes an empty list, so the popup always receives a list.
    val districts = teamManager.districts ?: emptyList()
    // This may be null when no district has been chosen yet. Its id is then passed as null and
    // nothing is marked as selected.
    val currentDistrict = teamManager.selectedDistrict

    // The popup is anchored to the view and animates for 200 ms. On selection, the district is
    // saved to TeamManager and to the prefs manager before selectCallback runs, so that callback
    // sees the new district. Callbacks the caller does not pass default to no-ops.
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
