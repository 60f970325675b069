package com.norlalor.api.sms

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.norlalor.activity.aitask.AITaskResultMenuActivity
import com.norlalor.activity.approval.ApprovalDetailCommonActivity
import com.norlalor.activity.approval.ApprovalListActivity
import com.norlalor.activity.approval.ExportAuthActivity
import com.norlalor.activity.approval.PassKeyApprovalActivity
import com.norlalor.activity.approval.PatientEnrollApprovalActivity
import com.norlalor.activity.report.ReportPreviewActivity
import com.norlalor.activity.system.MessageDetailActivity
import com.norlalor.activity.system.MessageSystemActivity
import com.norlalor.activity.trial.TrialDetailActivity
import com.norlalor.activity.trial.TrialEnrollActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.pm.PmService
import com.norlalor.api.user.PrefsManager
import com.norlalor.app.clinicalDb.dataAuth.approve.DatasetReviewActivity
import com.norlalor.app.paper.subscription.DigestDetailActivity
import com.norlalor.app.paper.subscription.SubscriptionDigestListActivity
import com.norlalor.followAi.activity.FollowAiTaskDetailActivity
import com.norlalor.model.PmTodo
import com.norlalor.setupGuide.activity.DocImportDetailActivity
import com.norlalor.setupGuide.activity.HistoryImportDetailActivity
import com.garrivel.aiyiyun.R

import org.json.JSONObject

/**
 * 系统消息跳转路由。
 *
 * 按 [SystemMsgPayload.msgType] 分流解析跳转目标;未识别的 msgType
 * 回退按 [SystemMsgPayload.businessType] 解析。没有可跳转目标时不瞎跳。
 */
object SystemMessageRouter {

    /**
     * Extra key under which detailIntent puts the whole PmTodo for the approval detail pages.
     */
    private const val EXTRA_TODO = "PM"

    // 待办类型
    private const val TODO_TRIAL_ENROLL = "TRIAL_AI_ENROLL"
    private const val TODO_ENROLL = "WEPATIENT_ENROLL"
    private const val TODO_EXPORT_AUTH = "EXPORT_AUTH"
    private const val TODO_PASS_KEY = "PASS_KEY"
    private const val TODO_DATA_APPLY = "MODULE_DATA_APPLY"
    private val ADMIN_TODO_TYPES = setOf(TODO_DATA_APPLY, TODO_EXPORT_AUTH, TODO_PASS_KEY)

    // 系统消息 msgType
    private const val MSG_PASSKEY = "passkey"                      // PassKey 审批待办
    private const val MSG_EXPORT_AUTH = "exportAuth"               // 导出授权待办
    private const val MSG_PATIENT_ENROLL = "PatientEnroll"         // 患者报名审批待办
    private const val MSG_TRIAL_ENROLL = "TrialPatientEnroll"      // 试验 AI 报名待办
    private const val MSG_DATA_APPLY = "moduleDataApply"           // 数据共享申请待办
    private const val MSG_PUBMED = "PubMedSubscription"            // PubMed 订阅推送
    private const val MSG_FOLLOW_REPORT = "FollowReport"           // 随访报告
    private const val MSG_QUALITY_REPORT = "QualityReport"         // 质控报告
    private const val MSG_TASK = "TaskMessage"                     // 任务消息
    private const val MSG_TEAM_BALANCE = "TeamBalanceAlert"        // 团队余额预警(只展示不跳转)

    /**
     * Query-string keys accepted by digestBatchIdFromRoute; "digestId" is honored only in the
     * query string, not in a JSON route.
     */
    private val DIGEST_BATCH_QUERY_KEYS = setOf("batchId", "digestBatchId", "digestId")

