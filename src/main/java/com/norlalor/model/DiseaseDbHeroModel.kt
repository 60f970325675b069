/*
 * Immutable, serializable header data for the disease library, holding module, queue and trial
 * counts plus whether trials are shown.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * The secondary constructor takes the trial flag first and stores it as showTrial, so only the
 * argument order differs.
 */
data class DiseaseDbHeroModel(
    val moduleCount: Int,
    val queueCount: Int,
    val trialCount: Int,
    val showTrial: Boolean
) : Serializable {
    /** The named form DatabaseFragment builds it with. */
    constructor(trialEnabled: Boolean, moduleCount: Int, queueCount: Int, trialCount: Int) : this(moduleCount, queueCount, trialCount, trialEnabled)
}
