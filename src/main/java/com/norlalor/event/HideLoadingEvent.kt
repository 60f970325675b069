package com.norlalor.event

/**
 * 事件：隐藏 loading
 */
data class HideLoadingEvent(val position: Int)
