/*
 * Shows the account's devices and lets the user kick one. onCreate binds the views, wires the
 * adapter's kick click to a confirmation dialog and starts the first load. Loading shows a spinner
 * and fetches the list. It marks the entry whose deviceId equals this device's ANDROID_ID, then
 * fills the adapter and toggles the empty view. Kicking goes through confirmKickDevice, then
 * kickDevice, and a successful kick reloads the list. Every UI update from the service callbacks
 * is wrapped in runOnUiThread, so callbacks delivered off the main thread stay safe to touch
 * views.
 */
package com.norlalor.activity.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.adapter.im.DeviceListAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.sms.DeviceService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DeviceInfo
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityDeviceListBinding

/**
 * 设备管理页 — 调用设备列表 API，支持踢出设备
 */
class DeviceListActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityDeviceListBinding
    private lateinit var adapter: DeviceListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDeviceListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.my_devices)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        adapter = DeviceListAdapter()
        // The adapter only reports which device was tapped. Confirmation and the network call stay
        // in this activity.
        adapter.onKickClick = { device -> confirmKickDevice(device) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        loadDevices()
    }

    private fun loadDevices() {
        showLoading()
        DeviceService.fetchDeviceList(object : ApiCallback<List<DeviceInfo>> {
            override fun onSuccess(data: List<DeviceInfo>?) {
                // A null payload is treated as an empty list, so the empty view is shown instead
                // of failing.
                val list = data ?: emptyList()
                // The ID is read once per load and compared with every item. An item with a null
                // deviceId never equals this non-null string.
                val currentDeviceId = getAndroidId()
                // 标记当前设备
                val marked = list.map { item ->
                    item.copy(isCurrent = (item.deviceId == currentDeviceId))
                }
                runOnUiThread {
                    hideLoadingPop()
                    adapter.setList(marked.toMutableList())
                    // The empty view tracks the list shown, including after a reload that follows
                    // a kick.
                    binding.tvEmpty.visibility = if (marked.isEmpty()) View.VISIBLE else View.GONE
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(
                        this@DeviceListActivity,
                        AppStrings.get(R.string.device_list_failed_fmt, error),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        })
    }

    private fun confirmKickDevice(device: DeviceInfo) {
        // A device without an ID cannot be kicked, so the method returns silently and no dialog
        // opens.
        val deviceId = device.deviceId ?: return
        showConfirmDialog(
            getString(R.string.kick_device_confirm),
            getString(R.string.my_devices),
            onConfirm = {
                kickDevice(deviceId)
            },
        )
    }

    private fun kickDevice(deviceId: String) {
        showLoading()
        DeviceService.kickDevice(deviceId, object : ApiCallback<Any?> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(this@DeviceListActivity, R.string.kick_device_success, Toast.LENGTH_SHORT).show()
                    // Reloading shows the loading popup again and refreshes the whole list from
                    // the server, so the kicked device disappears.
                    loadDevices()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    hideLoadingPop()
                    Toast.makeText(
                        this@DeviceListActivity,
                        AppStrings.get(R.string.im_kick_failed_fmt, error),
                        Toast.LENGTH_SHORT,
                    ).show()
                }
            }
        })
    }

    @Suppress("HardwareIds")
    private fun getAndroidId(): String {
        // A null ANDROID_ID becomes an empty string, keeping the return type non-null.
        return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }

    companion object {
        @JvmStatic
        fun intent(context: Context): Intent =
            Intent(context, DeviceListActivity::class.java)
    }
}
