/*
 * Collects a new patient through a popup form and sends it to one of four backend calls, chosen
 * from the current module's queue flag and module type. showAddPopup fixes the mode before the
 * popup opens, and the save listener routes the form to the matching private method. Each method
 * requires a non-blank patientsIndex in the response, converts the result to a DiseaseRecord where
 * needed, and hands it to deliver. Missing data ends in showCreateFailed and a request failure
 * ends in showError, so neither case reaches the callback. Every UI step is posted with
 * runOnUiThread and skipped if the activity is finishing or destroyed.
 */
package com.norlalor.app.clinicalDb.patient

import android.app.Activity
import android.widget.Toast
import com.norlalor.AppContext
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.api.solution.SolutionService
import com.norlalor.api.study.StudyService
import com.norlalor.app.clinicalDb.patient.views.AddPatientForm
import com.norlalor.app.clinicalDb.patient.views.AddPatientMode
import com.norlalor.app.clinicalDb.patient.views.AddPatientPopup
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.Operation
import com.norlalor.model.PubOperationModule
import com.norlalor.model.QueuePatientAddResult
import com.norlalor.model.toDiseaseRecord
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 新增患者流程 —— 打开 [AddPatientPopup] 表单 → 调用对应后端接口 → 回调新的 DiseaseRecord。
 *
 * 各入口只需：
 * ```
 * AddPatientFlow.showAddPopup(this) { record -> /* 接收生成的记录 */ }
 * ```
 *
 * ### 模式与接口
 *  - 入排 + 模块类型 0：调 [ResearchQueueService.addQueueOperationPatient]，返回 [Operation] → [DiseaseRecord]。
 *  - 入排：调 [ResearchQueueService.addCohortPatient]，返回 [QueuePatientAddResult] → [DiseaseRecord]。
 *  - 非入排 + 模块类型 0：调 [StudyService.submitFilling]，返回 [Operation] → [DiseaseRecord]。
 *  - 其余：调 [SolutionService.addPatient]，返回 [DiseaseRecord]。
 *
 * 对外只暴露一个回调 `(DiseaseRecord) -> Unit`，在主线程执行。
 */
object AddPatientFlow {

    /**
     * 新增流程起点：按当前模块决定模式，弹出表单，保存时调用对应接口，成功后交给 [onAdded]。
     *
     * @param activity 弹窗与 Toast 的宿主 Activity
     * @param onAdded  新增成功（patientsIndex 非空）后拿到新的 DiseaseRecord 时的回调（主线程）
     */
    fun showAddPopup(activity: Activity, onAdded: (DiseaseRecord) -> Unit) {
        // Module info is read once per popup; a null module makes both flags false, so the mode
        // falls through to MODULE.
        val currentModuleInfo: PubOperationModule? = AppContext.getCurrentModuleInfo()
        val isQueue = currentModuleInfo?.isQueue == 1
        val isOpAdd = currentModuleInfo?.moduleType == 0
        // The queue flag is checked first: isQueue=1 with moduleType=0 gives QUEUE_OPERATION,
        // isQueue=1 with moduleType=2 gives QUEUE, and isQueue=0 with moduleType=0 gives FILLING.
        val mode = when {
            isQueue && isOpAdd -> AddPatientMode.QUEUE_OPERATION
            isQueue -> AddPatientMode.QUEUE
            isOpAdd -> AddPatientMode.FILLING
            else -> AddPatientMode.MODULE
        }

        XPopup.Builder(activity)
            .autoFocusEditText(true)
            .animationDuration(200)
            .asCustom(
                AddPatientPopup(activity, mode, isQueue)
                    .setOnSaveListener(object : AddPatientPopup.OnSavePatientListener {
                        override fun onSavePatient(form: AddPatientForm) {
                            // The mode captured when the popup was built decides the endpoint,
                            // even if the current module changes while the form is open.
                            when (mode) {
                                AddPatientMode.QUEUE_OPERATION -> addQueueOperationPatient(activity, form, onAdded)
                                AddPatientMode.QUEUE -> addQueuePatient(activity, form, onAdded)
                                AddPatientMode.FILLING -> submitFilling(activity, form, onAdded)
                                // Only name, certificate and ID leave the form on this path; the
                                // date, group, strata, operation and doctor fields are not sent.
                                AddPatientMode.MODULE -> addModulePatient(
                                    activity,
                                    form.patientName,
                                    form.patientCertificate,
                                    form.patientId,
                                    onAdded
                                )
                            }
                        }
                    })
            )
            .show()
    }

