/*
 * Holds top-level helpers for the module setup guide. Two of them start the guide and onboarding
 * screens, and the guide one passes its arguments as Intent extras with defaults. parseCreatedId
 * gets a module id from a create response that is either a Map or a String. openSetupEntry first
 * checks some entry keys against PackageGate and then sends each key to its screen or popup.
 * filterPrivacyEntryForQueue fetches the queue list in the background and removes the "privacy"
 * help item on the UI thread unless the current queue has independent == 1.
 */
package com.norlalor.setupGuide

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.norlalor.api.ApiCallback
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.model.PubOperationModule
import com.norlalor.setupGuide.activity.AgentManageActivity
import com.norlalor.setupGuide.activity.DomainKbBuildActivity
import com.norlalor.setupGuide.activity.EFormConfigActivity
import com.norlalor.setupGuide.activity.FollowUpWindowActivity
import com.norlalor.setupGuide.activity.HistoryImportActivity
import com.norlalor.setupGuide.activity.ModuleOnboardingActivity
import com.norlalor.setupGuide.activity.ModuleSetupGuideActivity
import com.norlalor.setupGuide.activity.PrivacyConfigActivity
import com.norlalor.setupGuide.activity.SeatManageActivity
import com.norlalor.setupGuide.activity.SolutionManageActivity
import com.norlalor.setupGuide.activity.SopManageActivity
import com.norlalor.setupGuide.activity.SubtypeManageActivity
import com.norlalor.setupGuide.activity.TargetAssignActivity
import com.norlalor.setupGuide.model.SetupHelpItem
import com.norlalor.setupGuide.popup.GuideKnowledgeDialog
import com.norlalor.utils.PackageGate
import com.google.gson.Gson
import com.lxj.xpopup.XPopup

/**
 * 打开模块设置引导页。
 * 入参：moduleId(String，可空)、moduleType(Int，可空，默认 1)、queueMode(Int，即 isQueue)。
 */
