package com.norlalor.app.home.views

/** 历史会话分组定义 */
internal class HistoryGroup(val key: String, val labelRes: Int, val max: Int)
