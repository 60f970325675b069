/*
 * Serializable queue entry; queueId, queueName and patientIndex must be supplied, while the other
 * fields have defaults.
 */
package com.norlalor.model

import java.io.Serializable

data class PatientQueue(
    val queueId: String,
    val queueName: String,
    val patientIndex: String,
    val type: String? = null,  // 队列处理状态
    val tag: String? = null,   // 队列标签
    val isHgx: Int = 0,
    val inDate: String? = null
) : Serializable
{
    // 只展示队列名称
    override fun toString(): String {
        // Replaces the data-class generated toString, which would list every field.
        return queueName
    }
}
