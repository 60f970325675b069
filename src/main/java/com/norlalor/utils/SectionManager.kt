/*
 * Process-wide holder of a Section list backed by CopyOnWriteArrayList, so readers iterate a
 * snapshot while other threads write; every getter returns a copy.
 */
package com.norlalor.utils

import com.norlalor.model.Section
import java.util.concurrent.CopyOnWriteArrayList

object SectionManager {
    private val sections: MutableList<Section> = CopyOnWriteArrayList()

    fun setSections(newSections: List<Section>) {
        // Appends to what is already held; use setAndClearSections to replace the list.
        sections.addAll(newSections)
    }

    fun setAndClearSections(newSections: List<Section>) {
        sections.clear()
        sections.addAll(newSections)
    }

    fun getSections(): List<Section> {
        return sections.toList()
    }

    fun getAndClearSections(): List<Section> {
        val result = sections.toList()
        sections.clear()
        return result
    }

    fun hasData(): Boolean {
        return sections.isNotEmpty()
    }

    fun clear() {
        sections.clear()
    }
}
