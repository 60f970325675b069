/*
 * Shows a bottom list for choosing camera, gallery or file, and offers two helpers for the camera
 * path: a permission check and a content Uri for the photo to be saved into. show only dispatches
 * to the caller's lambdas. Checking permission and creating the Uri are left to the caller.
 */
package com.norlalor.activity.trial

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import java.io.File

/**
 * 「拍照 / 相册 / 文件」三选一弹层，使用 XPopup BottomList。
 */
object TrialUploadSource {

    /**
     * 弹出三选一。
     */
    fun show(
        activity: Activity,
        onCamera: () -> Unit,
        onAlbum: () -> Unit,
        onFile: () -> Unit
    ) {
        // The title is empty, and the callback's position follows the order of the array.
        // Reordering the labels therefore means changing the when branches too.
        XPopup.Builder(activity)
            .asBottomList(
                "",
                arrayOf(
                    AppStrings.get(R.string.tab_take_photo),
                    AppStrings.get(R.string.i18n_choose_from_gallery),
                    AppStrings.get(R.string.migration_upload_title_pick)
                )
            ) { position, _ ->
                when (position) {
                    0 -> onCamera()
                    1 -> onAlbum()
                    2 -> onFile()
                }
            }
            .show()
    }

    /**
     * Only checks the current grant; it does not ask for the permission.
     */
    fun hasCameraPermission(activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED

    /**
     * 拍照动作前创建一个临时图片 uri（写入 cacheDir，自动经 FileProvider 转换）。
     */
    fun createPhotoUri(activity: Activity, namePrefix: String): Uri {
        // Only a path is built here; no file is written. The millisecond suffix keeps names
        // distinct across calls. The authority must match a FileProvider declared for this
        // package, or getUriForFile throws.
        val tmp = File(activity.cacheDir, "${namePrefix}_${System.currentTimeMillis()}.jpg")
        return FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.fileprovider",
            tmp
        )
    }
}
