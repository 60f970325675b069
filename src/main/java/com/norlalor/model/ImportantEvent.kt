/*
 * Holds one patient event record, Serializable so it can be passed whole; every field is optional,
 * and patientsIndex reads and writes the JSON key patientIndex.
 */
package com.norlalor.model

import java.io.Serializable

data class ImportantEvent(
    val uuid: String? = null,
    @com.google.gson.annotations.SerializedName("patientIndex") val patientsIndex: String? = null,
    val moduleId: String? = null,
    val eventDate: String? = null,
    val eventName: String? = null,
    val eventType: String? = null,
    val deadType: String? = null,
    val cardiogenicDeathType: String? = null,
    val eventCause: String? = null,
    // 对事件的描述
    val note: String? = null,
    // 是否死亡
    val deadEvent: Boolean? = null,
) : Serializable
