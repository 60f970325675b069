/*
 * Turns one clinical-trial form and four lists of child rows into a single flat JSON object for
 * submission. Each child list has its own builder that drops rows with no filled field and writes
 * blank strings as JSON null. build() runs all four builders first, then takes the first ethics
 * date from the ethics array and a reduced group ratio from the raw group list. In the final body,
 * any child array with no kept rows becomes null. The object keeps no state between calls; each
 * builder uses only local variables.
 */
package com.norlalor.utils

import com.norlalor.model.trial.EthicsReview
import com.norlalor.model.trial.ParticipantSite
import com.norlalor.model.trial.ScreenRequire
import com.norlalor.model.trial.TrialGroup
import com.norlalor.model.trial.TrialInfo

import org.json.JSONArray
import org.json.JSONObject

/**
 * 临床试验向导 —— 表单数据装配器。
 *
 * 将表单 TrialInfo + 多个子表（分组 TrialGroup / 参与单位 ParticipantSite / 伦理审查 EthicsReview /
 * 筛选条件 ScreenRequire）装配为提交用的扁平 JSON。
 */
object TrialPayloadBuilder {

    // 安全取值：null/空串/空白返回 null
    private fun strOrNull(v: String?): String? = if (v.isNullOrBlank()) null else v
    // 数字字段既可能是 number，也可能是字符串，统一按 Int 解析
    private fun numOrNull(v: Any?): Int? = when (v) {
        is Number -> v.toInt()
        is String -> if (v.isBlank()) null else v.toIntOrNull()
        else -> null
    }

    // 空值写入 JSONObject.NULL
    private inline fun JSONObject.putStr(key: String, value: String?) { put(key, strOrNull(value) ?: JSONObject.NULL) }

    // 任一字段有值（非 null 且非空白）即纳入载荷
    private fun hasAny(vararg values: String?): Boolean = values.any { !it.isNullOrBlank() }

    // ==================== groups 分组 ====================
    fun buildGroupsPayload(groups: List<TrialGroup>): JSONArray {
        val arr = JSONArray()
        // i counts only the rows that pass the filter, so showOrder is 1-based with no gaps. For
        // example, if rows 1 and 3 are kept, they get showOrder 1 and 2.
        var i = 0
        // A row is kept if it has group text, usage text or any non-null targetCount. A row with
        // only a count is still kept, and its group and name are written as null.
        groups.filter { !it.group.isNullOrBlank() || !it.usage.isNullOrBlank() || it.targetCount != null }.forEach { g ->
            i++
            val o = JSONObject()
            o.put("showOrder", i)
            o.putStr("group", g.group)
            // name 与 group 取相同值
            o.putStr("name", g.group)
            o.putStr("usage", g.usage)
            // Numbers are truncated with toInt(). Strings go through toIntOrNull(), so non-numeric
            // text is written as JSON null rather than failing.
            o.put("targetCount", numOrNull(g.targetCount) ?: JSONObject.NULL)
            arr.put(o)
        }
        return arr
    }

    // 按各组 targetCount 的最大公约数化简为最小整数比，输出 {组名: 比例} 的 JSON 字符串
    fun buildGroupRatio(groups: List<TrialGroup>): String? {
        // Only rows with a non-blank group name count toward the ratio. Unnamed rows are ignored
        // even if they have a count.
        val rows = groups.filter { !it.group.isNullOrBlank() }
        if (rows.isEmpty()) return null
        // targetCount 非空且 >0 才有效；缺失或 <=0 视为比例数据不完整 → 返回 null
        val counts = rows.map { g ->
            val tc = g.targetCount ?: return null
            if (tc <= 0) return null
            tc
        }
        // 结果为 0 时按 1 处理
        fun gcd(a: Int, b: Int): Int { var x = a; var y = b; while (y != 0) { val t = x % y; x = y; y = t }; return if (x == 0) 1 else x }
        // The divisor is the GCD of all counts, folded pairwise. For example, counts 30, 45 and 15
        // give a GCD of 15 and a ratio of 2:3:1. With one row, the count divides itself, so the
        // ratio is 1.
        val g = counts.drop(1).fold(counts[0]) { acc, c -> gcd(acc, c) }
        val obj = JSONObject()
        // counts was built from rows in order, so counts[idx] matches row. Names are trimmed
        // before use. If two rows share a trimmed name, put keeps only the later value.
        rows.forEachIndexed { idx, row -> obj.put(row.group!!.trim(), counts[idx] / g) }
        return obj.toString()
    }