    /**
     * Bound to the main looper so that PmService callbacks can start activities on the main thread
     * whatever thread they arrive on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    sealed class Target {
        class Activity(val intent: Intent) : Target()
        class Approval(val todoType: String, val businessId: String?) : Target()
        object None : Target()
    }

    /** 纯决策：只解析目标，不启动 Activity。 */
    fun resolve(context: Context, payload: SystemMsgPayload): Target {
        val extras = payload.extras
        // msgType is matched exactly and case-sensitively here. Only businessType values are
        // uppercased before comparison.
        return when (payload.msgType) {
            MSG_PASSKEY -> approval(TODO_PASS_KEY, payload.businessId)
            MSG_EXPORT_AUTH -> approval(TODO_EXPORT_AUTH, payload.businessId)
            MSG_PATIENT_ENROLL -> {
                // businessType 以 TRIAL_ 开头按试验报名处理,否则按微信报名审批。
                val bt = payload.businessType.orEmpty().uppercase()
                // Example: a businessType of "trial_enroll" uppercases to "TRIAL_ENROLL", so the
                // message goes to the trial screens rather than the WeChat enrollment approval.
                if (bt.startsWith("TRIAL_")) resolveTrial(context, payload, extras)
                else resolveEnroll(payload, extras)
            }
            MSG_TRIAL_ENROLL -> resolveTrial(context, payload, extras)
            MSG_DATA_APPLY -> approval(TODO_DATA_APPLY, payload.businessId)
            MSG_PUBMED -> resolveDigest(context, payload, extras)
            MSG_FOLLOW_REPORT, MSG_QUALITY_REPORT -> resolveReport(context, payload, extras)
            MSG_TASK -> resolveTask(context, payload, extras)
            MSG_TEAM_BALANCE -> Target.None
            else -> resolveByBusinessType(context, payload, extras) // 其余按 businessType 解析
        }
    }

    /**
     * 打开消息。先标记已读，再解析目标并拉起；空目标（[Target.None]）进文本详情或消息中心。
     */
    fun open(context: Context, payload: SystemMsgPayload) {
        // Marking read happens before resolution and does not wait for the server, so the message
        // is marked even when the target turns out to be None. A blank msgId skips the call.
        payload.msgId?.takeIf { it.isNotBlank() }?.let { markRead(it) }
        when (val t = resolve(context, payload)) {
            is Target.Activity -> context.startActivity(flags(context, t.intent))
            is Target.Approval -> openApproval(context, t)
            Target.None -> openText(context, payload)
        }
    }

    /** 报告类(质控/随访):extras 取 reportId,缺则用 businessId。 */
    private fun resolveReport(context: Context, payload: SystemMsgPayload, extras: JSONObject): Target {
        val moduleId = payload.moduleId
        val reportId = optStringOrNull(extras, "reportId") ?: payload.businessId
        // Both ids are required, so a report message without moduleId falls back to openText even
        // if reportId exists.
        if (moduleId.isNullOrBlank() || reportId.isNullOrBlank()) return Target.None
        val label = optStringOrNull(extras, "periodLabel") ?: payload.title
        return Target.Activity(ReportPreviewActivity.intent(context, moduleId, reportId, label))
    }

