package com.norlalor.event

/**
 * 全局隐藏所有 loading 事件
 */
object HideAllLoadingEvent