    // ==================== participantSites 参与单位 ====================
    fun buildParticipantSitesPayload(sites: List<ParticipantSite>): JSONArray {
        val arr = JSONArray()
        // A site row is kept if any of these eleven fields has non-blank text.
        sites.filter { hasAny(it.centerId, it.centerName, it.role, it.address, it.province, it.city,
            it.piName, it.piTitle, it.piSpecialty, it.joinStatus, it.joinDate) }.forEach { s ->
            val o = JSONObject()
            // All eleven keys are always written, with blanks as null. Every site object therefore
            // has the same shape, whichever fields were filled.
            o.putStr("centerId", s.centerId)
            o.putStr("centerName", s.centerName)
            o.putStr("role", s.role)
            o.putStr("address", s.address)
            o.putStr("province", s.province)
            o.putStr("city", s.city)
            o.putStr("piName", s.piName)
            o.putStr("piTitle", s.piTitle)
            o.putStr("piSpecialty", s.piSpecialty)
            o.putStr("joinStatus", s.joinStatus)
            o.putStr("joinDate", s.joinDate)
            arr.put(o)
        }
        return arr
    }

    // ==================== ethicsReviews 伦理审查 ====================
    fun buildEthicsReviewsPayload(reviews: List<EthicsReview>): JSONArray {
        val arr = JSONArray()
        // id is not part of the filter, so a row that has only an id is dropped.
        reviews.filter { hasAny(it.ethicsCommittee, it.ethicsDocumentNo, it.reviewResult, it.reviewDate, it.documentPath) }.forEach { r ->
            val o = JSONObject()
            // Unlike the other fields, a blank id leaves the key out entirely instead of writing
            // null.
            if (!r.id.isNullOrBlank()) o.put("id", r.id)
            o.putStr("ethicsCommittee", r.ethicsCommittee)
            o.putStr("ethicsDocumentNo", r.ethicsDocumentNo)
            o.putStr("reviewResult", r.reviewResult)
            o.putStr("reviewDate", r.reviewDate)
            o.putStr("documentPath", r.documentPath)
            arr.put(o)
        }
        return arr
    }

    // ==================== screenRequires 筛选条件 ====================
    fun buildScreenRequiresPayload(rows: List<ScreenRequire>): JSONArray {
        val arr = JSONArray()
        // Neither id nor required counts as content. A row that has only those two set is dropped.
        rows.filter { hasAny(it.cdaDocumentType, it.examineTypeCode, it.checkTitle, it.checkName, it.description) }.forEach { s ->
            val o = JSONObject()
            if (!s.id.isNullOrBlank()) o.put("id", s.id)
            o.putStr("cdaDocumentType", s.cdaDocumentType)
            o.putStr("examineTypeCode", s.examineTypeCode)
            o.putStr("checkTitle", s.checkTitle)
            o.putStr("checkName", s.checkName)
            // null 视为必须（1），仅显式 0 表示非必须
            o.put("required", if (s.required == 0) 0 else 1)
            o.putStr("description", s.description)
            arr.put(o)
        }
        return arr
    }

