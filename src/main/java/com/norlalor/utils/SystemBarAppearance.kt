/*
 * Matches system bar icon contrast and the status bar colour to the activity's current night mode.
 */
package com.norlalor.utils

import android.content.res.Configuration
import android.os.Build
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import com.garrivel.aiyiyun.R

object SystemBarAppearance {
    fun apply(activity: AppCompatActivity, @ColorRes colorRes: Int = R.color.ds_bg_page) {
        // In night mode the bars get light icons; otherwise dark icons sit on the light page
        // colour.
        val isDarkMode = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        controller.isAppearanceLightStatusBars = !isDarkMode
        controller.isAppearanceLightNavigationBars = !isDarkMode
        // The status bar colour is only set below API 35, where the setter is deprecated.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            @Suppress("DEPRECATION")
            activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        }
        // From API 29, turning off contrast enforcement stops the system drawing its scrim behind
        // the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.window.isNavigationBarContrastEnforced = false
        }
    }
}