    /** 任务类:AI 任务(报告结果菜单)、随访提醒(随访任务详情)与数据迁移/文档导入(导入详情)。 */
    private fun resolveTask(context: Context, payload: SystemMsgPayload, extras: JSONObject): Target {
        // 随访提醒:跳随访任务详情;未给 followTaskId 则退到顶层 businessId。
        if (extras.optString("action").equals("FOLLOW_REMINDER", true)) {
            val followTaskId = optStringOrNull(extras, "followTaskId") ?: payload.businessId
            if (followTaskId.isNullOrBlank()) return Target.None
            val intent = Intent(context, FollowAiTaskDetailActivity::class.java)
                .putExtra("extra_task_id", followTaskId)
            payload.moduleId?.let { intent.putExtra("extra_module_id", it) }
            optStringOrNull(extras, "patientIndex")?.let {
                intent.putExtra("extra_patient_index", it)
            }
            optStringOrNull(extras, "patientName")?.let {
                intent.putExtra("extra_patient_name", it)
            }
            // 透传数据模块名作为详情页标题。
            optStringOrNull(extras, "moduleName")?.let {
                intent.putExtra("extra_module_title", it)
            }
            return Target.Activity(intent)
        }
        // The FOLLOW_REMINDER action wins over any businessType. Only after that check does
        // businessType, compared case-insensitively, select import jobs or AI tasks.
        val bt = payload.businessType.orEmpty().uppercase()
        if (bt == "DATA_MIGRATION" || bt == "DOC_IMPORT") {
            val jobId = optStringOrNull(extras, "jobId") ?: payload.businessId
            val moduleId = payload.moduleId
            if (jobId.isNullOrBlank() || moduleId.isNullOrBlank()) return Target.None
            // 数据迁移 → 历史数据导入详情;文档 → 文档导入详情
            val intent = if (bt == "DATA_MIGRATION") {
                HistoryImportDetailActivity.intent(context, moduleId, jobId)
            } else {
                DocImportDetailActivity.intent(context, moduleId, jobId)
            }
            return Target.Activity(intent)
        }
        // businessType 为空或 AI_TASK:按 AI 任务处理。
        if (bt.isNotEmpty() && bt != "AI_TASK") return Target.None
        // Reached only when businessType is empty or AI_TASK. Any other value, for example "FOO",
        // has already returned None.
        val taskId = optStringOrNull(extras, "taskId") ?: payload.businessId
        if (taskId.isNullOrBlank()) return Target.None
        val intent = Intent(context, AITaskResultMenuActivity::class.java)
            .putExtra("TASK_ID", taskId)
        payload.moduleId?.let { intent.putExtra("MODULE_ID", it) }
        return Target.Activity(intent)
    }

    /** 微信报名审批:优先取 wechatModuleId,缺则用 businessId。 */
    private fun resolveEnroll(payload: SystemMsgPayload, extras: JSONObject): Target {
        val wechatModuleId = optStringOrNull(extras, "wechatModuleId") ?: payload.businessId
        return approval(TODO_ENROLL, wechatModuleId)
    }

    /** 试验 AI 报名:进报名页或试验详情页。 */
    private fun resolveTrial(context: Context, payload: SystemMsgPayload, extras: JSONObject): Target {
        val trialId = payload.businessId
        if (trialId.isNullOrBlank()) return Target.None
        // 进报名页需 moduleId + patientIndex,任一缺失退到试验详情。
        val moduleId = payload.moduleId
        val patientIndex = optStringOrNull(extras, "patientIndex")
        // A blank moduleId or patientIndex still yields a usable target, the trial detail keyed by
        // trialId alone.
        val intent = if (!moduleId.isNullOrBlank() && !patientIndex.isNullOrBlank()) {
            Intent(context, TrialEnrollActivity::class.java)
                .putExtra("trialId", trialId)
                .putExtra("moduleId", moduleId)
                .putExtra("patientIndex", patientIndex)
        } else {
            Intent(context, TrialDetailActivity::class.java)
                .putExtra("trialId", trialId)
        }
        return Target.Activity(intent)
    }

    /** PubMed 订阅:优先解析具体批次详情;缺 batchId 但有 route 时打开订阅批次列表。 */
    private fun resolveDigest(context: Context, payload: SystemMsgPayload, extras: JSONObject): Target {
        // Lookup order is digestBatchId, then batchId, then whatever can be parsed from route. The
        // first non-null value wins.
        val batchId = optStringOrNull(extras, "digestBatchId")
            ?: optStringOrNull(extras, "batchId")
            ?: digestBatchIdFromRoute(optStringOrNull(extras, "route"))
        if (batchId != null) {
            return Target.Activity(
                DigestDetailActivity.intent(
                    context,
                    batchId,
                    payload.title,
                    payload.time,
                )
            )
        }
        // Without a batch id, a non-blank route is still taken as proof that this is a digest
        // message, so the batch list opens instead of None.
        if (optStringOrNull(extras, "route").isNullOrBlank()) return Target.None
        return Target.Activity(Intent(context, SubscriptionDigestListActivity::class.java))
    }

