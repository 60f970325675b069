/*
 * Pins one activity to night mode through its delegate's local override.
 */
package com.norlalor.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

/** 该界面始终使用深色主题，不随系统昼夜切换 */
fun AppCompatActivity.prepareAlwaysDark() {
    delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_YES
}
