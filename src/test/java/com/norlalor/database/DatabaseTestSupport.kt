/*
 * Seeds one pending approval to-do into the store's "pm_todos" collection and returns the stored
 * JsonObject; tests read its status after the app acts on it.
 */
package com.norlalor.database

import com.google.gson.JsonObject
import standin.server.Store

/** A pending approval to-do addressed to the seed doctor's department (200). */
fun pendingTodo(store: Store, type: String, businessId: String, title: String, moduleId: String? = null): JsonObject =
    store.put("pm_todos", JsonObject().apply {
        addProperty("businessId", businessId)
        addProperty("todoType", type)
        addProperty("title", title)
        addProperty("summary", "申请说明：$title")
        addProperty("applicantId", "applicant-$businessId")
        addProperty("applicantName", "李四")
        addProperty("applicantDeptName", "示范医院呼吸科")
        addProperty("applyTime", "2026-01-05 10:00:00")
        // Gson stores a null moduleId as JsonNull, so callers that omit it get an explicit null
        // field.
        addProperty("moduleId", moduleId)
        addProperty("moduleName", "肺结节专病库")
        addProperty("targetDeptId", "200")
        // Status 0 is pending; the approval tests expect 1 after approval and 2 after rejection.
        addProperty("status", 0)
    })
