/*
 * Closed set of chat row kinds: AI text tagged with an event type, user text, a task result, or a
 * checkpoint.
 */
package com.norlalor.setupGuide.model

/**
 * CRF 对话行模型。
 */
sealed class CrfChatRow {
    data class Ai(val text: String, val eventType: String) : CrfChatRow()
    data class User(val text: String) : CrfChatRow()
    data class Result(val result: CrfTaskResult) : CrfChatRow()
    data class Checkpoint(val state: CrfCheckpointState) : CrfChatRow()
}
