/*
 * Shows one list built from two module lists passed in the launching intent, and when a row is
 * tapped it downloads a QR code image for that row's id and shows it in a popup. onCreate reads
 * both extras and fills items with module entries first and queue entries after, each in its
 * original order. QrListAdapter reads items by position and passes the tapped id back through a
 * lambda to downloadAndShowQrCode. That method calls FollowService and moves to the UI thread
 * before building the popup.
 */
package com.norlalor.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.base.BaseActivity
import com.norlalor.model.PubOperationModule
import com.norlalor.utils.AvatarUtils
import com.norlalor.views.QrCodeDisplayPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityQrSelectorBinding
import com.lxj.xpopup.XPopup

/**
 * 二维码选择器页面
 * 展示传入的模块与队列列表，
 * 点击后下载并显示二维码。
 */
class QrSelectorActivity : BaseActivity() {

    /**
     * Assigned at the start of onCreate, before any view is touched.
     */
    private lateinit var binding: ActivityQrSelectorBinding

    /** Pair<moduleTitle, moduleId> */
    private val items = mutableListOf<Pair<String, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQrSelectorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.text = getString(R.string.select_qr_target)

        // The as? cast gives null when the extra is absent or of another type, so each list can be
        // null independently.
        val modules = intent.getSerializableExtra(EXTRA_MODULES) as? ArrayList<PubOperationModule>
        val queues = intent.getSerializableExtra(EXTRA_QUEUES) as? ArrayList<PubOperationModule>

        // Example: modules is an empty list and queues is null, so both checks are true and the
        // screen closes with a toast. If either list has entries, the other may be null and is
        // skipped by the ?. calls below.
        if (modules.isNullOrEmpty() && queues.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.no_data), Toast.LENGTH_SHORT).show()
            finish()
            // Returning keeps the list and adapter setup below from running on a finishing
            // activity.
            return
        }

        modules?.forEach { module ->
            items.add(module.moduleTitle to module.id)
        }

        queues?.forEach { module ->
            items.add(module.moduleTitle to module.id)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same list instance, which is already full at this point, so no
        // change notification is needed.
        binding.recyclerView.adapter = QrListAdapter(items) { moduleId ->
            downloadAndShowQrCode(moduleId)
        }
    }

    /**
     * Every outcome ends in a popup: the image on success, or the load-failed state for a failure
     * or a null body.
     */
    private fun downloadAndShowQrCode(moduleId: String) {
        FollowService.downloadFollowQrCode(moduleId, object : ApiCallback<ByteArray> {
            override fun onSuccess(data: ByteArray?) {
                // runOnUiThread runs the block at once if already on the main thread and otherwise
                // posts it, so the popup is always created on the UI thread.
                runOnUiThread {
                    val popup = QrCodeDisplayPopup(this@QrSelectorActivity)
                    XPopup.Builder(this@QrSelectorActivity)
                        .animationDuration(200)
                        .asCustom(popup)
                        .show()

                    // The image or failure state is applied after show(), on the same popup
                    // instance.
                    if (data != null) {
                        popup.setQrCodeImage(data)
                    } else {
                        popup.showLoadFailed()
                    }
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread {
                    val popup = QrCodeDisplayPopup(this@QrSelectorActivity)
                    XPopup.Builder(this@QrSelectorActivity)
                        .animationDuration(200)
                        .asCustom(popup)
                        .show()
                    // The error text is not shown to the user; only the generic load-failed state
                    // appears.
                    popup.showLoadFailed()
                }
            }
        })
    }

    // ==================== RecyclerView Adapter ====================

    private inner class QrListAdapter(
        private val items: List<Pair<String, String>>,
        private val onItemClick: (String) -> Unit
    ) : RecyclerView.Adapter<QrListAdapter.ViewHolder>() {

        /**
         * The click listener is set once per holder and reads moduleId at click time, so a
         * recycled holder reports the id of its latest bind.
         */
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val iconIv: ImageView = itemView.findViewById(R.id.iv_icon)
            private val nameTv: TextView = itemView.findViewById(R.id.tv_name)
            private var moduleId: String? = null

            init {
                itemView.setOnClickListener {
                    // moduleId is null until the first bind, and taps before then are ignored.
                    moduleId?.let { onItemClick(it) }
                }
            }

            fun bind(name: String, mid: String) {
                moduleId = mid
                AvatarUtils.setupModuleTextAvatar(iconIv, name)
                nameTv.text = name
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // layoutInflater is the activity's inflater, reached through the inner classes.
            // attachToRoot is false because the RecyclerView adds the view itself.
            val view = layoutInflater.inflate(R.layout.item_qr_selector, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val (name, mid) = items[position]
            holder.bind(name, mid)
        }

        override fun getItemCount(): Int = items.size
    }

    /**
     * Callers must put ArrayList<PubOperationModule> values under these keys, or the casts in
     * onCreate yield null.
     */
    companion object {
        const val EXTRA_MODULES = "modules"
        const val EXTRA_QUEUES = "queues"
    }
}
