/*
 * Makes the grid report the height of all its rows, so an enclosing scroll container does the
 * scrolling.
 */
package com.norlalor.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/** 放在可滚动容器中的日历网格：按全部内容测量高度，由外层负责滚动 */
class ScrollableCalendarGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Int.MAX_VALUE shr 2 is small enough to fit a MeasureSpec's size bits with AT_MOST.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