    /**
     * 普通项目新增：提交姓名、证件号、住院号三字段。
     * @param activity 用于回到主线程弹 Toast / 回调的 Activity
     * @param patientName 姓名
     * @param patientCertificate 证件号
     * @param patientId 住院号
     * @param onAdded 成功并通过 patientsIndex 校验后的回调（主线程）
     */
    private fun addModulePatient(
        activity: Activity,
        patientName: String,
        patientCertificate: String,
        patientId: String,
        onAdded: (DiseaseRecord) -> Unit
    ) {
        // The module ID is read at save time, not when the popup opened.
        val moduleId = AppContext.getCurrentId()
        SolutionService.addPatient(moduleId, patientName, patientCertificate, patientId,
            object : ApiCallback<DiseaseRecord> {
                override fun onSuccess(data: DiseaseRecord?) {
                    // A null body and a blank patientsIndex both show the fixed enrollment-failed
                    // toast, unlike onFailure, which shows the server's error text.
                    if (data == null) {
                        showCreateFailed(activity)
                        return
                    }
                    // patientsIndex 不为空才算新增成功
                    if (data.patientsIndex.isNullOrBlank()) {
                        showCreateFailed(activity)
                        return
                    }
                    // The record is mutated in place before delivery, so the caller receives it
                    // with its module ID and title filled.
                    applyCurrentModule(data)
                    deliver(activity, data, onAdded)
                }

                override fun onFailure(error: String) {
                    showError(activity, error)
                }
            })
    }

    /**
     * 入排新增：表单 → [ResearchQueueService.addCohortPatient]，
     * 返回 [QueuePatientAddResult] → [DiseaseRecord]。
     */
    private fun addQueuePatient(
        activity: Activity,
        form: AddPatientForm,
        onAdded: (DiseaseRecord) -> Unit
    ) {
        val moduleId = AppContext.getCurrentId()
        ResearchQueueService.addCohortPatient(
            moduleId, form.patientName, form.patientCertificate, form.patientId,
            form.inDate, form.group, form.strataValues,
            object : ApiCallback<QueuePatientAddResult> {
                override fun onSuccess(data: QueuePatientAddResult?) {
                    // The null check runs first, so patientsIndex is never read on a null result.
                    if (data == null || data.patientsIndex.isNullOrBlank()) {
                        showCreateFailed(activity)
                        return
                    }
                    // The form's name is passed into the conversion, and this record is delivered
                    // without going through applyCurrentModule.
                    deliver(activity, data.toDiseaseRecord(form.patientName), onAdded)
                }

                override fun onFailure(error: String) {
                    showError(activity, error)
                }
            })
    }

    /**
     * 入排手术/随访新增：组装档案（空白的住院号 / 证件号 / 检查医生不提交，科室取当前用户），
     * 连同入组时间、分组与分层值提交；成功后把 [Operation] 转成 [DiseaseRecord]。
     */
    private fun addQueueOperationPatient(
        activity: Activity,
        form: AddPatientForm,
        onAdded: (DiseaseRecord) -> Unit
    ) {
        val u = ApplicationContext.prefsManager.user
        // Blank ID, certificate and doctor are left out as keys rather than sent empty; name,
        // operation name and studyDate are always put, and studyDate gets no default here.
        val body = JSONObject().apply {
            put("patientsName", form.patientName)
            form.patientId.takeIf { it.isNotBlank() }?.let { put("patientsID", it) }
            form.patientCertificate.takeIf { it.isNotBlank() }?.let { put("patientsCertificate", it) }
            put("examineNames", form.operationName)
            form.examineDoctor.takeIf { it.isNotBlank() }?.let { put("examineDoctor", it) }
            put("studyDate", form.studyDate)
            // With no saved user, both department fields are sent as empty strings.
            put("deptName", u?.department ?: "")
            put("deptId", u?.deptId ?: "")
        }
        // This call takes getCurrentId, while submitFilling passes getCurrentModuleId.
        ResearchQueueService.addQueueOperationPatient(
            AppContext.getCurrentId(), body,
            form.inDate, form.group, form.strataValues,
            object : ApiCallback<Operation> {
                override fun onSuccess(data: Operation?) {
                    if (data == null || data.patientsIndex.isNullOrBlank()) {
                        showCreateFailed(activity)
                        return
                    }
                    val record = data.toDiseaseRecord()
                    applyCurrentModule(record)
                    deliver(activity, record, onAdded)
                }

                override fun onFailure(error: String) {
                    showError(activity, error)
                }
            })
    }

