/*
 * Shows one row per logged-in device, with a name, a detail line and either a current-device
 * marker or a kick button that reports the device through onKickClick.
 */
package com.norlalor.adapter.im

import android.text.format.DateFormat
import android.view.View
import android.widget.TextView

import com.norlalor.model.DeviceInfo
import com.norlalor.utils.AppStrings
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class DeviceListAdapter : BaseQuickAdapter<DeviceInfo, BaseViewHolder>(R.layout.item_device) {

    var onKickClick: ((DeviceInfo) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: DeviceInfo) {
        // Uses the first non-null of name, model and ID, then a localized unknown label.
        holder.setText(R.id.tv_device_name, item.deviceName ?: item.deviceModel ?: item.deviceId ?: AppStrings.get(R.string.device_unknown))

        val sb = StringBuilder()
        // Builds the detail line as type, OS version, app version and login time, joined by " · ".
        // The type defaults to "Android", and a null version is skipped together with its
        // separator.
        sb.append(item.deviceType ?: "Android")
        item.osVersion?.let { sb.append(" · ").append(it) }
        item.appVersion?.let { sb.append(" · ").append(it) }
        // DateFormat.format treats loginTime as epoch milliseconds, and a value of zero or less
        // leaves the time out.
        if (item.loginTime > 0) {
            val time = DateFormat.format("yyyy-MM-dd HH:mm", item.loginTime)
            sb.append(" · ").append(time)
        }
        holder.setText(R.id.tv_device_detail, sb.toString())

        val tvCurrent = holder.getView<TextView>(R.id.tv_current)
        val btnKick = holder.getView<TextView>(R.id.btn_kick)

        if (item.isCurrent) {
            tvCurrent.visibility = View.VISIBLE
            btnKick.visibility = View.GONE
        } else {
            tvCurrent.visibility = View.GONE
            btnKick.visibility = View.VISIBLE
            // The listener is set only here. On the current device's row the button is hidden, so
            // a listener left from recycling cannot be clicked.
            btnKick.setOnClickListener { onKickClick?.invoke(item) }
        }
    }
}
