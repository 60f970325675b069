/*
 * Turns an image Uri or local file into a downscaled JPEG in the app cache directory, or returns
 * null on any exception. compress first copies the Uri to a local file through FileUtils, then
 * hands that file to compressFile. compressFile reads only the bounds, picks a size that fits
 * within 1280x1280 while keeping the aspect ratio, scales the full bitmap, and re-encodes at
 * falling quality until the file fits under the size cap.
 */
package com.norlalor.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * 图片压缩工具类
 * 将 Uri 转换为压缩后的本地文件
 */
object ImageCompressor {
    
    // 压缩参数
    private const val MAX_WIDTH = 1280
    private const val MAX_HEIGHT = 1280
    private const val QUALITY = 85
    /**
     * Byte threshold for the re-encode loop: 500 * 1024 = 512000 bytes.
     */
    private const val MAX_FILE_SIZE = 500 * 1024L // 500KB
    
    /**
     * 压缩图片 Uri 为本地文件
     * @param context 上下文
     * @param uri 原始图片 Uri
     * @return 压缩后的本地文件，失败返回 null
     */
    fun compress(context: Context, uri: Uri): File? {
        // 先复制到本地
        val localFile = FileUtils.copyUriToLocalFile(context, uri) ?: return null
        
        // 压缩
        return compressFile(context, localFile)
    }
    
    /**
     * 压缩本地图片文件
     * @param context 上下文
     * @param sourceFile 源文件
     * @return 压缩后的文件，失败返回 null
     */
    fun compressFile(context: Context, sourceFile: File): File? {
        return try {
            // 读取原始图片尺寸
            val options = BitmapFactory.Options().apply {
                // A bounds-only decode fills outWidth and outHeight without allocating pixel
                // memory.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(sourceFile.absolutePath, options)
            
            val originalWidth = options.outWidth
            val originalHeight = options.outHeight
            
            // 计算缩放比例
            var targetWidth = originalWidth
            var targetHeight = originalHeight
            
            // Scales only when a side is over its limit. The longer side is pinned to 1280 and the
            // other follows the ratio: 4000x3000 gives ratio 1.333 and 1280x960, 1000x2000 gives
            // 640x1280, and a square goes to the else branch.
            if (originalWidth > MAX_WIDTH || originalHeight > MAX_HEIGHT) {
                val widthRatio = originalWidth.toFloat() / originalHeight.toFloat()
                if (originalWidth > originalHeight) {
                    targetWidth = MAX_WIDTH
                    targetHeight = (MAX_WIDTH / widthRatio).toInt()
                } else {
                    targetHeight = MAX_HEIGHT
                    targetWidth = (MAX_HEIGHT * widthRatio).toInt()
                }
            }
            
            // 加载并缩放图片
            val bitmap = BitmapFactory.decodeFile(sourceFile.absolutePath)
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
            
            // 创建目标文件
            val destFile = File(context.cacheDir, "compressed_${System.currentTimeMillis()}.jpg")
            
            // 压缩输出
            var quality = QUALITY
            FileOutputStream(destFile).use { out ->
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            }
            
            // 如果文件过大，继续压缩
            while (destFile.length() > MAX_FILE_SIZE && quality > 50) {
                quality -= 10
                FileOutputStream(destFile).use { out ->
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
                }
            }
            
            // 释放 Bitmap
            if (bitmap != scaledBitmap) {
                bitmap.recycle()
            }
            scaledBitmap.recycle()
            
            destFile
        } catch (e: Exception) {
            null
        }
    }
}
