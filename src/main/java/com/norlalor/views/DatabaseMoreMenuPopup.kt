/*
 * Shows a drop-down menu with three rows; tapping a row runs its stored callback and then closes
 * the menu. Callbacks and trial-row visibility are set through setters that return the popup for
 * chaining. trialVisible is read only in onCreate, so setTrialVisible must be called before the
 * popup is created.
 */
package com.norlalor.views

import android.content.Context
import android.view.View

import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.AttachPopupView

/**
 * 数据库更多操作菜单弹窗
 * 包含新建数据库、新建队列和发起临床试验选项
 */
class DatabaseMoreMenuPopup(context: Context) : AttachPopupView(context) {

    private var onNewDatabaseClick: (() -> Unit)? = null
    private var onNewQueueClick: (() -> Unit)? = null
    private var onNewTrialClick: (() -> Unit)? = null
    /**
     * Defaults to true, so the trial row shows unless it is turned off.
     */
    private var trialVisible: Boolean = true

    /**
     * 设置是否显示临床试验菜单项
     */
    fun setTrialVisible(visible: Boolean): DatabaseMoreMenuPopup {
        this.trialVisible = visible
        return this
    }

    /**
     * 设置新建数据库回调
     */
    fun setOnNewDatabaseClickListener(listener: () -> Unit): DatabaseMoreMenuPopup {
        this.onNewDatabaseClick = listener
        return this
    }

    /**
     * 设置新建队列回调
     */
    fun setOnNewQueueClickListener(listener: () -> Unit): DatabaseMoreMenuPopup {
        this.onNewQueueClick = listener
        return this
    }

    /**
     * 设置发起临床试验回调
     */
    fun setOnNewTrialClickListener(listener: () -> Unit): DatabaseMoreMenuPopup {
        this.onNewTrialClick = listener
        return this
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_database_more_menu

    override fun onCreate() {
        super.onCreate()

        // 禁用键盘自动上移
        popupInfo.isMoveUpToKeyboard = false

        // 新建数据库
        findViewById<View>(R.id.layout_new_database).setOnClickListener {
            // If no listener is set the call is skipped, but the menu still closes.
            onNewDatabaseClick?.invoke()
            dismiss()
        }

        // 新建队列
        findViewById<View>(R.id.layout_new_queue).setOnClickListener {
            onNewQueueClick?.invoke()
            dismiss()
        }

        // 发起临床试验（控制显示/隐藏）
        findViewById<View>(R.id.layout_new_trial).apply {
            // GONE removes the row from the layout; its click listener is attached either way.
            visibility = if (trialVisible) View.VISIBLE else View.GONE
            setOnClickListener {
                onNewTrialClick?.invoke()
                dismiss()
            }
        }
    }
}