    /** 装配表单与全部子表，生成提交所需的扁平载荷。 */
    fun build(form: TrialInfo, groups: List<TrialGroup>, sites: List<ParticipantSite>,
              ethics: List<EthicsReview>, screenRequires: List<ScreenRequire>): JSONObject {
        // All four arrays are built before the body because firstEthicsDate reads from the
        // filtered ethics array.
        val groupsArray = buildGroupsPayload(groups)
        val sitesArray = buildParticipantSitesPayload(sites)
        val ethicsArray = buildEthicsReviewsPayload(ethics)
        val screenRequiresArray = buildScreenRequiresPayload(screenRequires)

        // firstEthicsDate：优先取伦理审查子表第一条 reviewDate，否则取表单 firstEthicsDate
        val firstEthicsDate = ethicsArray.optJSONObject(0)?.optString("reviewDate")?.let { if (it.isBlank() || it == "null") null else it } ?: form.firstEthicsDate

        // recruitmentStatusDisplay：RECRUITMENT_STATUS_OPTIONS[值]，缺省为空串
        val recruitmentStatusDisplay = TrialConstants.RECRUITMENT_STATUS_OPTIONS.getOrNull(form.recruitmentStatus ?: -1) ?: ""

        val body = JSONObject()

        // —— 基本信息：空值置 null ——
        body.putStr("trialType", form.trialType)
        // 登记号缺省时取方案编号
        body.putStr("registrationNumber", form.registrationNumber ?: form.schemeNumber)
        body.putStr("trialTitle", form.trialTitle)
        body.putStr("professionalTitle", form.professionalTitle)
        body.putStr("trialStatusDisplay", recruitmentStatusDisplay)
        body.putStr("indication", form.indication)
        body.putStr("firstPublicDate", form.firstPublicDate)
        body.putStr("firstEnrollDate", form.firstEnrollDate)
        body.putStr("terminationDate", form.terminationDate)
        body.putStr("sponsor", form.sponsor)
        body.putStr("sponsorContact", form.sponsorContact)
        body.putStr("sponsorPhone", form.sponsorPhone)
        body.putStr("sponsorEmail", form.sponsorEmail)
        body.putStr("sponsorAddress", form.sponsorAddress)
        // 申办者邮政编码
        body.putStr("sponsorPostalCode", form.sponsorPostalCode)
        body.putStr("fundingSource", form.fundingSource)
        body.putStr("schemeNumber", form.schemeNumber)
        // putStr treats "" as blank, so this "" fallback still ends up as JSON null. The same
        // applies to the other ?: "" fields below.
        body.putStr("applicationNumber", form.applicationNumber ?: "")
        body.putStr("applicationType", form.applicationType ?: "")
        body.putStr("drugType", form.drugType)
        body.putStr("drugAlias", form.drugAlias)
        body.putStr("drugGenericName", form.drugGenericName)
        body.putStr("drugTradeName", form.drugTradeName)
        body.putStr("drugDosageForm", form.drugDosageForm)
        body.putStr("drugRoute", form.drugRoute)
        body.putStr("drugSource", form.drugSource)
        body.putStr("controlSetting", form.controlSetting)
        body.putStr("drugLogistics", form.drugLogistics)
        body.putStr("deviceName", form.deviceName)
        body.putStr("deviceType", form.deviceType)
        body.putStr("deviceClass", form.deviceClass)
        body.putStr("deviceParams", form.deviceParams)
        body.putStr("deviceManual", form.deviceManual)
        body.putStr("deviceControl", form.deviceControl)
        body.putStr("techName", form.techName)
        body.putStr("techPrinciple", form.techPrinciple)
        body.putStr("techValue", form.techValue)
        body.putStr("techSop", form.techSop)
        body.putStr("techSafety", form.techSafety)
        // purpose 为 null 时取 primaryObjective
        body.putStr("purpose", form.purpose ?: form.primaryObjective)
        body.putStr("primaryObjective", form.primaryObjective)
        body.putStr("secondaryObjective", form.secondaryObjective)
        body.putStr("trialClassification", form.trialClassification)
        body.putStr("trialNature", form.trialNature)
        // armDesign 与 designType 取相同值
        body.putStr("armDesign", form.designType)
        body.putStr("designType", form.designType)
        body.putStr("trialPhase", form.trialPhase)
        body.putStr("randomization", form.randomization)
        body.putStr("blinding", form.blinding)
        body.putStr("trialScope", form.trialScope)
        body.putStr("timeDesign", form.timeDesign)
        body.putStr("primaryEndpoint", form.primaryEndpoint)
        body.putStr("secondaryEndpoint", form.secondaryEndpoint)
        body.putStr("allocationRatio", form.allocationRatio)
        // 仅区组随机化时提交分组比例与区组系数，否则置 null
        val isGroupRand = form.randomization == "区组随机化"
        // The ratio is computed from the unfiltered groups list, not from groupsArray. If
        // buildGroupRatio returns null, the key is written as JSON null.
        body.putStr("groupRatio", if (isGroupRand) buildGroupRatio(groups) else null)
        body.putStr("groupCoefficient", if (isGroupRand) form.groupCoefficient else null)
        body.putStr("icfVersion", form.icfVersion)
        // An empty groups list, or one where every row is filtered out, gives JSON null here
        // rather than [].
        body.put("groups", if (groupsArray.length() <= 0) JSONObject.NULL else groupsArray)

        // —— 受试者信息 ——
        body.put("ageMin", numOrNull(form.ageMin) ?: JSONObject.NULL)
        body.put("ageMax", numOrNull(form.ageMax) ?: JSONObject.NULL)
        body.putStr("genderRequirement", form.genderRequirement ?: "")
        body.putStr("subjectType", form.subjectType ?: "")
        body.putStr("bmiRange", form.bmiRange ?: "")
        body.put("targetEnrollment", numOrNull(form.targetEnrollment) ?: JSONObject.NULL)

        // —— 联系人 ——
        body.putStr("principalInvestigator", form.principalInvestigator)
        body.putStr("principalInvestigatorPhone", form.principalInvestigatorPhone)
        body.putStr("principalInvestigatorEmail", form.principalInvestigatorEmail)
        body.putStr("piTitle", form.piTitle)
        body.putStr("piSpecialty", form.piSpecialty)
        body.putStr("academicUnits", form.academicUnits)
        body.putStr("leadInstitution", form.leadInstitution)
        body.putStr("firstEthicsDate", firstEthicsDate)
        body.putStr("trialProtocolPath", form.trialProtocolPath)
        // The same recruitmentStatus field also feeds trialStatusDisplay at 150. Here it is sent
        // as its numeric value, and the label was already looked up at 140.
        body.put("recruitmentStatus", numOrNull(form.recruitmentStatus) ?: JSONObject.NULL)
        body.putStr("startDate", form.startDate)
        body.putStr("endDate", form.endDate)
        body.putStr("contactPerson", form.contactPerson ?: "")
        body.putStr("contactPhone", form.contactPhone ?: "")
        body.putStr("contactEmail", form.contactEmail ?: "")

        // 子表行：无有效行时置 null
        body.put("participantSites", if (sitesArray.length() <= 0) JSONObject.NULL else sitesArray)
        body.put("ethicsReviews", if (ethicsArray.length() <= 0) JSONObject.NULL else ethicsArray)
        body.put("screenRequires", if (screenRequiresArray.length() <= 0) JSONObject.NULL else screenRequiresArray)
        return body
    }
}
