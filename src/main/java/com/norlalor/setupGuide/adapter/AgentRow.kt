package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.AgentItem

// ── 列表数据行 ────────────────────────────────────────────────────────────────

data class AgentRow(val agent: AgentItem, var heartbeatStatus: String = "unset")