    /**
     * Tries three strategies in order and returns at the first hit: JSON route fields (top level,
     * then "params"), then query-string keys, then a last path segment that looks like an id.
     */
    private fun digestBatchIdFromRoute(route: String?): String? {
        val rawRoute = route?.trim().orEmpty()
        if (rawRoute.isEmpty()) return null

        // 先解析结构化 route，优先使用明确的参数名。
        if (rawRoute.startsWith("{")) {
            // Malformed JSON is swallowed, so a route starting with "{" that fails to parse still
            // goes through the query and path checks below.
            val structured = runCatching { JSONObject(rawRoute) }.getOrNull()
            if (structured != null) {
                optStringOrNull(structured, "batchId")?.let { return it }
                optStringOrNull(structured, "digestBatchId")?.let { return it }
                structured.optJSONObject("params")?.let { params ->
                    optStringOrNull(params, "batchId")?.let { return it }
                    optStringOrNull(params, "digestBatchId")?.let { return it }
                }
            }
        }

        // With no '?', query is empty and splitting yields one empty pair that matches no key.
        // Example: "digest?x=1&batchId=abc" returns "abc", and the first matching key in query
        // order wins.
        val query = rawRoute.substringAfter('?', "")
        query.split('&').forEach { pair ->
            val key = pair.substringBefore('=')
            // A pair without '=' gets an empty value and is skipped, as is a blank value.
            val value = pair.substringAfter('=', "")
            if (DIGEST_BATCH_QUERY_KEYS.contains(key) && value.isNotBlank()) {
                return value
            }
        }

        // 路径最后一段形如批次 id 时直接使用。
        val path = rawRoute.substringBefore('?').substringBefore('#').trimEnd('/')
        // Example: "/digest/list/" is trimmed to "/digest/list", giving the segment "list". It is
        // shorter than 16 characters, so the result is null.
        val lastSegment = path.substringAfterLast('/')
        val looksLikeBatchId = lastSegment.length >= 16 &&
            lastSegment.any { it.isDigit() } &&
            lastSegment.all { it.isLetterOrDigit() || it == '-' || it == '_' }
        return if (looksLikeBatchId) lastSegment else null
    }

    /** 兜底:businessType 是待办类型则直接决议。 */
    private fun resolveByBusinessType(context: Context, payload: SystemMsgPayload, extras: JSONObject): Target {
        val todoType = todoTypeOf(payload.businessType)
        if (todoType != null) {
            val bizId = if (todoType == TODO_ENROLL)
                optStringOrNull(extras, "wechatModuleId") ?: payload.businessId
            else payload.businessId
            return approval(todoType, bizId)
        }
        // The same uppercased businessType is checked against digest aliases. Any other value
        // gives None, so open falls back to the text view.
        return when (payload.businessType.orEmpty().uppercase()) {
            // 文献订阅类 businessType → 解析 batchId,缺则开列表
            "PUBMED_SUBSCRIPTION", "PAPER_DIGEST", "PUBMED_SUBSCRIBE" -> resolveDigest(context, payload, extras)
            else -> Target.None
        }
    }

    /** businessType → 待办类型;非待办返回 null。 */
    private fun todoTypeOf(businessType: String?): String? = when (businessType.orEmpty().uppercase()) {
        TODO_TRIAL_ENROLL -> TODO_TRIAL_ENROLL
        TODO_ENROLL -> TODO_ENROLL
        TODO_EXPORT_AUTH -> TODO_EXPORT_AUTH
        TODO_PASS_KEY -> TODO_PASS_KEY
        TODO_DATA_APPLY -> TODO_DATA_APPLY
        "PATIENT_ENROLL" -> TODO_ENROLL
        "TRIAL_ENROLL" -> TODO_TRIAL_ENROLL
        "PASSKEY" -> TODO_PASS_KEY
        "DATASET_APPLY" -> TODO_DATA_APPLY
        else -> null
    }

    /**
     * Blank ids become null, which makes openApproval skip the network lookup and open the
     * approval list directly.
     */
    private fun approval(todoType: String, businessId: String?): Target =
        Target.Approval(todoType, businessId?.takeIf { it.isNotBlank() })

