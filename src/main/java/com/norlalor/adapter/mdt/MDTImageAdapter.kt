/*
 * Shows MDT images as thumbnails whose URLs are resolved asynchronously through
 * DownloadPreviewService for the given module id. Each bind resets the view to a placeholder and
 * tags it with the requested image URL. The callback loads the thumbnail only if the view still
 * carries that tag and its hosting Activity is still alive. Late results for rows that have since
 * been recycled are therefore dropped.
 */
package com.norlalor.adapter.mdt

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.widget.ImageView
import com.norlalor.api.ApiCallback
import com.norlalor.api.download.DownloadPreviewService
import com.norlalor.model.MDTImage
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

class MDTImageAdapter(private val moduleId: String) :
    BaseQuickAdapter<MDTImage, BaseViewHolder>(R.layout.item_mdt_image) {

    private var onImageClick: ((MDTImage, Int) -> Unit)? = null

    fun setOnImageClick(listener: (MDTImage, Int) -> Unit) { onImageClick = listener }

    /**
     * These options are shared by every load; errors fall back to the same drawable as the
     * placeholder.
     */
    private val requestOptions = RequestOptions()
        .placeholder(R.drawable.ic_image)
        .error(R.drawable.ic_image)
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    override fun convert(holder: BaseViewHolder, item: MDTImage) {
        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        val requestImageUrl = item.imageUrl
        // Cancels any Glide load left over from an earlier bind of this recycled view before the
        // placeholder is shown.
        Glide.with(ivImage.context).clear(ivImage)
        ivImage.setImageResource(R.drawable.ic_image)
        // Records which URL this view now expects, so the callback can tell whether its result
        // still belongs here.
        ivImage.setTag(R.id.iv_image, requestImageUrl)
        if (!requestImageUrl.isNullOrBlank()) {
            DownloadPreviewService.resolveThumbnail(moduleId, requestImageUrl, object : ApiCallback<String> {
                override fun onSuccess(data: String?) {
                    val thumbnailUrl = DownloadPreviewService.toAbsoluteImageUrl(data) ?: return
                    // The check runs again inside post, because the view may be rebound or the
                    // Activity finished between the callback and the posted block.
                    if (!isHostAlive(ivImage.context) || ivImage.getTag(R.id.iv_image) != requestImageUrl) return
                    ivImage.post {
                        if (!isHostAlive(ivImage.context) || ivImage.getTag(R.id.iv_image) != requestImageUrl) return@post
                        Glide.with(ivImage.context)
                            .load(thumbnailUrl)
                            .apply(requestOptions)
                            .into(ivImage)
                    }
                }

                override fun onFailure(error: String) {
                    // On failure the placeholder stays in place.
                }
            })
        }

        ivImage.setOnClickListener {
            // The position is read at tap time, so it reflects later moves; it is -1 if the row is
            // no longer tied to an item.
            onImageClick?.invoke(item, holder.adapterPosition)
        }
    }

    /**
     * Walks the ContextWrapper chain to the first Activity and reports whether it is finishing or
     * destroyed; a chain with no Activity counts as alive.
     */
    private fun isHostAlive(context: Context?): Boolean {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return !current.isFinishing && !current.isDestroyed
            }
            current = current.baseContext
        }
        return true
    }
}
