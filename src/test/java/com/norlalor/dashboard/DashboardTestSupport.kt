package com.norlalor.dashboard

import com.google.gson.JsonObject
import com.norlalor.api.ApiCallback
import com.norlalor.testing.StandInTest
import com.norlalor.testing.settle
import standin.server.Store
import java.time.LocalDate

/** A follow-up task for the doctor, as the follow-up engine would store it. */
fun doctorTask(store: Store, moduleId: String, patient: JsonObject, conversationId: String, extra: JsonObject.() -> Unit = {}): JsonObject =
    store.put("follow_tasks", JsonObject().apply {
        val id = store.newId()
        addProperty("id", id); addProperty("taskId", id)
        addProperty("executor", "DOCTOR"); addProperty("status", "PENDING"); addProperty("taskType", "CONVERSATION")
        addProperty("title", "回复患者咨询"); addProperty("moduleId", moduleId); addProperty("teamId", "100")
        addProperty("patientIndex", patient.get("patientIndex").asString); addProperty("patientName", patient.get("patientsName").asString)
        addProperty("conversationId", conversationId); addProperty("dueDate", "${LocalDate.now().plusDays(1)} 18:00:00")
        extra()
    })

/** A patient's own message in a follow-up conversation. */
fun patientSays(store: Store, conversationId: String, text: String) {
    store.put("follow_conversations", JsonObject().apply {
        addProperty("conversationId", conversationId); addProperty("role", "PATIENT"); addProperty("content", text)
        addProperty("turnNo", 1); addProperty("createTime", "${LocalDate.now()} 08:00:00")
    })
}

/** Calls one of the app's services and waits for its answer: the data, or an AssertionError with the server's message. */
fun <T> StandInTest.call(request: (ApiCallback<T>) -> Unit): Result<T?> {
    var out: Result<T?>? = null
    request(object : ApiCallback<T> {
        override fun onSuccess(data: T?) { out = Result.success(data) }
        override fun onFailure(error: String) { out = Result.failure(AssertionError(error)) }
    })
    waitUntil { out != null }
    return out!!
}

/** Waits, running main-thread work, until [get] yields a value. */
fun <T : Any> StandInTest.awaitValue(get: () -> T?): T {
    var v: T? = null
    waitUntil { settle(); v = get(); v != null }
    return v!!
}
