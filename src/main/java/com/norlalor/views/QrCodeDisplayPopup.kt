/*
 * Shows a QR code image from raw bytes in a bottom sheet, labels it with the stored user's name,
 * and can save the image to the gallery. The bytes may arrive before or after the view exists:
 * setQrCodeImage stores them in pendingBytes and loads them at once if the image view is found,
 * and onCreate loads any bytes stored earlier. The save button decodes those same stored bytes
 * into a bitmap and writes a PNG through MediaStore, reporting the result in a toast.
 */
package com.norlalor.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.norlalor.api.user.PrefsManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

/**
 * 二维码展示弹窗
 *
 * 使用示例：
 * ```kotlin
 * val popup = QrCodeDisplayPopup(context)
 * popup.setQrCodeImage(imageBytes)
 * XPopup.Builder(context).asCustom(popup).show()
 * ```
 */
class QrCodeDisplayPopup(context: Context) : BottomPopupView(context) {

    /**
     * Holds the last bytes given to setQrCodeImage and is shared by loading and saving; it stays
     * null until that call.
     */
    private var pendingBytes: ByteArray? = null

    override fun getImplLayoutId(): Int = R.layout.popup_qr_code_display

    override fun onCreate() {
        super.onCreate()
        popupInfo.isMoveUpToKeyboard = false

        // 加载图片
        pendingBytes?.let { loadImage(it) }

        // 设置用户昵称
        val userName = PrefsManager.getInstance(context).getUser()?.name ?: ""
        // An empty or missing name falls back to the generic title string.
        val labelText = if (userName.isNotEmpty()) context.getString(R.string.qr_code_user_label, userName) else context.getString(R.string.qr_code_title)
        findViewById<TextView?>(R.id.tvQrCodeLabel)?.text = labelText

        // 关闭按钮
        findViewById<View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        // 保存到相册按钮
        findViewById<View>(R.id.btnSaveToAlbum).setOnClickListener {
            // If no bytes have arrived yet, tapping save shows the load-failed message instead.
            pendingBytes?.let { saveQrCodeToAlbum(it) } ?: run {
                Toast.makeText(context, context.getString(R.string.qr_code_load_failed), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 设置二维码图片
     *
     * @param imageBytes 二维码图片的字节数组
     */
    fun setQrCodeImage(imageBytes: ByteArray) {
        pendingBytes = imageBytes
        // 如果 View 已经创建，立即更新图片
        findViewById<ImageView?>(R.id.ivQrCode)?.let { loadImage(imageBytes) }
    }

    @SuppressLint("CheckResult")
    private fun loadImage(imageBytes: ByteArray) {
        val ivQrCode = findViewById<ImageView?>(R.id.ivQrCode) ?: return
        Glide.with(context)
            .load(imageBytes)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.qr_code)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            )
            .into(ivQrCode)
    }

    private fun saveQrCodeToAlbum(bytes: ByteArray) {
        // Bytes that do not decode as an image give null here, which leads to the failure toast.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        if (bitmap == null) {
            showToast(context.getString(R.string.save_to_album_failed))
            return
        }
        // The millisecond timestamp keeps file names distinct across repeated saves.
        val fileName = "qr_code_${System.currentTimeMillis()}.png"
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            // RELATIVE_PATH exists only from Android Q onward; on older versions, the column is
            // omitted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        if (uri == null) {
            showToast(context.getString(R.string.save_to_album_failed))
            return
        }
        try {
            // use closes the stream even if compress throws, and any exception leads to the
            // failure toast.
            context.contentResolver.openOutputStream(uri)?.use { os ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
            }
            showToast(context.getString(R.string.save_to_album_success))
        } catch (e: Exception) {
            showToast(context.getString(R.string.save_to_album_failed))
        }
    }

    /**
     * A toast appears only when the context is an Activity, and it is posted to that Activity's UI
     * thread; with any other context, nothing is shown.
     */
    private fun showToast(message: String) {
        (context as? Activity)?.let {
            it.runOnUiThread { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Lets callers report that the image bytes could not be obtained.
     */
    fun showLoadFailed() {
        showToast(context.getString(R.string.qr_code_load_failed))
    }
}
