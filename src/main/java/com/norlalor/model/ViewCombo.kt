/*
 * Pairs a combo value with its order number; either may be null.
 */
package com.norlalor.model

import java.io.Serializable

data class ViewCombo(
    val comboValue: String?,
    val comboValueOrder: Int?
):Serializable
