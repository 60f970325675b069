/*
 * Binds MigrationRecord items into item_migration_record rows. Each row shows a row number, the
 * patient name and a status from MigrationStatusUi. Error, row data and update time each hide
 * their view when null or blank. Row data arrives as a raw string and is flattened by
 * formatRowData into readable key-value text.
 */
package com.norlalor.setupGuide.adapter

import com.norlalor.setupGuide.model.MigrationRecord
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonParser
import com.garrivel.aiyiyun.R

class MigrationRecordAdapter : BaseQuickAdapter<MigrationRecord, BaseViewHolder>(R.layout.item_migration_record) {

    override fun convert(holder: BaseViewHolder, item: MigrationRecord) {
        val ctx = holder.itemView.context
        holder.setText(R.id.tv_row_num, ctx.getString(R.string.migration_row_num, item.rowNum))
        holder.setText(
            R.id.tv_name,
            item.patientName?.takeIf { it.isNotBlank() } ?: ctx.getString(R.string.migration_unnamed)
        )

        holder.setText(R.id.tv_status, MigrationStatusUi.recordLabel(ctx, item.status))
        holder.setTextColor(R.id.tv_status, MigrationStatusUi.recordColor(ctx, item.status))

        val err = item.errorMessage?.takeIf { it.isNotBlank() }
        holder.setGone(R.id.tv_error, err == null)
        holder.setText(R.id.tv_error, err ?: "")

        val dataText = formatRowData(item.rowData)
        holder.setGone(R.id.tv_row_data, dataText.isBlank())
        holder.setText(R.id.tv_row_data, dataText)

        val time = item.updateTime?.takeIf { it.isNotBlank() }
        holder.setGone(R.id.tv_time, time == null)
        holder.setText(R.id.tv_time, time ?: "")
    }

    // Renders a JSON object as "key：value" pairs; anything else falls back to the trimmed raw text.
    private fun formatRowData(raw: String?): String {
        val text = raw?.trim().orEmpty()
        if (text.isEmpty()) return ""
        return try {
            val element = JsonParser.parseString(text)
            if (element.isJsonObject) {
                element.asJsonObject.entrySet()
                    .filter { !it.value.isJsonNull }
                    .mapNotNull { (key, value) ->
                        val display = if (value.isJsonPrimitive) value.asString else value.toString()
                        if (display.isBlank()) null else "$key：$display"
                    }
                    .joinToString("；")
                    .ifBlank { text }
            } else {
                text
            }
        } catch (e: Exception) {
            // Malformed JSON throws during parsing, and the row then shows the trimmed raw text
            // instead of failing the bind.
            text
        }
    }
}
