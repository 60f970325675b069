package com.norlalor.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ScrollView

/**
 * Keyboard dismissal and rounded drawable backgrounds for grouped items / cards.
 */
object ViewUtils {
    fun hideKeyboardAndClearFocus(activity: Activity) {
        // Falls back to the decor view so a window token is still available when nothing has
        // focus. Returns without doing anything if the activity has no window.
        val target = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(target.windowToken, 0)
        target.clearFocus()
    }

    @Suppress("ClickableViewAccessibility")
    fun dismissKeyboardOnBlankTouch(root: View) {
        // The root always gets the listener. Below it, only ScrollView descendants do, so other
        // child views keep their own touch handling.
        attachBlankTouchDismiss(root)
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                // The search starts at the children because the root already has its listener.
                attachBlankTouchDismissToScrollViews(root.getChildAt(i))
            }
        }
    }

    @Suppress("ClickableViewAccessibility")
    private fun attachBlankTouchDismissToScrollViews(view: View) {
        if (view is ScrollView) {
            attachBlankTouchDismiss(view)
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                attachBlankTouchDismissToScrollViews(view.getChildAt(i))
            }
        }
    }

    @Suppress("ClickableViewAccessibility")
    private fun attachBlankTouchDismiss(view: View) {
        // This replaces any touch listener the view already had.
        view.setOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // Uses the root view so focus is cleared anywhere in the window, not only inside
                // v.
                val root = v.rootView
                val imm = root.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    as? InputMethodManager
                imm?.hideSoftInputFromWindow(root.windowToken, 0)
                root.findFocus()?.clearFocus()
            }
            // Returning false leaves the touch unconsumed, so scrolling and clicks still work
            // after the keyboard hides.
            false
        }
    }

    /** Receiver form of [setRoundedBackground], for callers inside `with(ViewUtils)`. */
    @JvmName("setRoundedBackgroundOn")
    fun View.setRoundedBackground(isFirst: Boolean, isLast: Boolean, isSingle: Boolean, isMiddle: Boolean, context: Context, color: String? = "#30D3D3D3") =
        setRoundedBackground(this, isFirst, isLast, isSingle, isMiddle, context, color)

    /**
     * Generates a rounded rectangle Drawable based on the item's position (isFirst, isLast, isSingle, isMiddle).
     *
     * @param view The view whose background will be set.
     * @param isFirst Whether this item is the first in a group.
     * @param isLast Whether this item is the last in a group.
     * @param isSingle Whether this item is the only item in a group.
     * @param isMiddle Whether this item is in the middle of a group.
     * @param context Not used for drawing; the view's own context supplies the display metrics.
     * @param color The background color string. Defaults to a transparent light gray.
     */
    fun setRoundedBackground(
        view: View,
        isFirst: Boolean,
        isLast: Boolean,
        isSingle: Boolean,
        isMiddle: Boolean,
        context: Context,
        color: String? = "#30D3D3D3" // Default color, can be overridden
    ) {
        // Call the actual setRoundedBackground method with the provided default color
        setRoundedBackground(
            view, isFirst, isLast, isSingle, isMiddle,
            Color.parseColor(color ?: "#30D3D3D3")
        )
    }

    /**
     * Generates a rounded rectangle Drawable based on the item's position (isFirst, isLast, isSingle, isMiddle).
     *
     * @param view The view whose background will be set.
     * @param isFirst Whether this item is the first in a group.
     * @param isLast Whether this item is the last in a group.
     * @param isSingle Whether this item is the only item in a group.
     * @param isMiddle Whether this item is in the middle of a group.
     * @param color The fill color of the drawable.
     * @param strokeColor The stroke color of the drawable (null or fully transparent for no stroke).
     * @param strokeWidthDp The width of the stroke in DP.
     */
    fun setRoundedBackground(
        view: View,
        isFirst: Boolean,
        isLast: Boolean,
        isSingle: Boolean,
        isMiddle: Boolean,
        color: Int,
        strokeColor: Int? = null,
        strokeWidthDp: Float = 1f
    ) {
        val cornerRadiusDp = 25f
        // For example, 25dp at density 3.0 gives 75px.
        val cornerRadiusPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, cornerRadiusDp, view.context.resources.displayMetrics
        )

        val drawable = GradientDrawable()
        drawable.setColor(color)

        // Apply stroke if a valid stroke color is provided
        if (strokeColor != null && Color.alpha(strokeColor) != 0) {
            // toInt() truncates. For example, 1dp at density 2.625 gives 2px.
            val strokeWidthPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, strokeWidthDp, view.context.resources.displayMetrics
            ).toInt()
            drawable.setStroke(strokeWidthPx, strokeColor)
        }

        // Apply rounded corners based on the item's position in the list
        when {
            // The order of the branches decides overlapping flags: isSingle wins over isFirst, and
            // isFirst wins over isLast and isMiddle.
            isSingle -> {
                drawable.cornerRadius = cornerRadiusPx
            }
            isFirst -> {
                // GradientDrawable reads eight values as x/y pairs for top-left, top-right,
                // bottom-right and bottom-left.
                drawable.cornerRadii = floatArrayOf(
                    cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, // Top-left/right
                    0f, 0f, 0f, 0f // Bottom-left/right
                )
            }
            isLast -> {
                drawable.cornerRadii = floatArrayOf(
                    0f, 0f, 0f, 0f, // Top-left/right
                    cornerRadiusPx, cornerRadiusPx, cornerRadiusPx, cornerRadiusPx // Bottom-left/right
                )
            }
            isMiddle -> {
                // No corner radius for a middle item
                drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            }
            else -> {
                // Case for when isFirst, isLast, isSingle, and isMiddle are all false.
                // Reset corner radius to 0f for a default rectangular shape.
                drawable.cornerRadius = 0f
            }
        }

        view.background = drawable
    }
}
