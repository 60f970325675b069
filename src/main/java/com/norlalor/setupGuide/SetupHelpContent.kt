/*
 * Supplies the fixed list of setup help entries and a filter that decides which of them apply to a
 * given module type. build turns string and drawable resources into SetupHelpItem values through
 * the Context it is given, and isVisibleForType then tests one item's moduleTypes against a
 * caller's integer type. The two functions share no state and can be called in any order, since
 * neither keeps anything between calls. Nothing is cached here, so each build call reads every
 * resource again and yields a list independent of earlier ones. Filtering by type is left to
 * whoever holds the list, typically by passing each item through isVisibleForType.
 */
package com.norlalor.setupGuide

import android.content.Context
import com.norlalor.setupGuide.model.SetupHelpItem
import com.garrivel.aiyiyun.R

/**
 * As a Kotlin object this is a single instance created on first use, and it declares no
 * properties, so calls from different threads share nothing mutable. Every value it produces comes
 * from the arguments passed in and from resource identifiers fixed in the generated R class.
 */
object SetupHelpContent {
    /**
     * A null moduleTypes means the item has no restriction, so it is visible for every type,
     * including zero or negative values, which are never checked for range. Otherwise the answer
     * is plain set membership. For example, the "solution" entry carries setOf(1, 2), so
     * moduleType 1 or 2 returns true and moduleType 3 returns false, while every other entry from
     * build returns true for all three. An item given an empty set rather than null is never
     * visible, because membership in an empty set is always false. Duplicate values in the set
     * cannot occur, so the result does not depend on how the set was built.
     */
    fun isVisibleForType(item: SetupHelpItem, moduleType: Int): Boolean =
        item.moduleTypes == null || moduleType in item.moduleTypes

