/*
 * Calls ClinicalPlanService directly, with no screens, to check the server's plan rules. Each test
 * logs in and stores a fresh module and patient. The call helper turns each callback into a
 * Result, so a refusal surfaces as a failure whose message is the server's text.
 */
package com.norlalor.dashboard

import com.norlalor.api.follow.ClinicalPlanService
import com.norlalor.app.clinicalPlan.ClinicalPlanUtils
import com.norlalor.model.ClinicalPlanAction
import com.norlalor.model.ClinicalPlanDraftResponse
import com.norlalor.model.ClinicalPlanForm
import com.norlalor.model.ClinicalPlanResult
import com.norlalor.testing.StandInTest
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.Store

/** The rules clinical plans rest on: drafts from the doctor's words, delivery only through a conversation, one plan per request. */
class ClinicalPlanRulesTest : StandInTest() {

    /**
     * The patient here is stored without a conversationId, which the delivery check at the end
     * relies on.
     */
    @Test
    fun draftIsCutFromTheDoctorsTextAndTooShortTextIsRefused() {
        loginAsDoctor()
        val store = server.store()
        val moduleId = newModule(store, "方案规则库${System.nanoTime() % 100000}")
        val idx = newPatient(store, moduleId, "卫九").get("patientIndex").asString

        // The two-character text is refused, and the failure message must match exactly. A success
        // would leave exceptionOrNull null and fail the assertion.
        assertEquals("方案描述过短，请至少输入 5 个字", call<ClinicalPlanDraftResponse> { ClinicalPlanService.parseDraft(moduleId, idx, "复查", null, it) }.exceptionOrNull()?.message)
        // The text has three sentences split on 。. The assertions expect the first as the
        // direction, the dated one as the single EXAMINATION action with its timing, and the last
        // as the life guidance.
        val d = call<ClinicalPlanDraftResponse> { ClinicalPlanService.parseDraft(moduleId, idx, "病情稳定。3个月后复查心脏彩超。戒烟限酒", null, it) }.getOrThrow()!!
        assertEquals("病情稳定", d.direction)
        assertEquals("EXAMINATION", d.actions!!.single().type)
        assertEquals("3个月后", d.actions!!.single().timing)
        assertEquals("戒烟限酒", d.lifeGuidance)
        assertTrue(d.patientText!!.startsWith("卫九您好"))
        assertEquals(false, d.delivery?.conversationAvailable)
    }

    @Test
    fun planWithoutConversationIsKeptUndeliveredAndAResendDoesNotDuplicateIt() {
        loginAsDoctor()
        val store = server.store()
        val moduleId = newModule(store, "方案送达库${System.nanoTime() % 100000}")
        val idx = newPatient(store, moduleId, "蒋十").get("patientIndex").asString
        val form = ClinicalPlanForm(direction = "继续观察", actions = listOf(ClinicalPlanAction(type = "REMINDER", title = "一周后测血压", timing = "1周后")))
        // Both confirms below send this same payload, whose last argument req-<index> repeats
        // unchanged.
        val payload = ClinicalPlanUtils.buildConfirmPayload(moduleId, idx, "继续观察，一周后测血压", form, "蒋十您好，请一周后测量血压", null, null, false, "req-$idx")

        val first = call<ClinicalPlanResult> { ClinicalPlanService.confirm(moduleId, idx, payload, it) }.getOrThrow()!!
        // With no bound conversation, the plan is saved but reported as undelivered, with the
        // server's exact message.
        assertFalse(first.delivered)
        assertEquals("患者尚未绑定随访会话，方案已保存但未送达", first.deliveryMessage)
        val again = call<ClinicalPlanResult> { ClinicalPlanService.confirm(moduleId, idx, payload, it) }.getOrThrow()!!
        // The resend must return the first plan's id. The single REMINDER action must still yield
        // exactly one task and one plan for this patient.
        assertEquals(first.planId, again.planId)
        assertEquals(1, store.list("follow_tasks") { Store.str(it, "patientIndex") == idx }.size)
        assertEquals(1, store.list("follow_clinical_plans").count { it.get("patientIndex")?.asString == idx })
    }
}
