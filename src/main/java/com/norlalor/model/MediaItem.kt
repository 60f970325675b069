/*
 * Holds a media path and size; both default, so MediaItem() needs no arguments.
 */
package com.norlalor.model

data class MediaItem(
    val path: String = "",
    val size: Long = 0L
)