    /**
     * 手术/随访：提交档案内容 → [StudyService.submitFilling]，
     * 返回 [Operation] → [DiseaseRecord]。
     *
     * 返回带 msg 时弹确认框；用户确认即以 `allowAdd=yes` 重提。
     */
    private fun submitFilling(
        activity: Activity,
        form: AddPatientForm,
        onAdded: (DiseaseRecord) -> Unit,
        allowAdd: String = "no"
    ) {
        // allowAdd starts as "no"; the confirm action calls this method again with "yes", which
        // rebuilds the form and therefore stamps a new studyApplyTime.
        StudyService.submitFilling(AppContext.getCurrentModuleId(), buildFillingForm(form), allowAdd,
            object : ApiCallback<Operation> {
                override fun onSuccess(data: Operation?) {
                    // 带 msg 时需用户二次确认后再重提
                    val msg = data?.msg
                    // The msg check precedes the patientsIndex check, so a first response carrying
                    // msg is never delivered, even with an index; cancelling the dialog does
                    // nothing.
                    if (!msg.isNullOrBlank()) {
                        activity.runOnUiThread {
                            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
                            // The first lambda is the confirm action that resubmits; the empty
                            // second one runs on cancel.
                            XPopup.Builder(activity)
                                .hasShadowBg(true)
                                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                                .asConfirm(
                                    activity.getString(R.string.tip), msg,
                                    activity.getString(R.string.cancel),
                                    activity.getString(R.string.ok),
                                    { submitFilling(activity, form, onAdded, allowAdd = "yes") },
                                    {},
                                    false
                                )
                                .show()
                        }
                        // Returning here keeps a msg response from also triggering the failure
                        // toast below.
                        return
                    }
                    // If the resubmitted response carries msg again, the dialog reappears, so the
                    // confirm loop repeats as long as the server keeps returning msg.
                    if (data == null || data.patientsIndex.isNullOrBlank()) {
                        showCreateFailed(activity)
                        return
                    }
                    val record = data.toDiseaseRecord()
                    applyCurrentModule(record)
                    deliver(activity, record, onAdded)
                }

                override fun onFailure(error: String) {
                    showError(activity, error)
                }
            })
    }

    /** 组装档案内容，供 [StudyService.submitFilling] 提交。 */
    private fun buildFillingForm(form: AddPatientForm): JSONObject {
        val u = ApplicationContext.prefsManager.user
        return JSONObject().apply {
            put("examineNames", form.operationName)
            put("examineDoctor", form.examineDoctor)
            // The apply time comes from the device clock in the default locale each time the form
            // is built.
            put(
                "studyApplyTime",
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            )
            put("patientsName", form.patientName)
            // Unlike the queue-operation body, blank ID and certificate are sent here as empty
            // strings.
            put("patientsID", form.patientId)
            put("patientsCertificate", form.patientCertificate)
            // 研究日期为空时取当天
            put(
                "studyDate",
                form.studyDate.ifBlank {
                    // The default is today's date followed by a literal 00:00 with no seconds, a
                    // different shape from studyApplyTime.
                    SimpleDateFormat("yyyy-MM-dd 00:00", Locale.getDefault()).format(Date())
                }
            )
            put("deptName", u?.department ?: "")
            put("deptId", u?.deptId ?: "")
        }
    }

    /** 兜底：修正 null 字段，归属模块为空时填当前模块。 */
    private fun applyCurrentModule(record: DiseaseRecord) {
        // fixNullFields runs first; moduleId and moduleTitle are replaced only when blank, so
        // values returned by the server are kept.
        record.fixNullFields()
        if (record.moduleId.isNullOrBlank()) {
            record.moduleId = AppContext.getCurrentId()
        }
        if (record.moduleTitle.isNullOrBlank()) {
            record.moduleTitle = AppContext.getCurrentName()
        }
    }

    /** 抛到主线程交给视图层。 */
    private fun deliver(activity: Activity, record: DiseaseRecord, onAdded: (DiseaseRecord) -> Unit) {
        // If the activity is gone, the record is dropped silently and onAdded never runs.
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            onAdded(record)
        }
    }

    /** 缺关键标识（patientsIndex 为空）或无返回数据时视为新增失败，统一提示"录入失败"。 */
    private fun showCreateFailed(activity: Activity) {
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            // Shows a fixed string resource with no server detail.
            Toast.makeText(activity, R.string.enrollment_failed, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Formats the server's error text into the create-failed string, under the same
     * finishing/destroyed guard.
     */
    private fun showError(activity: Activity, error: String) {
        activity.runOnUiThread {
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            Toast.makeText(
                activity,
                activity.getString(R.string.toast_create_record_failed, error),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
