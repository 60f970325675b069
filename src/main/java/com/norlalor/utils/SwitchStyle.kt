package com.norlalor.utils

import androidx.appcompat.widget.SwitchCompat
import com.garrivel.aiyiyun.R

fun SwitchCompat.applyIosSwitchStyle() {
    setThumbResource(R.drawable.switch_thumb_big)
    setTrackResource(R.drawable.switch_track_green)
    // Null tints keep the drawables' own colours instead of the theme tint.
    setThumbTintList(null)
    setTrackTintList(null)
}

/** Function form of the extension above, as most callers use it. */
@JvmName("applyIosSwitchStyleTo")
fun applyIosSwitchStyle(switch: SwitchCompat) = switch.applyIosSwitchStyle()
