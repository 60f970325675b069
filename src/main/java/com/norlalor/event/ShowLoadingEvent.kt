package com.norlalor.event

/**
 * 事件：显示 loading
 */
data class ShowLoadingEvent(val position: Int)
