/*
 * Builds a debug order card envelope for the dynamic host flow, using a real GPU spec where one is
 * available and fixed offline values for everything else. inject fetches the specs from
 * DynamicHostService, picks a note that says whether real data was used, and passes build's
 * envelope and that note to onReady on the main thread. build takes the first spec that has a
 * non-null id and a status other than 0.0 and uses it for the spec id, hourly price and
 * description text, falling back to fixed values when there is no such spec. Hours, plans,
 * instance count and the other amount fields never depend on the fetched data.
 */
package com.norlalor.dynamicHost

import android.os.Handler
import android.os.Looper
import com.norlalor.api.ApiCallback
import com.norlalor.api.dynamichost.DynamicHostService
import com.norlalor.dynamicHost.model.DynamicHostAction
import com.norlalor.dynamicHost.model.DynamicHostAlternative
import com.norlalor.dynamicHost.model.DynamicHostAmount
import com.norlalor.dynamicHost.model.DynamicHostLineItem
import com.norlalor.dynamicHost.model.DynamicHostOrderCard
import com.norlalor.dynamicHost.model.DynamicHostOrderEnvelope
import com.norlalor.dynamicHost.model.DynamicHostSpec
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R

/**
 * 开发调试用：拉取真实 GPU 规格供卡片标题/说明使用；金额、套餐等仍走离线假数据。
 */
object DynamicHostDebugCard {

    /**
     * Resolved once, when the object is first used, and then shared by every note and warning it
     * produces.
     */
    private val TAG_DEBUG = AppStrings.get(R.string.dynamic_host_debug_tag)

    /**
     * Both callback paths post onReady to the main looper, so the caller gets the envelope on the
     * main thread whichever thread the service calls back on.
     */
    fun inject(onReady: (card: DynamicHostOrderEnvelope, debugNote: String) -> Unit) {
        val mainHandler = Handler(Looper.getMainLooper())
        DynamicHostService.fetchSpecs(object : ApiCallback<List<DynamicHostSpec>> {
            override fun onSuccess(data: List<DynamicHostSpec>?) {
                // Null data is treated as an empty list, which produces the fake-data note and a
                // card built only from fallbacks.
                val specs = data.orEmpty()
                // Uses the same test as build, so the note says real data was used exactly when
                // build picks a real spec.
                val usedRealSpec = specs.any { it.id != null && it.status != 0.0 }
                val note = if (usedRealSpec) {
                    AppStrings.get(R.string.dynamic_host_debug_real_note, TAG_DEBUG)
                } else {
                    AppStrings.get(R.string.dynamic_host_debug_fake_note, TAG_DEBUG)
                }
                mainHandler.post { onReady(build(specs), note) }
            }

            // The error text is dropped, and the card is built as if no specs were returned.
            override fun onFailure(error: String) {
                mainHandler.post {
                    onReady(
                        build(emptyList()),
                        AppStrings.get(R.string.dynamic_host_debug_api_unavailable, TAG_DEBUG)
                    )
                }
            }
        })
    }

    internal fun build(specs: List<DynamicHostSpec>): DynamicHostOrderEnvelope {
        // For example, with specs (id null), (id "a", status 0.0) and (id "b", status 1.0), this
        // picks "b".
        val spec = specs.firstOrNull { it.id != null && it.status != 0.0 }
        // When no spec matches, the id falls back to "debug-spec" and the price to 12.5, and these
        // values feed the plans, the action query and the amount.
        val specId = spec?.id ?: "debug-spec"
        val priceHour = spec?.priceHour ?: 12.5

        // Each value that is formatted from the spec falls back to a fixed string when the
        // formatted text is blank.
        val items = listOf(
            DynamicHostLineItem(
                label = AppStrings.get(R.string.item_equipment_spec),
                value = DynamicHostFormat.specDetailLines(spec)
                    .joinToString(" · ")
                    .ifBlank { AppStrings.get(R.string.i18n_8_vcpu_32_gb_ram) },
            ),
            DynamicHostLineItem(
                label = AppStrings.get(R.string.dynamic_host_hours),
                value = AppStrings.get(R.string.i18n_1_hour_2),
            ),
            DynamicHostLineItem(
                label = AppStrings.get(R.string.dataset_purchase_price),
                value = DynamicHostFormat.priceHourText(spec).ifBlank {
                    AppStrings.get(R.string.i18n_12_50_hour)
                },
            ),
            DynamicHostLineItem(
                label = AppStrings.get(R.string.i18n_instance_count),
                value = AppStrings.get(R.string.i18n_1_instance),
            ),
        )

        // Both plans reuse the chosen specId and differ only in selectedHours, which is 4 or 24.
        val alternatives = listOf(
            DynamicHostAlternative(
                id = "debug-alt-4h",
                label = AppStrings.get(R.string.i18n_4_hour_plan),
                summary = AppStrings.get(R.string.i18n_buy_4_hours_at_once_at_the_same_unit_price),
                orderParams = mapOf(
                    "specId" to specId,
                    "selectedHours" to 4,
                )
            ),
            DynamicHostAlternative(
                id = "debug-alt-24h",
                label = AppStrings.get(R.string.i18n_24_hour_plan),
                summary = AppStrings.get(R.string.i18n_long_running_tasks_made_easier),
                orderParams = mapOf(
                    "specId" to specId,
                    "selectedHours" to 24,
                )
            ),
        )

        // The action query orders 1 hour, which matches the one-hour line item. The amount takes
        // the chosen hourly price together with fixed values.
        val card = DynamicHostOrderCard(
            itemName = AppStrings.get(R.string.dynamic_host_order_item_default),
            summary = DynamicHostFormat.gpuTitleOf(spec) + AppStrings.get(R.string.i18n_1_hour),
            lineItems = items,
            warnings = listOf(
                AppStrings.get(R.string.dynamic_host_debug_fake_card, TAG_DEBUG),
                AppStrings.get(R.string.i18n_instances_are_billed_hourly_and_released_a),
            ),
            alternatives = alternatives,
            amount = DynamicHostAmount(priceHour, 200.0, "CNY", "hour"),
            action = DynamicHostAction(
                label = AppStrings.get(R.string.dynamic_host_order_pay),
                query = mapOf(
                    "specId" to specId,
                    "selectedHours" to 1,
                ),
                pendingId = "debug-pending",
            ),
        )
        // The interaction id embeds the current time in milliseconds, so separate calls get
        // different ids unless two builds fall in the same millisecond.
        return DynamicHostOrderEnvelope(
            interactionId = "debug-${System.currentTimeMillis()}",
            reason = AppStrings.get(R.string.i18n_you_mentioned_that_you_need_to_run_model_t),
            card = card,
        )
    }
}
