/*
 * Flattens a field tree into a flat list of FilterField rows for filtering. Each direct child of
 * the root is a top-level section whose title becomes the default group title, and that section's
 * descendants are walked depth-first. Nodes typed "Group" are recursed into rather than emitted.
 * Each remaining node becomes a row with a normalized type and a display subtitle built from its
 * field name, a type label and its option titles.
 */
package com.norlalor.app.home

import com.norlalor.model.FieldNodeData
import com.norlalor.model.FieldTreeNode
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

object FilterFieldTree {
    private const val DATATYPE_GROUP = "Group"

    /**
     * A null root or one with no children gives an empty list, and top-level nodes themselves
     * never become rows, only their descendants.
     */
    fun flatten(root: FieldTreeNode?): List<FilterField> {
        val out = mutableListOf<FilterField>()
        (root?.child ?: emptyList()).forEach { top ->
            val children = top.child ?: emptyList()
            collect(children, top.data?.title.orEmpty(), out)
        }
        return out
    }

    private fun collect(
        nodes: List<FieldTreeNode>,
        groupTitle: String,
        out: MutableList<FilterField>,
    ) {
        nodes.forEach { node ->
            val data = node.data ?: return@forEach
            // The "Group" match ignores case; nested groups pass down the outer section title, not
            // their own title.
            if (data.datatype?.equals(DATATYPE_GROUP, ignoreCase = true) == true) {
                collect(node.child ?: emptyList(), groupTitle, out)
                return@forEach
            }
            // Nodes without data, an id or a title are skipped silently; the id comes from data.id
            // first, then node.id.
            val id = data.id ?: node.id ?: return@forEach
            val title = data.title ?: return@forEach
            out.add(
                FilterField(
                    id,
                    title,
                    data.fullTitle?.takeIf { it.isNotBlank() } ?: title,
                    normalize(data.datatype),
                    data.rootTitle?.takeIf { it.isNotBlank() } ?: groupTitle,
                    data.selectItems.orEmpty().mapNotNull { it.title?.takeIf(String::isNotBlank) },
                    subtitle(data),
                )
            )
        }
    }

    /**
     * Only number and date survive, in any case; null or anything else becomes "string", e.g.
     * "Number" -> "number", "select" -> "string".
     */
    private fun normalize(datatype: String?): String = when (datatype?.lowercase()) {
        "number" -> "number"
        "date" -> "date"
        else -> "string"
    }

    /**
     * Example: field "age", no options, datatype "number" gives "age · <number label>"; with
     * options "A" and "B" it gives "age · <radio label> · A / B".
     */
    private fun subtitle(data: FieldNodeData): String? {
        val parts = mutableListOf<String>()
        (data.field ?: data.englishTitle)?.takeIf { it.isNotBlank() }
            ?.let(parts::add)

        val options = data.selectItems.orEmpty().mapNotNull { it.title?.takeIf(String::isNotBlank) }
        parts.add(
            when {
                // Options take precedence over datatype, so a date field with select items is
                // labelled as radio.
                options.isNotEmpty() -> AppStrings.get(R.string.field_type_radio)
                data.datatype.equals("date", ignoreCase = true) -> AppStrings.get(R.string.ctx_field_date)
                data.datatype.equals("number", ignoreCase = true) -> AppStrings.get(R.string.ctx_field_number)
                else -> AppStrings.get(R.string.field_type_text)
            }
        )
        if (options.isNotEmpty()) {
            parts.add(options.joinToString(" / "))
        }
        return parts.takeIf { it.isNotEmpty() }?.joinToString(" · ")
    }
}
