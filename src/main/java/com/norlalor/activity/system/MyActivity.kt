/*
 * Builds the "my" screen: the name, department and text avatar come from the stored user, then two
 * groups of inflated rows, where the dataset and subscription rows appear only when the
 * entitlement cache allows them. The space-usage row is always added first to groupMain, so
 * refreshSpaceUsageRow can later find it as child 0. fetchFileQuota runs on create and on every
 * resume. Its result is formatted, compared with the cached spaceUsageText on the UI thread, and
 * written into that first row only when it changed.
 */
package com.norlalor.activity.system

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.pay.PayService
import com.norlalor.app.dataset.MyDatasetActivity
import com.norlalor.app.paper.subscription.SubscriptionListActivity
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.FileQuotaData
import com.norlalor.utils.AvatarUtils
import com.norlalor.utils.EntitlementCache
import com.norlalor.utils.format.NumberFormatUtils
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityMyBinding

/**
 * 我的页面 Activity
 * 展示用户信息和功能列表，并提供设置入口。
 */
class MyActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityMyBinding
    /**
     * Last formatted usage text. It starts empty, so the space row is built with an empty value,
     * and a fetch that yields the same text causes no redraw.
     */
    private var spaceUsageText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.navigationBar.tvTitle.setText(getString(R.string.my_title))

        // 用户信息
        val user = ApplicationContext.getPrefsManager().user
        binding.tvUserName.setText(user?.name ?: "")
        binding.tvUserDept.setText(user?.department ?: "")
        // Without a stored user, the avatar is drawn from the localized generic user label instead
        // of a name.
        val avatarName = user?.name ?: getString(R.string.user)
        AvatarUtils.setupTextAvatar(binding.ivAvatar, avatarName)

        // 第一组：空间使用 + 我的账户 + 数据集 + 我的订阅（条件显示）
        buildGroupMain()

        // 第二组：设置
        buildGroupOther()

        // 拉取文件空间用量
        fetchFileQuota()
    }

    /**
     * Android calls onResume right after onCreate as well, so the first display of the screen
     * starts two quota fetches.
     */
    override fun onResume() {
        super.onResume()
        // 每次回到页面时刷新文件空间用量
        fetchFileQuota()
    }

    /** 构建主分组项：空间使用（只展示）+ 我的账户 + 数据集（条件显示）+ 我的订阅（条件显示） */
    private fun buildGroupMain() {
        // 空间使用
        addMyRow(binding.groupMain, R.drawable.ic_my_folder, Color.parseColor("#409EFF"),
            getString(R.string.my_space_usage), spaceUsageText, clickable = false)

        // 判断是否有数据集权益
        val hasDataset = EntitlementCache.canUse("MENU_DATASET")
        // 判断是否有文献订阅权益
        val hasLitSubscribe = EntitlementCache.canUse("CAP_LITERATURE_SUBSCRIBE")

        // 我的账户（始终显示，是最后一项时隐藏分隔线）
        val myAccountIsLast = !hasDataset && !hasLitSubscribe
        // isLast hides the divider. The account row is last only when neither entitlement row
        // follows, e.g. hasDataset=false and hasLitSubscribe=false gives true.
        addMyRow(binding.groupMain, R.drawable.ic_my_user, Color.parseColor("#FF9800"),
            getString(R.string.my_account), isLast = myAccountIsLast) {
            startActivity(Intent(this, MyAccountActivity::class.java))
        }

        // 数据集（仅有权益时显示）
        if (hasDataset) {
            // The dataset row is last unless the subscription row comes after it.
            addMyRow(binding.groupMain, R.drawable.ic_home_dataset, Color.parseColor("#28BEA0"),
                getString(R.string.my_dataset), isLast = !hasLitSubscribe) {
                MyDatasetActivity.start(this)
            }
        }

        // 我的订阅（仅有权益时显示）
        if (hasLitSubscribe) {
            addMyRow(binding.groupMain, R.drawable.ic_paper_bell, Color.parseColor("#409EFF"),
                getString(R.string.paper_my_sub), isLast = true) {
                SubscriptionListActivity.start(this)
            }
        }
    }

    /** 构建其他设置分组项 */
    private fun buildGroupOther() {
        // 设置
        addMyRow(binding.groupOther, R.drawable.ic_my_settings, Color.parseColor("#909399"),
            getString(R.string.settings_title), isLast = true) {
            startActivity(Intent(this, SettingsActivity::class.java))
        }
    }

    /**
     * 添加"我的"页的行项目（图标 + 文字 + 可选数值 + 箭头），并设置图标背景色。
     * 使用 item_my_row.xml 布局。
     * @param container 分组容器
     * @param iconRes 图标资源
     * @param bgColor 图标背景颜色
     * @param title 标题
     * @param value 右侧数值文本（null 则不显示）
     * @param clickable 是否可点击（显示箭头 + 点击回调）
     * @param isLast 是否为最后一项（隐藏分隔线）
     * @param onClick 点击回调
     */
    private fun addMyRow(
        container: LinearLayout,
        iconRes: Int,
        bgColor: Int,
        title: String,
        value: String? = null,
        clickable: Boolean = true,
        isLast: Boolean = false,
        onClick: (() -> Unit)? = null
    ) {
        // Inflating with attachToRoot false returns the row itself, so it can be configured before
        // the addView at the end.
        val row = layoutInflater.inflate(R.layout.item_my_row, container, false)
        val ivIconBg = row.findViewById<LinearLayout>(R.id.iv_icon_bg)
        val icon = row.findViewById<ImageView>(R.id.iv_icon)
        val tvTitle = row.findViewById<TextView>(R.id.tv_title)
        val tvValue = row.findViewById<TextView>(R.id.tv_value)
        val arrow = row.findViewById<ImageView>(R.id.iv_arrow)

        // 设置图标背景色（动态 tint）
        val bg = ContextCompat.getDrawable(this, R.drawable.bg_icon_rounded)
        // mutate gives this drawable its own state, so tinting one row's background does not
        // recolour other rows that use the same resource.
        bg?.mutate()?.setTint(bgColor)
        ivIconBg.background = bg

        icon.setImageResource(iconRes)
        tvTitle.setText(title)
        // A null value leaves tv_value untouched. The space row passes an empty string, so its
        // value view is shown and can be filled later.
        if (value != null) {
            tvValue.setText(value)
            tvValue.visibility = View.VISIBLE
        }
        if (clickable) {
            arrow.visibility = View.VISIBLE
            // If clickable is true but no onClick is passed, the row still gets a listener that
            // does nothing.
            row.setOnClickListener { onClick?.invoke() }
        }
        // 最后一项隐藏分隔线
        if (isLast) {
            row.findViewById<View>(R.id.v_seg).visibility = View.GONE
        }
        container.addView(row)
    }

    /** 拉取文件空间用量 */
    private fun fetchFileQuota() {
        PayService.fetchFileQuota(object : ApiCallback<FileQuotaData> {
            override fun onSuccess(data: FileQuotaData?) {
                // A null payload is ignored, and whatever text is already shown stays.
                if (data == null) return
                // 将 used 转换为合适单位展示
                val text = formatFileBytes(data.used)
                // The comparison, the field write and the view update all run together on the UI
                // thread.
                runOnUiThread {
                    if (spaceUsageText != text) {
                        spaceUsageText = text
                        // 更新空间使用行（第一个子 View）的值
                        refreshSpaceUsageRow()
                    }
                }
            }

            override fun onFailure(error: String) {
                // 静默失败，保持默认值
            }
        })
    }

    /** 刷新空间使用行的显示值（第一个子 View，使用 item_my_row 结构） */
    private fun refreshSpaceUsageRow() {
        // This relies on buildGroupMain adding the space row before any other child of groupMain.
        // Reordering there would write the usage into another row.
        val firstRow = binding.groupMain.getChildAt(0)
        firstRow?.findViewById<TextView>(R.id.tv_value)?.setText(spaceUsageText)
    }

    /** 格式化文件大小（自动选择单位） */
    private fun formatFileBytes(bytes: Double): String {
        // NaN, negative and zero inputs all map to "0 B".
        if (bytes.isNaN() || bytes < 0) return "0 B"
        if (bytes == 0.0) return "0 B"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var size = bytes
        var unitIndex = 0
        // Divides by 1024 until the size is below 1024 or the unit reaches TB, e.g. 1,572,864
        // bytes becomes 1536 KB, then 1.5 MB. Larger values stay in TB.
        while (size >= 1024.0 && unitIndex < units.size - 1) {
            size /= 1024.0
            unitIndex++
        }
        return "${NumberFormatUtils.formatNumber(size, null, 0, 2)} ${units[unitIndex]}"
    }
}
