/*
 * Wraps KpiCardModel cards in one Serializable value; the cards must be serializable too.
 */
package com.norlalor.model

import java.io.Serializable

data class PinboardCardList(
    val cards: List<KpiCardModel>,
) : Serializable
