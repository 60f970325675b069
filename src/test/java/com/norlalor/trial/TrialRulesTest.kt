/*
 * Calls TrialService directly, without screens, to check the rules behind recruitment: AI
 * screening against the seeded criteria, enrolment that needs a screening token and is taken once,
 * and a final review that runs once. It also checks TrialAiResultParser's handling of JSON nulls.
 * call() turns each callback API into a blocking call that returns the data, or "ERR:" plus the
 * message on failure. The failure assertions compare against those strings.
 */
package com.norlalor.trial

import com.google.gson.JsonObject
import com.norlalor.api.ApiCallback
import com.norlalor.api.trial.TrialService
import com.norlalor.testing.StandInTest
import com.norlalor.utils.TrialAiResultParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.Store

/** The rules the recruit and review jobs rest on: AI screening from the documents, one application, review once. */
class TrialRulesTest : StandInTest() {

    /**
     * Blocks on done, set by either callback, so a failure message can be compared as a plain
     * string.
     */
    private fun <T> call(block: (ApiCallback<T>) -> Unit): Any? {
        var out: Any? = null
        var done = false
        block(object : ApiCallback<T> {
            override fun onSuccess(data: T?) { out = data; done = true }
            override fun onFailure(error: String) { out = "ERR:$error"; done = true }
        })
        waitUntil { done }
        return out
    }

    /**
     * Each document is stored as a blob under a fresh nanoTime key and screened as the only file.
     */
    private fun screen(trialId: String, moduleId: String, doc: String, patientIndex: String? = null): JsonObject {
        val key = "test/${System.nanoTime()}.txt"
        server.store().putBlob(key, doc.toByteArray())
        return call<JsonObject> { TrialService.aiScreening(trialId, "s", "r", moduleId, patientIndex, "李四", null, listOf(key), it) } as JsonObject
    }

    @Test
    fun aiScreeningFollowsTheCriteriaFoundInTheDocuments() {
        loginAsDoctor()
        val t = newTrial(server.store(), "肺癌研究A", CRITERIA, "病理报告")
        val id = t.get("id").asString
        val mod = t.get("moduleId").asString
        // Traced against CRITERIA: age 60 with a lung cancer diagnosis gives 1, a matching
        // exclusion gives 0 with its reason, age 80 gives 0, and no diagnosis found gives 2.
        assertEquals(1, screen(id, mod, "年龄：60岁 病理诊断：非小细胞肺癌").get("aiScreenResult").asInt)
        val excluded = screen(id, mod, "年龄：60岁 非小细胞肺癌 合并间质性肺病")
        assertEquals(0, excluded.get("aiScreenResult").asInt)
        assertTrue(excluded.getAsJsonArray("reasons").any { it.asString.startsWith("命中排除：间质性肺病") })
        assertEquals(0, screen(id, mod, "年龄：80岁 非小细胞肺癌").get("aiScreenResult").asInt)
        assertEquals(2, screen(id, mod, "年龄：60岁 胸部CT未见异常").get("aiScreenResult").asInt)
    }

    @Test
    fun anApplicationNeedsAValidEvaluationIsTakenOnceAndReviewedOnce() {
        loginAsDoctor()
        val t = newTrial(server.store(), "肺癌研究B", CRITERIA, "病理报告")
        val id = t.get("id").asString
        val mod = t.get("moduleId").asString
        val enroll = { token: String, idx: String ->
            call<JsonObject> { TrialService.confirmEnroll(id, idx, "200", token, "李四", mod, callback = it) }
        }
        // A token that no screening issued is refused before any member exists.
        assertEquals("ERR:预筛结果已失效，请重新预筛", enroll("nope", ""))
        val token = screen(id, mod, "年龄：60岁 非小细胞肺癌").get("evaluationToken").asString
        // An empty index with a valid token creates the application and returns its new
        // patientIndex.
        val first = enroll(token, "") as JsonObject
        val idx = first.get("patientIndex").asString
        // The requirement (病理报告) is not covered by any document yet, so it comes back to be collected.
        assertEquals("病理报告", first.getAsJsonArray("screenRequires")[0].asJsonObject.get("checkName").asString)
        // Reusing the token with the returned index is refused, because the patient already
        // applied.
        assertEquals("ERR:该患者已提交入组申请", enroll(token, idx))

        val review = { status: Int -> call<Any> { TrialService.reviewFinal(id, idx, status, "资料不全", callback = it) } }
        // Failures come back as strings, so any non-string result means the review succeeded.
        assertTrue(review(2) !is String)
        val member = server.store().list("trial_members") { Store.str(it, "patientIndex") == idx }.single()
        assertEquals("-2", Store.str(member, "queueStatus"))
        // After a final review has set status -2, a second one is refused.
        assertEquals("ERR:当前状态不可终审", review(1))
    }

    @Test
    fun anExplicitJsonNullInTheAiResultFallsBackToTheNextField() {
        // Explicit nulls fall through to the next field: a null aiScreenReason gives reason, and a
        // null taskId gives id.
        val r = TrialAiResultParser.parse("""{"aiScreenReason":null,"reason":"年龄不符","taskId":null,"id":"t1"}""")!!
        assertEquals("年龄不符", r.aiScreenReason)
        assertEquals("t1", r.taskId)
    }
}
