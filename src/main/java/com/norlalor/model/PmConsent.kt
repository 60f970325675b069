/*
 * Consent record tying a module and patient index to an optional signed file with its signer and
 * operator; unlike the pedigree models it is not Serializable.
 */
package com.norlalor.model

/**
 * Only id, moduleId and patientIndex must be given; signMethod and status are nullable integer
 * codes not interpreted here.
 */
data class PmConsent(
    var id: String,
    var moduleId: String,
    var patientIndex: String,
    var consentFilePath: String? = null,
    var signMethod: Int? = null,
    var status: Int? = null,
    var templateId: String? = null,
    var signTime: String? = null,
    var signerName: String? = null,
    var signerRelationship: String? = null,
    var operatorId: String? = null,
    var operatorName: String? = null,
    var createTime: String? = null,
    var updateTime: String? = null,
    var remarks: String? = null,
)
