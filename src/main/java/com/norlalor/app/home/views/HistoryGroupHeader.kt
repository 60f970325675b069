package com.norlalor.app.home.views

/** 历史会话列表中的分组标题行 */
internal class HistoryGroupHeader(val label: String)
