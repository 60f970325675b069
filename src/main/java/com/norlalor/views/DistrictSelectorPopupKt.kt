@file:JvmName("DistrictSelectorPopupKt")

package com.norlalor.views

import android.content.Context
import android.view.View

import com.norlalor.ApplicationContext
import com.norlalor.api.TeamManager
import com.lxj.xpopup.XPopup

/**
 * Districts and the current selection are read from TeamManager once, at call time. A null
 * userName is shown as an empty string.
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
    val manager = TeamManager.getInstance(context)
    // A null district list becomes an empty list.
    val districts = manager.districts ?: emptyList()
    val selectedId = manager.selectedDistrict?.id
    XPopup.Builder(context)
        .animationDuration(200)
        .atView(view)
        .asCustom(
            DistrictSelectorPopup(context).setParams(
                userName ?: "",
                districts,
                selectedId,
                balance,
                wechatBound,
                { district ->
                    manager.saveSelectedDistrict(district.id, district.name)
                    // Both stores are written before selectCallback runs, so the callback runs
                    // after the new district is saved.
                    ApplicationContext.prefsManager.updateUserDepartment(district.id, district.name)
                    // The following lambdas are positional. Their order must match setParams,
                    // where clinic schedule comes last.
                    selectCallback()
                },
                { settingCallback() },
                { footerCallback() },
                { manageTeamCallback() },
                { wechatCallback() },
                { trustedAuthCallback() },
                { qrCodeCallback() },
                { clinicScheduleCallback() }
            )
        )
        .show()
}
