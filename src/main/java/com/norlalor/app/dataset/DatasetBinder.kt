package com.norlalor.app.dataset

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.norlalor.model.DatasetCatalog
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.garrivel.aiyiyun.R

/**
 * Shared binders for the dataset tag row and thumbnail.
 */
object DatasetBinder {

    /**
     * Populate [container] with one pill per tag in [tags]. Hides the whole row when
     * [tags] is empty.
     */
    fun renderTags(container: FlexboxLayout, tags: List<DatasetDisplay.Tag>) {
        // Cleared before the empty check so a rebound container never keeps pills from a previous
        // item, even when the new list is empty and the row is hidden.
        container.removeAllViews()
        if (tags.isEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        val ctx = container.context
        val inflater = LayoutInflater.from(ctx)
        for (tag in tags) {
            // attachToRoot is false so inflate returns the pill itself, sized by the container's
            // layout params; it is added explicitly below.
            val pill = inflater.inflate(R.layout.item_dataset_tag, container, false) as TextView
            pill.text = tag.label
            // The when must cover every TagStyle, so a new style needs its own branch here.
            val (bgRes, textColorRes) = when (tag.style) {
                DatasetDisplay.TagStyle.TYPE -> R.drawable.bg_dataset_tag_type to R.color.home_accent_bright
                DatasetDisplay.TagStyle.CATEGORY -> R.drawable.bg_dataset_tag_category to R.color.home_text_2
                DatasetDisplay.TagStyle.GOLD -> R.drawable.bg_dataset_gold_pill to R.color.home_gold
            }
            pill.setBackgroundResource(bgRes)
            pill.setTextColor(ContextCompat.getColor(ctx, textColorRes))
            container.addView(pill)
        }
    }

    /**
     * Bind the thumbnail background + initial + remote image; the image view is hidden
     * when [item].image does not resolve to a url.
     */
    fun renderThumb(
        context: Context,
        flThumb: View,
        ivThumb: ImageView,
        tvInitial: TextView,
        item: DatasetCatalog,
    ) {
        // Background and initial are set before the image check, so they still show when there is
        // no url.
        flThumb.background = DatasetDisplay.thumbBackground(context, item)
        tvInitial.text = DatasetDisplay.thumbInitial(context, item)
        tvInitial.setTextColor(DatasetDisplay.thumbTextColor(context, item))
        val resolved = DatasetDisplay.resolveImage(item.image)
        if (resolved == null) {
            ivThumb.visibility = View.GONE
            return
        }
        ivThumb.visibility = View.VISIBLE
        // Clear any drawable left from a recycled holder before loading the new url
        ivThumb.setImageDrawable(null)
        Glide.with(ivThumb).load(resolved).into(ivThumb)
    }

}
