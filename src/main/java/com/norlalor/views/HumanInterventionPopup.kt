package com.norlalor.views

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * 人の介入が必要な場合に表示するポップアップダイアログ（中央表示）
 *
 * **機能概要：**
 * - カスタマイズ可能なタイトルとメッセージ表示対応
 * - 「はい」「いいえ」の2つの選択ボタンを提供
 * - 各選択に対応するコールバック関数の設定が可能
 *
 * **表示特徴：**
 * - 中央配置の表示レイアウト
 * - メッセージは指定された場合のみ表示
 *
 * @param context Android コンテキスト
 * @param title ダイアログタイトル（デフォルト：manual_review_required）
 * @param message ダイアログメッセージ（オプション）
 */
class HumanInterventionPopup(
    context: Context,
    private val title: String = context.getString(R.string.manual_review_required),
    private val message: String? = null
) : CenterPopupView(context) {

    // --- UI コンポーネント ---
    /** タイトル表示用テキストビュー */
    private val tvTitle: TextView by lazy { findViewById(R.id.tvTitle) }
    /** メッセージ表示用テキストビュー */
    private val tvMessage: TextView by lazy { findViewById(R.id.tvMessage) }
    /** 「はい」ボタン */
    private val btnYes: Button by lazy { findViewById(R.id.btnYes) }
    /** 「いいえ」ボタン */
    private val btnNo: Button by lazy { findViewById(R.id.btnNo) }

    // --- コールバック関数 ---
    /** 「はい」ボタンクリック時のコールバック */
    var onYesClick: (() -> Unit)? = null
    /** 「いいえ」ボタンクリック時のコールバック */
    var onNoClick: (() -> Unit)? = null

    /**
     * 「はい」ボタンクリック時のリスナー設定（Runnable版）
     *
     * @param listener 実行するRunnable
     */
    fun setOnYesClickListener(listener: Runnable) {
        // Wraps the Runnable so Java callers can set the callback. This replaces any earlier
        // onYesClick rather than adding to it.
        onYesClick = { listener.run() }
    }

    /**
     * 「いいえ」ボタンクリック時のリスナー設定（Runnable版）
     *
     * @param listener 実行するRunnable
     */
    fun setOnNoClickListener(listener: Runnable) {
        // Replaces any earlier onNoClick, the same way as the "yes" setter.
        onNoClick = { listener.run() }
    }

    /**
     * ダイアログレイアウトの指定
     *
     * @return レイアウトリソースID
     */
    override fun getImplLayoutId(): Int = R.layout.dialog_human_intervention

    /**
     * ダイアログ生成時の初期化処理
     *
     * **設定内容：**
     * - キーボード対応：無効
     * - 背景シャドウ：有効
     * - タイトル表示：カスタムまたはデフォルト
     * - メッセージ表示：指定された場合のみ表示
     * - ボタンクリック処理：ダイアログ閉鎖＋コールバック実行
     */
    override fun onCreate() {
        super.onCreate()

        // 基本設定
        popupInfo.apply {
            // The popup does not shift up when the keyboard opens.
            isMoveUpToKeyboard = false
            hasShadowBg = true // 背景シャドウを有効化
        }


        // タイトルを設定
        tvTitle.text = title


        // メッセージを設定（指定されている場合のみ表示）
        if (!message.isNullOrEmpty()) {
            tvMessage.text = message
            tvMessage.visibility = View.VISIBLE
        } else {
            // An empty message is treated like null, so the message view takes no space.
            tvMessage.visibility = View.GONE
        }

        // ボタンのクリックイベントを設定
        btnYes.setOnClickListener {
            // Dismissal is requested before the callback runs, and the callback fires even when it
            // is null-checked away.
            dismiss() // ダイアログを閉じる
            onYesClick?.invoke() // コールバックを実行
        }

        btnNo.setOnClickListener {
            dismiss() // ダイアログを閉じる
            onNoClick?.invoke() // コールバックを実行
        }
    }
}