    /**
     * 拉当前待办列表匹配对应待办进详情，找不到或请求失败回待办列表。
     */
    private fun openApproval(context: Context, t: Target.Approval) {
        if (!canOpenApproval(context, t.todoType)) return
        val bizId = t.businessId
        if (bizId == null) {
            startApprovalList(context)
            return
        }
        PmService.fetchPmList(object : ApiCallback<List<PmTodo>> {
            override fun onSuccess(data: List<PmTodo>?) {
                val todo = data?.firstOrNull { matches(it, t) }
                mainHandler.post {
                    if (todo != null) {
                        context.startActivity(flags(context, detailIntent(context, todo)))
                    } else {
                        startApprovalList(context)
                    }
                }
            }
            override fun onFailure(error: String) {
                mainHandler.post { startApprovalList(context) }
            }
        })
    }

    /** 匹配条件:businessId 相同且归一后的待办类型相同。 */
    private fun matches(todo: PmTodo, t: Target.Approval): Boolean =
        todo.businessId == t.businessId && todoTypeOf(todo.todoType) == t.todoType

    /**
     * 跳转前的权限闸门:管理员三类（数据授权/导出/PassKey）在非中心管理员时拦截并提示。
     * [todoType] 先归一为待办类型,无法归一的按可达放行。
     */
    fun canOpenApproval(context: Context, todoType: String?): Boolean {
        // Types that cannot be normalized, including null, are allowed through.
        val type = todoTypeOf(todoType) ?: return true
        if (type !in ADMIN_TODO_TYPES) return true
        return if (PrefsManager.getInstance(context).isCenterAdmin) true
        else {
            Toast.makeText(context, R.string.approval_no_permission, Toast.LENGTH_SHORT).show()
            false
        }
    }

    /** 待办 → 详情页 Intent。已知待办类型用专用页;其余用通用页。 */
    fun detailIntent(context: Context, todo: PmTodo): Intent {
        if (todo.todoType.equals("AI_TASK_REVIEW", true)) {
            return Intent(context, AITaskResultMenuActivity::class.java)
                .putExtra("TASK_ID", todo.businessId)
        }
        if (todoTypeOf(todo.todoType) == TODO_TRIAL_ENROLL) {
            return Intent(context, TrialDetailActivity::class.java)
                .putExtra("trialId", todo.businessId)
        }
        val cls: Class<*> = when (todoTypeOf(todo.todoType)) {
            TODO_DATA_APPLY -> DatasetReviewActivity::class.java
            TODO_EXPORT_AUTH -> ExportAuthActivity::class.java
            TODO_ENROLL -> PatientEnrollApprovalActivity::class.java
            TODO_PASS_KEY -> PassKeyApprovalActivity::class.java
            else -> ApprovalDetailCommonActivity::class.java
        }
        return Intent(context, cls).putExtra(EXTRA_TODO, todo)
    }

    /**
     * Unlike flags, this adds no CLEAR_TOP. A new task is requested only when the context is not
     * an Activity.
     */
    internal fun startApprovalList(context: Context) {
        val intent = Intent(context, ApprovalListActivity::class.java)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** 无跳转目标的消息:有标题或内容进详情页看全文,否则进消息中心。 */
    private fun openText(context: Context, payload: SystemMsgPayload) {
        // Either a title or a content is enough to open the detail page. A message with neither
        // goes to the message center.
        val intent = if (!payload.title.isNullOrBlank() || !payload.content.isNullOrBlank()) {
            Intent(context, MessageDetailActivity::class.java)
                .putExtra("MESSAGE_DATA", payload.toMessage())
        } else {
            Intent(context, MessageSystemActivity::class.java)
        }
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Applied to resolved Activity targets and approval detail intents, but not to the approval
     * list or openText.
     */
    private fun flags(context: Context, intent: Intent): Intent {
        // 清除栈中目标之上的页面;非 Activity 上下文启动需新建任务栈。
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * Lets the helpers take the JSON object as an argument by forwarding to the JSONObject
     * extension of the same name.
     */
    private fun optStringOrNull(json: JSONObject, key: String): String? = json.optStringOrNull(key)

    private fun markRead(msgId: String) {
        // Both outcomes are ignored, so a failed read mark never blocks or changes navigation.
        SystemMessageService.markMessageAsRead(msgId, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {}
            override fun onFailure(error: String) {}
        })
    }
}
