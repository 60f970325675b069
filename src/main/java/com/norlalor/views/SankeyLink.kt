package com.norlalor.views

/** 桑基图连线：source → target，value 为流量 */
data class SankeyLink(
    val source: String,
    val target: String,
    val value: Float
)
