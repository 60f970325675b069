/*
 * Chart kinds exchanged through Gson; constants without an annotation serialize under their own
 * names.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

enum class ChartType {
    /**
     * Gson reads and writes this constant as KPI.
     */
    @SerializedName("KPI") OVERVIEW_CARD,
    BAR,
    PIE,
    @SerializedName("CHINA_MAP") MAP,
    LINE,
    TREEMAP,
    SANKEY,
    BUBBLE,
    @SerializedName("HEATMAP_RECT") HEATMAP_RECT,
    HEATMAP,
    @SerializedName("SURVIVAL_CURVE") SURVIVAL_CURVE
}
