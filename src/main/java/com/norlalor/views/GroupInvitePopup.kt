/*
 * Bottom sheet that shows a group name, its invite link and a QR code for that link. Its buttons
 * copy the link, share it through the system chooser, or save the QR image to the Pictures
 * collection. setGroupInfo must be called before the popup is created, because onCreate reads
 * groupName and link once to fill the views and build the QR code. The QR bytes come from
 * QrCodeUtil.generateQrCode and are generated again when saving rather than kept from the display
 * step. All user messages go through showToast, which shows something only when the context is an
 * Activity.
 */
package com.norlalor.views

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.norlalor.utils.QrCodeUtil
import com.bumptech.glide.Glide
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * 群邀请弹窗
 *
 * 展示邀请链接 + 二维码，支持：
 * - 复制链接
 * - 一键分享（系统分享面板）
 * - 保存二维码到相册
 */
class GroupInvitePopup(context: Context) : BottomPopupView(context) {

    private var groupName: String = ""
    private var link: String = ""

    override fun getImplLayoutId(): Int = R.layout.popup_group_invite

    /**
     * Only stores the values; views already built in onCreate are not refreshed.
     */
    fun setGroupInfo(groupName: String, link: String) {
        this.groupName = groupName
        this.link = link
    }

    override fun onCreate() {
        super.onCreate()

        popupInfo.isMoveUpToKeyboard = false

        // These lookups are not null-safe, so the layout must contain every id used here or
        // onCreate fails.
        findViewById<TextView>(R.id.tv_group_name).text = groupName
        findViewById<TextView>(R.id.tv_link).text = link

        // 生成二维码
        val qrBytes = QrCodeUtil.generateQrCode(link)
        findViewById<ImageView>(R.id.iv_qr_code).let { ivQr ->
            if (qrBytes != null) {
                Glide.with(context)
                    .load(qrBytes)
                    .placeholder(R.drawable.qr_code)
                    .into(ivQr)
            } else {
                ivQr.setImageResource(R.drawable.qr_code)
            }
        }

        // 复制链接
        findViewById<View>(R.id.btn_copy_link).setOnClickListener {
            copyLink()
        }

        // 分享链接
        findViewById<View>(R.id.btn_share_link).setOnClickListener {
            shareLink()
        }

        // 保存二维码到相册
        findViewById<View>(R.id.btn_save_qr).setOnClickListener {
            saveQrCode()
        }

        // 关闭
        findViewById<View>(R.id.btn_close).setOnClickListener {
            dismiss()
        }
    }

    private fun copyLink() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(context.getString(R.string.group_invite_link), link)
        clipboard.setPrimaryClip(clip)
        showToast(context.getString(R.string.link_copied))
    }

    private fun shareLink() {
        // The format string receives the group name first and then the link.
        val shareText = context.getString(R.string.group_invite_share_text, groupName, link)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        // Wrapping the intent in a chooser makes the user pick the target app each time.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_link)))
    }

    private fun saveQrCode() {
        // The QR is rebuilt from link rather than read from the ImageView; if generation returns
        // null, the method returns without a message.
        val qrBytes = QrCodeUtil.generateQrCode(link) ?: return
        val bitmap = BitmapFactory.decodeByteArray(qrBytes, 0, qrBytes.size)
            ?: run {
                showToast(context.getString(R.string.save_to_album_failed))
                return
            }

        // The millisecond timestamp gives each save its own display name.
        val fileName = "group_qr_${System.currentTimeMillis()}.png"
        val contentValues = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // RELATIVE_PATH exists only from Android 10 (Q), so older versions insert without a
            // folder hint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }

        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            contentValues
        )
        if (uri != null) {
            try {
                // use closes the stream even if compress throws; PNG is lossless, so the quality
                // value 100 has no effect.
                context.contentResolver.openOutputStream(uri)?.use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                }
                showToast(context.getString(R.string.save_to_album_success))
            } catch (e: Exception) {
                showToast(context.getString(R.string.save_to_album_failed))
            }
        } else {
            showToast(context.getString(R.string.save_to_album_failed))
        }
    }

    private fun showToast(msg: String) {
        (context as? Activity)?.runOnUiThread {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }
}
