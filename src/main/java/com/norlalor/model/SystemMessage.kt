/*
 * Describes one message record and implements java.io.Serializable so instances can pass through
 * Java object serialization.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Every field defaults to null, so it can be built with no arguments; times stay as unparsed
 * strings.
 */
data class SystemMessage(
    val id: String? = null,
    val userId: String? = null,
    val title: String? = null,
    val content: String? = null,
    val msgType: String? = null,
    val platform: String? = null,
    val status: Int? = null,
    val channel: String? = null,
    val pushMsgId: String? = null,
    val extras: String? = null,
    val sendTime: String? = null,
    val readTime: String? = null,
    val isRead: Int? = null,
    val businessType: String? = null,
    val businessId: String? = null,
    val moduleId: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null
):Serializable
