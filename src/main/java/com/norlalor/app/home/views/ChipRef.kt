/*
 * Identifies which context chip a close click refers to: the filter chip, one module or one
 * dataset.
 */
package com.norlalor.app.home.views

import com.norlalor.model.PubOperationModule
import com.norlalor.model.SelectableDataset

sealed class ChipRef {
    data object Filter : ChipRef()
    data class Module(val module: PubOperationModule) : ChipRef()
    data class Dataset(val dataset: SelectableDataset) : ChipRef()
}