fun startModuleSetupGuide(
    context: Context,
    moduleId: String?,
    moduleType: Int?,
    queueMode: Int,
    fromCreation: Boolean = false
) {
    // Extras are read by these keys. A null moduleId becomes "" and a null moduleType becomes 1.
    // queueMode is stored under "isQueue".
    val intent = Intent(context, ModuleSetupGuideActivity::class.java).apply {
        putExtra("moduleId", moduleId ?: "")
        putExtra("moduleType", moduleType ?: 1)
        putExtra("isQueue", queueMode)
        putExtra("fromCreation", fromCreation)
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}

/**
 * 打开模块创建完成后的入门引导。
 * moduleTitle 传模块名称。
 */
fun startModuleOnboarding(
    context: Context,
    moduleId: String?,
    moduleType: Int?,
    isQueue: Int,
    moduleTitle: String?
) {
    ModuleOnboardingActivity.start(context, moduleId, moduleType, isQueue, moduleTitle)
}

/** 解析后端创建接口返回的模块ID（兼容 String/Map 两种返回） */
fun parseCreatedId(data: Any?): String? {
    if (data == null) return null
    var v: Any? = data
    // The keys are tried in the order id, moduleId, uuid. A Map with none of them leaves v null,
    // so the function returns null.
    if (v is Map<*, *>) v = v["id"] ?: v["moduleId"] ?: v["uuid"]
    else if (v is String) {
        val s = v
        if (s.isBlank()) return null
        val m: Map<String, Any?>? = try {
            // Only text that begins with "{" after leading whitespace is parsed. Malformed JSON is
            // caught and leaves m null, so v stays the raw string. For example, "abc" returns
            // "abc".
            if (s.trimStart().startsWith("{")) Gson().fromJson(s, Map::class.java) as Map<String, Any?> else null
        } catch (_: Exception) { null }
        // A JSON object with none of the keys falls back to the whole original string. Gson reads
        // JSON numbers into a Map as Double, so {"id":12} yields "12.0".
        if (m != null) v = m["id"] ?: m["moduleId"] ?: m["uuid"] ?: s
    }
    // The elvis chain skips only nulls, so {"id":" "} picks the blank id over moduleId and then
    // returns null. Any other data type is returned through toString.
    return v?.toString()?.takeIf { it.isNotBlank() }
}

/** 真正打开对应实现 Activity。 */
fun openSetupEntry(context: Context, key: String, moduleId: String, isQueue: Int = 0) {
    // 功能入口先按套餐判定，未开通则不进入页面
    when (key) {
        "targetAssign" -> if (!PackageGate.requireFeature(context, "CAP_QUEUE_MULTI_PROJECT")) return
        // 销售坐席以菜单「跟进」判定
        "seat" -> if (!PackageGate.requireFeature(context, "MENU_FOLLOW")) return
        "guide", "domainKb" -> if (!PackageGate.requireFeature(context, "CAP_QUEUE_KG")) return
    }
    // An unknown key opens nothing. "seat" ignores moduleId. "followPlan" and "efficacyPlan" open
    // the same activity with a different mode string. isQueue reaches only the privacy page.
    when (key) {
        "privacy" -> PrivacyConfigActivity.start(context, moduleId, isQueue)
        "historyImport" -> HistoryImportActivity.start(context, moduleId)
        "subtype" -> SubtypeManageActivity.start(context, moduleId)
        "sop" -> SopManageActivity.start(context, moduleId)
        "form" -> EFormConfigActivity.start(context, moduleId)
        "guide" -> {
            // 以弹层展示，不跳转页面；其余项跳转功能页
            XPopup.Builder(context).asCustom(GuideKnowledgeDialog(context, moduleId)).show()
        }
        "domainKb" -> DomainKbBuildActivity.start(context, moduleId)
        "solution" -> SolutionManageActivity.start(context, moduleId)
        "targetAssign" -> TargetAssignActivity.start(context, moduleId)
        "seat" -> SeatManageActivity.start(context)
        "followPlan" -> FollowUpWindowActivity.start(context, moduleId, "VISIT")
        "efficacyPlan" -> FollowUpWindowActivity.start(context, moduleId, "EFFICACY")
        "agent" -> AgentManageActivity.start(context, moduleId)
    }
}

/** 从帮助列表移除隐私入口并刷新列表 */
private fun hidePrivacyEntry(list: MutableList<SetupHelpItem>, onChanged: () -> Unit) {
    // Removes every item keyed "privacy", duplicates included. onChanged is called even when
    // nothing was removed.
    list.removeAll { it.key == "privacy" }
    onChanged()
}

/** 项目（队列）模块：仅当当前队列 independent==1 时保留隐私入口，否则从帮助列表移除 */
fun filterPrivacyEntryForQueue(activity: Activity, isQueue: Int, queueId: String, items: MutableList<SetupHelpItem>, onChanged: () -> Unit) {
    // Non-queue modules keep the list unchanged, and no request is sent.
    if (isQueue != 1) return
    // 失败收敛：未找到队列/independent 不为 1/请求失败/超时均隐藏
    ResearchQueueService.fetchMyQueueList(object : ApiCallback<List<PubOperationModule>> {
        // The list is changed and onChanged is called through runOnUiThread on every path, so
        // these edits run on the main thread whichever thread delivers the callback.
        override fun onSuccess(data: List<PubOperationModule>?) {
            // A queue that is missing from the list, or a null list, gives a null independent,
            // which is not 1, so the entry is hidden.
            val currentQueue = data?.find { it.id == queueId }
            // independent==1 才保留隐私入口；其余（含 independent 为空/null）一律隐藏
            val shouldShow = currentQueue?.independent == 1
            if (!shouldShow) activity.runOnUiThread { hidePrivacyEntry(items, onChanged) }
        }
        // The failure message is ignored. The removal is the same as in the hide case of
        // onSuccess.
        override fun onFailure(error: String) {
            // 请求失败一律隐藏隐私入口
            activity.runOnUiThread { hidePrivacyEntry(items, onChanged) }
        }
        override fun onLoginTimeout() {
            // 登录超时同样隐藏隐私入口
            activity.runOnUiThread { hidePrivacyEntry(items, onChanged) }
        }
    })
}