    /**
     * Builds a new list on every call and reads each string through the given context, so the
     * labels follow that context's configuration, such as its locale. Entries sharing a
     * group are kept next to each other, in the order dict, follow, project, agent, history.
     * Anything that walks the list in order therefore sees each category as one unbroken run, so a
     * new entry belongs beside the others of its category. Only the first four entries set
     * core = true. Only "solution" sets moduleTypes, so every other entry passes
     * isVisibleForType for any module type. Keys are distinct strings here, and a new entry needs
     * a key of its own if callers look items up by key.
     */
    fun build(context: Context): List<SetupHelpItem> = listOf(
        SetupHelpItem(
            key = "subtype",
            group = "dict",
            title = context.getString(R.string.module_setup_subtype),
            subtitle = context.getString(R.string.module_setup_subtype_subtitle),
            role = context.getString(R.string.module_setup_subtype_role),
            after = context.getString(R.string.module_setup_subtype_after),
            advice = context.getString(R.string.module_setup_subtype_advice),
            iconRes = R.drawable.ic_settings_24,
            core = true
        ),
        SetupHelpItem(
            key = "solution",
            group = "dict",
            title = context.getString(R.string.module_setup_solution),
            subtitle = context.getString(R.string.module_setup_solution_subtitle),
            role = context.getString(R.string.module_setup_solution_role),
            after = context.getString(R.string.module_setup_solution_after),
            advice = context.getString(R.string.module_setup_solution_advice),
            iconRes = R.drawable.ic_message_outline,
            core = true,
            moduleTypes = setOf(1, 2)
        ),
        SetupHelpItem(
            key = "form",
            group = "dict",
            title = context.getString(R.string.module_setup_eform),
            subtitle = context.getString(R.string.module_setup_form_subtitle),
            role = context.getString(R.string.module_setup_form_role),
            after = context.getString(R.string.module_setup_form_after),
            advice = context.getString(R.string.module_setup_form_advice),
            iconRes = R.drawable.ic_file,
            core = true
        ),
        SetupHelpItem(
            key = "followPlan",
            group = "follow",
            title = context.getString(R.string.module_setup_follow_window),
            subtitle = context.getString(R.string.module_setup_follow_plan_subtitle),
            role = context.getString(R.string.module_setup_follow_plan_role),
            after = context.getString(R.string.module_setup_follow_plan_after),
            advice = context.getString(R.string.module_setup_follow_plan_advice),
            iconRes = R.drawable.ic_clinic_schedule,
            core = true
        ),
        SetupHelpItem(
            key = "efficacyPlan",
            group = "follow",
            title = context.getString(R.string.module_setup_efficacy_plan),
            subtitle = context.getString(R.string.module_setup_efficacy_plan_subtitle),
            role = context.getString(R.string.module_setup_efficacy_plan_role),
            after = context.getString(R.string.module_setup_efficacy_plan_after),
            advice = context.getString(R.string.module_setup_efficacy_plan_advice),
            iconRes = R.drawable.ic_my_chart,
            core = false
        ),
        SetupHelpItem(
            key = "sop",
            group = "follow",
            title = context.getString(R.string.module_setup_sop),
            subtitle = context.getString(R.string.module_setup_sop_subtitle),
            role = context.getString(R.string.module_setup_sop_role),
            after = context.getString(R.string.module_setup_sop_after),
            advice = context.getString(R.string.module_setup_sop_advice),
            iconRes = R.drawable.ic_file,
            core = false
        ),
        SetupHelpItem(
            key = "seat",
            group = "follow",
            title = context.getString(R.string.module_setup_seat),
            subtitle = context.getString(R.string.module_setup_seat_subtitle),
            role = context.getString(R.string.module_setup_seat_role),
            after = context.getString(R.string.module_setup_seat_after),
            advice = context.getString(R.string.module_setup_seat_advice),
            iconRes = R.drawable.call_centre,
            core = false
        ),
        SetupHelpItem(
            key = "targetAssign",
            group = "project",
            title = context.getString(R.string.module_setup_target_assign),
            subtitle = context.getString(R.string.module_setup_target_assign_subtitle),
            role = context.getString(R.string.module_setup_target_assign_role),
            after = context.getString(R.string.module_setup_target_assign_after),
            advice = context.getString(R.string.module_setup_target_assign_advice),
            iconRes = R.drawable.ic_my_chart,
            core = false
        ),
        SetupHelpItem(
            key = "privacy",
            group = "project",
            title = context.getString(R.string.module_setup_privacy),
            subtitle = context.getString(R.string.module_setup_privacy_subtitle),
            role = context.getString(R.string.module_setup_privacy_role),
            after = context.getString(R.string.module_setup_privacy_after),
            advice = context.getString(R.string.module_setup_privacy_advice),
            iconRes = R.drawable.ic_settings_24,
            core = false
        ),
        SetupHelpItem(
            key = "agent",
            group = "agent",
            title = context.getString(R.string.module_setup_agent),
            subtitle = context.getString(R.string.module_setup_agent_subtitle),
            role = context.getString(R.string.module_setup_agent_role),
            after = context.getString(R.string.module_setup_agent_after),
            advice = context.getString(R.string.module_setup_agent_advice),
            iconRes = R.drawable.ic_chat,
            core = false
        ),
        SetupHelpItem(
            key = "guide",
            group = "agent",
            title = context.getString(R.string.module_setup_guide_kb),
            subtitle = context.getString(R.string.module_setup_guide_subtitle),
            role = context.getString(R.string.module_setup_guide_role),
            after = context.getString(R.string.module_setup_guide_after),
            advice = context.getString(R.string.module_setup_guide_advice),
            iconRes = R.drawable.ic_download,
            core = false
        ),
        SetupHelpItem(
            key = "domainKb",
            group = "agent",
            title = context.getString(R.string.module_setup_domain_kb),
            subtitle = context.getString(R.string.module_setup_domain_kb_subtitle),
            role = context.getString(R.string.module_setup_domain_kb_role),
            after = context.getString(R.string.module_setup_domain_kb_after),
            advice = context.getString(R.string.module_setup_domain_kb_advice),
            iconRes = R.drawable.ic_home_database,
            core = false
        ),
        SetupHelpItem(
            key = "historyImport",
            group = "history",
            title = context.getString(R.string.module_setup_history_import),
            subtitle = context.getString(R.string.module_setup_history_import_subtitle),
            role = context.getString(R.string.module_setup_history_import_role),
            after = context.getString(R.string.module_setup_history_import_after),
            advice = context.getString(R.string.module_setup_history_import_advice),
            iconRes = R.drawable.ic_upload,
            core = false
        )
    )
}
