/*
 * Shows one patient's record as a sectioned list and sends each row tap to the matching editor or
 * viewer screen. onCreate reads the DiseaseRecord passed under PATIENT_RECORD, builds the list at
 * once with loadData, then starts requests for course summary, research queues, tags, treatments,
 * consent, disease subtypes and a fresh copy of the record. Most results are written into the
 * shared patientRecord, after which the code either rebuilds the whole list with loadData or
 * redraws only the header row at position 0. Edits to diagnosis type and vital status change the
 * local record first and are undone when the server call fails. The more menu also shares the
 * patient into an instant-messaging conversation or starts recruitment into a trial.
 */
package com.norlalor.activity.patient

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.AppContext
import com.norlalor.activity.aitask.PhotoCaptureHomeActivity
import com.norlalor.activity.cda.CDACategoryListActivity
import com.norlalor.activity.cda.PdfImageViewActivity
import com.norlalor.activity.trial.TrialRecruitActivity
import com.norlalor.adapter.patient.PatientDetailAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.consent.ConsentService
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.api.solution.SolutionService
import com.norlalor.app.clinicalPlan.ClinicalPlanHistoryActivity
import com.norlalor.app.home.views.ContextValuePopup
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.HomeItem
import com.norlalor.model.MessageEvent
import com.norlalor.model.PatientBottomModel
import com.norlalor.model.PatientDetailModel
import com.norlalor.model.PatientProfileInfo
import com.norlalor.model.PatientQueue
import com.norlalor.model.PatientShareMessage
import com.norlalor.model.PmConsent
import com.norlalor.model.PubDiseaseType
import com.norlalor.model.PubTag
import com.norlalor.model.Solution
import com.norlalor.model.StageGroup
import com.norlalor.utils.AppStrings
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.withPositionFlags
import com.norlalor.utils.HealthIconMatcher
import com.norlalor.utils.SectionManager
import com.norlalor.views.MDTApplyPopup
import com.norlalor.views.PatientMorePopup
import com.norlalor.views.PhoneCallPopup
import com.norlalor.views.SetOutcomePopup
import com.norlalor.views.TrialPickPopup
import com.google.gson.Gson
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientDetailBinding
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.header.ClassicsHeader
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PatientDetailActivity : AyyBaseActivity() {
    private lateinit var binding: ActivityPatientDetailBinding
    /**
     * Set once in onCreate from the intent extra and replaced as a whole by updatePatientRecord;
     * click handlers and requests read whatever instance is current when they run, so a replaced
     * record is the one later taps pass on.
     */
    private lateinit var patientRecord: DiseaseRecord
    private lateinit var adapter: PatientDetailAdapter

    /**
     * Demographic, treatment and follow-up taps search this list by title fragment; when nothing
     * matches, the STAGE or STAGE_SS extra is left out of the launched intent.
     */
    private var stageList: List<StageGroup> = listOf()
    /**
     * Empty until fetchDiseaseSubtypes succeeds; showSubtypesPicker reads it on each tap, so a tap
     * before the response arrives only shows the empty-subtype toast.
     */
    private var diseaseSubtypes: List<PubDiseaseType> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // setupRefreshLayout uses binding, so it runs after setContentView and before the early
        // return below.
        setupRefreshLayout()


        // From API level TIRAMISU the typed overload is used; both branches cast to DiseaseRecord,
        // and a missing or wrongly typed extra ends onCreate here, leaving the layout with no
        // list, listeners or requests.
        val record = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "PATIENT_RECORD",
                Serializable::class.java
            ) as? DiseaseRecord
        } else {
            intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord
        } ?: return

        patientRecord = record
        // fixNullFields runs before any field is displayed; updatePatientRecord repeats it for
        // each fetched replacement.
        patientRecord.fixNullFields()

        // ifBlank { null } makes a blank title fall through to the fallback just like null, so an
        // empty moduleTitle shows AppContext.currentName; the subtitle below works the same way
        // with the district name.
        binding.navigationBar.tvTitle.text = patientRecord.moduleTitle?.ifBlank { null }
            ?: AppContext.currentName
        binding.navigationBar.tvSubTitle.text = patientRecord.patientsName?.ifBlank { null }
            ?: TeamManager.getInstance(this).selectedDistrict?.districtName
        // The more menu offers two actions: sharing the patient into an IM conversation and
        // picking a trial to recruit into.
        binding.btnMore.setOnClickListener {
            XPopup.Builder(this)
                .animationDuration(200)
                .autoOpenSoftInput(false)
                .hasStatusBarShadow(true)
                .asCustom(
                    PatientMorePopup(this)
                        .setOnSendPatientClickListener { showSendPatientPicker() }
                        .setOnJoinTrialClickListener { showTrialPicker() }
                ).show()
        }
        binding.ivScan.setOnClickListener {
            SectionManager.clear()
            val intent = Intent(this, PhotoCaptureHomeActivity::class.java)
            intent.putExtra("PATIENT_RECORD", patientRecord)
            startActivity(intent)
        }
        binding.ivPhoneCall.setOnClickListener {
            // The dialog is skipped only when both numbers are missing; with one present, the
            // other is passed as an empty string.
            if (patientRecord.patientsPhone.isNullOrEmpty() && patientRecord.contactPhone.isNullOrEmpty()) {
                Toast.makeText(this, getString(R.string.no_contact_info), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val popup = PhoneCallPopup(this)
            popup.setPhone(
                patientRecord.patientsPhone ?: "",
                patientRecord.contactPhone ?: ""
            )
            XPopup.Builder(this)
                .animationDuration(200)
                .autoOpenSoftInput(false)
                .hasStatusBarShadow(true)
                .asCustom(popup)
                .show()
        }

        adapter = PatientDetailAdapter()
        // The vital-status listener receives the tapped view so the picker can be anchored to it.
        adapter.setOnVitalStatusClickListener { anchor -> showVitalStatusPicker(anchor) }
        binding.rvPatientDetail.layoutManager = LinearLayoutManager(this)
        binding.rvPatientDetail.adapter = adapter
        adapter.setOnTagClickListener { tag ->
        }
        // The first list is built only from the intent's record; the requests at the end of
        // onCreate fill in and rebuild it later.
        loadData()

        // Rows are told apart by their displayed label, so each branch compares modelName with the
        // same string resource loadData used; changing a label on one side only would make that
        // row do nothing. Rows with no branch, such as the contact row, ignore taps.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is PatientDetailModel) {
                // The name row copies without a further check, while both phone rows below copy
                // only when isEncryptedClickedRelease returns true.
                if (item.modelName == getString(R.string.name)) {
                    CommonUtils.copyToClipboard(this, item.value ?: "")
                    Toast.makeText(
                        this,
                        getString(R.string.name_copied_clipboard),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (item.modelName == getString(R.string.phone)) {
                    if (item.isEncryptedClickedRelease()) {
                        CommonUtils.copyToClipboard(this, item.value ?: "")
                        Toast.makeText(
                            this,
                            getString(R.string.phone_copied_clipboard),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (item.modelName == getString(R.string.contact_phone)) {
                    if (item.isEncryptedClickedRelease()) {
                        CommonUtils.copyToClipboard(this, item.value ?: "")
                        Toast.makeText(
                            this,
                            getString(R.string.contact_phone_copied_clipboard),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else if (item.modelName == getString(R.string.demographic_data)) {
                    // Demographic data opens with the first stage whose title contains the
                    // demographics string, if there is one.
                    val stageInfo = stageList.firstOrNull {
                        it.title?.contains(
                            getString(R.string.demographics)
                        ) == true
                    }
                    val intent = Intent(this, PatientDemographicInfoActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    stageInfo?.let { intent.putExtra("STAGE", it) }
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.str_first_diagnosis_type)) {
                    showSubtypesPicker(item)
                } else if (item.modelName == getString(R.string.diagnosis_time) || item.modelName == getString(R.string.str_first_clinical_stage) || item.modelName == getString(R.string.str_first_pathological_stage)) {
                    val intent =
                        Intent(this, PatientDiseaseRecordFirstDiagnosisActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.str_patient_background)) {
                    // FORM_LIST_TYPE is fixed to PATIENT for the background form list.
                    val intent = Intent(this, PatientSZParentActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    intent.putExtra("FORM_LIST_TYPE", "PATIENT")
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.patient_pedigree)) {
                    // 家族遗传史表单
                    val intent = Intent(this, PatientPedigreeActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.treatment_2) || item.modelName == getString(R.string.procedure_2)) {
                    val stage = stageList.firstOrNull { it.title?.contains(getString(R.string.treatment_2)) == true }
                    val stageSs = stageList.firstOrNull { it.title?.contains(getString(R.string.procedure_2)) == true }
                    val intent = Intent(this, PatientZLParentActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    stage?.let {
                        intent.putExtra("STAGE", it)
                    }
                    stageSs?.let {
                        intent.putExtra("STAGE_SS", it)
                    }
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.follow_up)) {
                    // 随访跟踪表单
                    val stage = stageList.firstOrNull { it.title?.contains(getString(R.string.follow_up)) == true }
                    val intent = Intent(this, PatientDetailFollowParentActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    stage?.let {
                        intent.putExtra("STAGE", it)
                    }
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.plan_title)) {
                    // 临床方案
                    val moduleId = patientRecord.effectiveModuleId()
                    val patientIndex = patientRecord.patientsIndex
                    if (moduleId.isNullOrBlank() || patientIndex.isNullOrBlank()) {
                        Toast.makeText(this, getString(R.string.plan_no_module), Toast.LENGTH_SHORT).show()
                    } else {
                        ClinicalPlanHistoryActivity.start(
                            this,
                            moduleId,
                            patientIndex,
                            patientRecord.patientsName ?: "",
                            patientRecord.moduleTitle ?: "",
                            true
                        )
                    }
                } else if (item.modelName == getString(R.string.adverse_events)) {
                    // 不良事件
                    val intent = Intent(this, PatientBadEventMenuActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.unscheduled_events)) {
                    // 非计划内事件
                    val intent = Intent(this, PatientImportantMenuActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.informed_consent)) {
                    // agreementUrl may be filled by requestInform after the list was built, so
                    // checking it at tap time opens the viewer when a consent file exists and the
                    // upload screen otherwise.
                    if (!patientRecord.agreementUrl.isNullOrEmpty()) {
                        val intent = Intent(this, PdfImageViewActivity::class.java)
                        intent.putExtra("IMAGE_URL", patientRecord.agreementUrl ?: "")
                        intent.putExtra("PATIENT_RECORD", patientRecord)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, InformedConsentUploadActivity::class.java)
                        intent.putExtra("PATIENT_RECORD", patientRecord)
                        startActivity(intent)
                    }
                } else if (item.modelName == getString(R.string.field_pacs_image)) {
                    // PACS images need patientsID, not patientsIndex; without it the screen is not
                    // opened.
                    val patientId = patientRecord.patientsID
                    if (patientId.isNullOrEmpty()) {
                        Toast.makeText(this, getString(R.string.dicom_unknown_patient_id), Toast.LENGTH_SHORT).show()
                        return@setOnItemClickListener
                    }
                    val intent = Intent(this, PatientDicomActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.category_pathology)) {
                    // The four exam categories open one list screen and differ only in the
                    // CATEGORY key, which equals the queryKey set on each row in loadData.
                    val intent = Intent(this, PatientExamRecordListActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    intent.putExtra("CATEGORY", "PATHOLOGY")
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.category_laboratory)) {
                    val intent = Intent(this, PatientExamRecordListActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    intent.putExtra("CATEGORY", "LABORATORY")
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.category_imaging)) {
                    val intent = Intent(this, PatientExamRecordListActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    intent.putExtra("CATEGORY", "IMAGING")
                    startActivity(intent)
                } else if (item.modelName == getString(R.string.category_functional)) {
                    val intent = Intent(this, PatientExamRecordListActivity::class.java)
                    intent.putExtra("PATIENT_RECORD", patientRecord)
                    intent.putExtra("CATEGORY", "FUNCTIONAL_DIAGNOSTICS")
                    startActivity(intent)
                }
            } else if (item is PatientBottomModel) {

                // Bottom rows are matched by label the same way; the removal row only opens a
                // confirmation, and deletion runs from its confirm callback.
                when (item.modelName) {

                    getString(R.string.view_all_clinical_documents) -> {
                        val intent = Intent(this, CDACategoryListActivity::class.java)
                        intent.putExtra("PATIENT_RECORD", patientRecord)
                        intent.putExtra("ORIG", "YES")
                        startActivity(intent)
                    }

                    getString(R.string.remove_patient) -> {
                        // The message depends on queue or module membership through
                        // deletePatientConfirmText; the cancel callback does nothing.
                        showConfirmDialog(
                            deletePatientConfirmText(),
                            getString(R.string.delete_confirm),
                            null,
                            getString(R.string.delete),
                            { requestDeletePatient() },
                            {})
                    }
                }

            }
        }
        // Each callback updates patientRecord or the adapter on its own and several call loadData,
        // so the list can be rebuilt more than once as results come in, in whatever order they
        // arrive.
        requestPatientQueueList()
        requestPatientTagList()
        requestTreatmentList()
        requestInform()
        fetchDiseaseSubtypes()
        requestCourseSummary() // 获取病程摘要
        // 更新记录
        updatePatientRecord()
    }


    /**
     * Needs a non-blank patientsIndex; moduleId is passed as it is. A null or blank summary leaves
     * the header alone; otherwise the adapter stores it and only row 0, the profile header, is
     * redrawn.
     */
    private fun requestCourseSummary() {
        val moduleId = patientRecord.moduleId
        val patientsIndex = patientRecord.patientsIndex
        if (patientsIndex.isNullOrBlank()) return;

        PatientCenterService.fetchPatientCourseSummary(moduleId, patientsIndex, object : ApiCallback<String> {
            override fun onSuccess(data: String?) {
                if (data.isNullOrBlank()) return
                runOnUiThread {
                    adapter.updateCourseSummary(data)
                    adapter.notifyItemChanged(0)
                }
            }

            override fun onFailure(error: String) {
                Timber.w("获取病程摘要失败: $error")
            }
        })
    }

    /**
     * 加载数据
     */
    private fun loadData() {


        // Rebuilds the entire list from patientRecord on every call, so code that changes the
        // record calls it afterwards, while header-only changes use notifyItemChanged(0). Row 0 is
        // always the profile header, followed by groups separated by UserSegment spacers.
        val modelList = mutableListOf<Any>()

        modelList += PatientProfileInfo(patientRecord)

        // Personal group: the name copies on tap, the three contact rows are marked for
        // encryption, and a missing value shows "-". A contact named A with relationship spouse
        // shows as A（spouse） in full-width brackets; with no relationship only the name appears.
        modelList.add(HomeItem.UserSegment)

        /* 个人信息 */
        listOf(
            PatientDetailModel(
                modelName = getString(R.string.name),
                value = patientRecord.patientsName,
                isCopyable = true,
                iconRes = 0
            ),
            PatientDetailModel(
                modelName = getString(R.string.phone),
                value = patientRecord.patientsPhone ?: "-",
                isEncrypt = true,
                iconRes = HealthIconMatcher.getIconResourceId(
                    this,
                    getString(R.string.call)
                )
            ),
            PatientDetailModel(
                modelName = getString(R.string.contact),
                value = patientRecord.contactName?.let { name ->
                    patientRecord.contactRelationship?.let { "$name（$it）" } ?: name
                } ?: "-",
                isEncrypt = true,
                iconRes = HealthIconMatcher.getIconResourceId(
                    this,
                    getString(R.string.contact_2)
                )
            ),
            PatientDetailModel(
                modelName = getString(R.string.contact_phone),
                value = patientRecord.contactPhone ?: "-",
                isEncrypt = true,
                iconRes = HealthIconMatcher.getIconResourceId(this, "network_5g")
            )
        ).withPositionFlags { item, isFirst, isMiddle, isLast, isSingle ->
            item.copy(isFirst = isFirst, isMiddle = isMiddle, isLast = isLast, isSingle = isSingle)
        }.let { modelList.addAll(it) }

        // Diagnosis group: missing values show as empty strings rather than "-". Each group passes
        // through withPositionFlags, and the lambda copies its first, middle, last and single
        // flags onto every item.
        modelList.add(HomeItem.UserSegment)

        /* 诊断信息 */
        listOf(
            PatientDetailModel(
                modelName = getString(R.string.str_first_diagnosis_type),
                value = patientRecord.firstDiagnosisType ?: "",
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(this, "social_work")
            ),
            PatientDetailModel(
                modelName = getString(R.string.diagnosis_time),
                value = patientRecord.firstDiagnosisDate ?: "",
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(
                    this,
                    "i_schedule_school_date_time"
                )
            ),
            PatientDetailModel(
                modelName = getString(R.string.str_first_clinical_stage),
                value = patientRecord.clinicalStage ?: "",
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(this, "social_work")
            ),
            PatientDetailModel(
                modelName = getString(R.string.str_first_pathological_stage),
                value = patientRecord.pathologicalStage ?: "",
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(this, "social_work")
            )
        ).withPositionFlags { item, isFirst, isMiddle, isLast, isSingle ->
            item.copy(isFirst = isFirst, isMiddle = isMiddle, isLast = isLast, isSingle = isSingle)
        }.let { modelList.addAll(it) }

        // Record group: date values keep only the text before the first space, so a value of the
        // form "D T" shows just "D".
        modelList.add(HomeItem.UserSegment)

        /* 病例信息 */
        listOf(
            PatientDetailModel(
                modelName = getString(R.string.informed_consent),
                value = patientRecord.informedTime?.substringBefore(" ") ?: "",
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(this, getString(R.string.name))
            ),
            PatientDetailModel(
                modelName = getString(R.string.demographic_data),
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(
                    this,
                    "person"
                )
            ),
            PatientDetailModel(
                modelName = getString(R.string.str_patient_background),
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(
                    this,
                    "medical_records"
                )
            ),

            PatientDetailModel(
                modelName = getString(R.string.patient_pedigree),
                isRight = true,
                iconRes = R.drawable.ic_home_prompt_people
            ),
            PatientDetailModel(
                modelName = (if (AppContext.currentModuleInfo?.moduleType == 0) {
                    // A moduleType of 0 labels the row as a procedure; any other value, or no
                    // current module info, labels it as treatment.
                    getString(R.string.procedure_2)
                } else {
                    getString(R.string.treatment_2)
                }),
                value = patientRecord.lastSolutionTime?.substringBefore(" ") ?: "",
                subValue = patientRecord.lastSolutionName ?: "",
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(
                    this,
                    "virus_lab_research_syringe"
                )
            ),
            PatientDetailModel(
                modelName = getString(R.string.follow_up),
                value = patientRecord.lastVisitTime?.substringBefore(" ") ?: "",
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(
                    this,
                    "orthopaedics"
                )
            ),
            // 临床方案
            PatientDetailModel(
                modelName = getString(R.string.plan_title),
                isRight = true,
                iconRes = R.drawable.ic_workbench_plan
            ),
            PatientDetailModel(
                modelName = getString(R.string.adverse_events),
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(
                    this,
                    "critical"
                )
            ),
            PatientDetailModel(
                modelName = getString(R.string.unscheduled_events),
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(
                    this,
                    "action"
                )
            )
        ).withPositionFlags { item, isFirst, isMiddle, isLast, isSingle ->
            item.copy(isFirst = isFirst, isMiddle = isMiddle, isLast = isLast, isSingle = isSingle)
        }.let { modelList.addAll(it) }

        // A one-item group, so withPositionFlags passes isSingle for its row.
        modelList.add(HomeItem.UserSegment)

        /* 影像资料 */
        listOf(
            PatientDetailModel(
                modelName = getString(R.string.field_pacs_image),
                isRight = true,
                iconRes = HealthIconMatcher.getIconResourceId(this, "hepatology")
            )

        ).withPositionFlags { item, isFirst, isMiddle, isLast, isSingle ->
            item.copy(isFirst = isFirst, isMiddle = isMiddle, isLast = isLast, isSingle = isSingle)
        }.let { modelList.addAll(it) }

        // Built as an array and turned into a list before withPositionFlags; each queryKey matches
        // the CATEGORY sent by the corresponding click branch.
        modelList.add(HomeItem.UserSegment)

        /* 检查检验资料 */
        arrayOf(
            PatientDetailModel(
                modelName = getString(R.string.category_pathology),
                isRight = true,
                queryKey = "PATHOLOGY",
                iconRes = HealthIconMatcher.getIconResourceId(this, "microscope_with_specimen")
            ),
            PatientDetailModel(
                modelName = getString(R.string.category_laboratory),
                isRight = true,
                queryKey = "LABORATORY",
                iconRes = HealthIconMatcher.getIconResourceId(this, "biochemistry_laboratory")
            ),
            PatientDetailModel(
                modelName = getString(R.string.category_imaging),
                isRight = true,
                queryKey = "IMAGING",
                iconRes = HealthIconMatcher.getIconResourceId(this, "tac")
            ),
            PatientDetailModel(
                modelName = getString(R.string.category_functional),
                isRight = true,
                queryKey = "FUNCTIONAL_DIAGNOSTICS",
                iconRes = HealthIconMatcher.getIconResourceId(this, "diagnostics")
            )
        ).toList().withPositionFlags { item, isFirst, isMiddle, isLast, isSingle ->
            item.copy(isFirst = isFirst, isMiddle = isMiddle, isLast = isLast, isSingle = isSingle)
        }.let { modelList.addAll(it) }

        modelList.add(HomeItem.UserSegment)

        // Bottom rows use PatientBottomModel and get no position flags.
        modelList.add(PatientBottomModel(getString(R.string.view_all_clinical_documents)))

        /* 删除患者 */
        modelList.add(PatientBottomModel(getString(R.string.remove_patient)))

        // setList receives the complete list each time; nothing is appended to what was shown
        // before.
        adapter.setList(modelList)

    }

    /**
     * Null titles become empty strings. The current type is preselected when found, otherwise the
     * first entry: with subtypes A, B, C and current B the dialog opens on index 1; with current X
     * it opens on 0, and confirming without moving saves A because A differs from X.
     */
    private fun showSubtypesPicker(item: PatientDetailModel) {
        val subtypes = diseaseSubtypes.map { it.title ?: "" }

        var selectedPosition = 0

        val currentSubtype = patientRecord.firstDiagnosisType ?: ""

        if (subtypes.isEmpty()) {
            Toast.makeText(this, getString(R.string.subtype_empty), Toast.LENGTH_SHORT).show()
            return
        }

        val index = subtypes.indexOf(currentSubtype).takeIf {
            it >= 0
        } ?: 0

        selectedPosition = index


        AlertDialog.Builder(this).setTitle(getString(R.string.dialog_select_title, item.modelName))
            .setSingleChoiceItems(
                subtypes.toTypedArray(), selectedPosition
            ) { _, position ->
                selectedPosition = position
            }.setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                dialog.dismiss()
                // A save is sent only when the choice differs from the type recorded when the
                // dialog opened.
                val selected = subtypes.getOrNull(selectedPosition)

                if (selected != null && selected != currentSubtype) {
                    saveFirstDiagnosisType(selected)
                }
            }.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    /**
     * The record and list change before the request, the whole record is sent, and on failure the
     * previous value is put back and the list rebuilt on the UI thread.
     */
    private fun saveFirstDiagnosisType(value: String) {
        val old = patientRecord.firstDiagnosisType
        patientRecord.firstDiagnosisType = value
        loadData()


        PatientCenterService.updatePatientRecord(
            patientRecord.moduleId,
            patientRecord.patientsIndex, patientRecord,
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    // Posting UPDATE_PATIENT lets subscribers refetch; onMessageEvent here reacts
                    // to it by calling updatePatientRecord.
                    EventBus.getDefault().post(
                        MessageEvent("UPDATE_PATIENT")
                    )
                    runOnUiThread { Toast.makeText(this@PatientDetailActivity, getString(R.string.updated), Toast.LENGTH_SHORT).show() }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        patientRecord.firstDiagnosisType = old
                        loadData()
                        Toast.makeText(this@PatientDetailActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * Display labels map to the codes stored in vitalStatus; a stored code outside these four, or
     * none, gives a null current label for the popup.
     */
    private fun showVitalStatusPicker(anchor: View) {
        val items = listOf(
            getString(R.string.vital_status_alive) to "Alive",
            getString(R.string.vital_status_dead) to "Dead",
            getString(R.string.vital_status_lfu) to "LFU",
            getString(R.string.vital_status_unknown) to "Unknown"
        )
        val currentLiveStatus = patientRecord.vitalStatus ?: ""
        val currentDisplayName = items.firstOrNull { it.second == currentLiveStatus }?.first
        XPopup.Builder(this)
            .atView(anchor)
            .animationDuration(200)
            .asCustom(
                ContextValuePopup(
                    this,
                    items.map { it.first },
                    currentDisplayName
                ).setOnPickListener { label ->
                    val newLiveStatus = items.firstOrNull { it.first == label }?.second
                    // The local record and list change at once. A failed update restores the
                    // previous local value and shows the error.
                    if (newLiveStatus != null && newLiveStatus != currentLiveStatus) {
                        // updateLiveStatus runs before the record changes, so the value it keeps
                        // for rollback is the one from before this pick.
                        updateLiveStatus(newLiveStatus)
                        patientRecord.vitalStatus = newLiveStatus
                        loadData()
                    }
                }
            )
            .show()

    }

    /**
     * A failure reverts only when the record still holds the value this request tried to set, so a
     * later pick made before the failure arrives is not overwritten. Success needs no action
     * because the caller has already updated the record and list.
     */
    private fun updateLiveStatus(liveStatus: String) {
        val moduleId = patientRecord.moduleId
        val patientIndex = patientRecord.patientsIndex
        val old = patientRecord.vitalStatus
        // With a blank patient index no request is sent, yet the caller still changes the
        // local record.
        if (patientIndex.isNullOrBlank()) return
        PatientCenterService.updateLiveStatus(moduleId, patientIndex, liveStatus,
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                }

                override fun onFailure(error: String) {
                    Timber.e("更新生存状态失败: $error")
                    runOnUiThread {
                        if (patientRecord.vitalStatus == liveStatus) {
                            patientRecord.vitalStatus = old
                            loadData()
                        }
                        Toast.makeText(this@PatientDetailActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * moduleId is passed even when null; a null result is stored as an empty list, and a failure
     * only logs, keeping the previous subtypes.
     */
    private fun fetchDiseaseSubtypes() {
        val moduleId = patientRecord.moduleId
        PatientCenterService.fetchDiseaseSubtypes(moduleId,
            object : ApiCallback<List<PubDiseaseType>> {
                override fun onSuccess(data: List<PubDiseaseType>?) {
                    this@PatientDetailActivity.diseaseSubtypes = data ?: emptyList()
                }

                override fun onFailure(error: String) {
                    Timber.w("获取疾病分型失败: $error")
                }
            })
    }

    /**
     * A null patientsIndex is sent as an empty string. Only agreementUrl is set and the list is
     * not rebuilt, because the consent row reads the URL at tap time; a null response leaves it
     * unchanged.
     */
    private fun requestInform() {
        val moduleId = patientRecord.moduleId
        val patientIndex = patientRecord.patientsIndex
        ConsentService.fetchInformContent(moduleId, patientIndex ?: "",
            object : ApiCallback<PmConsent> {
                override fun onSuccess(data: PmConsent?) {
                    data?.let { informData ->
                        patientRecord.agreementUrl = informData.consentFilePath
                    }
                }

                override fun onFailure(error: String) {
                    Timber.w("fetchInformContent failed: $error")
                }
            })
    }

    /**
     * patientsIndex is passed unchecked. Any non-null list, even an empty one, replaces
     * patientQueueList and redraws the header; null or failure keeps the current list.
     */
    private fun requestPatientQueueList() {
        ResearchQueueService.fetchPatientQueueList(patientRecord.patientsIndex,
            object : ApiCallback<List<PatientQueue>> {
                override fun onSuccess(data: List<PatientQueue>?) {
                    data?.let { list ->
                        this@PatientDetailActivity.patientRecord.patientQueueList = list
                        runOnUiThread {
                            adapter.notifyItemChanged(0)
                        }
                    }
                }

                override fun onFailure(error: String) {
                    Timber.w("fetchPatientQueueList failed: $error")
                }
            })
    }

    /**
     * Same pattern as the queue request, applied to patientTagList.
     */
    private fun requestPatientTagList() {
        val moduleId = patientRecord.moduleId
        PatientCenterService.fetchPatientTagList(moduleId, patientRecord.patientsIndex,
            object : ApiCallback<List<PubTag>> {
                override fun onSuccess(data: List<PubTag>?) {
                    data?.let { list ->
                        this@PatientDetailActivity.patientRecord.patientTagList = list
                        runOnUiThread {
                            adapter.notifyItemChanged(0)
                        }
                    }
                }

                override fun onFailure(error: String) {
                    Timber.w("fetchPatientTagList failed: $error")
                }
            })
    }

    /**
     * Opens the outcome popup seeded with the current queue list; confirming sends endpoint,
     * reason and end date for this patient and reports the result in a toast. The local record is
     * not changed on either outcome.
     */
    fun showSetOutcomePopup() {
        val popupBuilder = XPopup.Builder(this)
            .autoFocusEditText(true)
            .animationDuration(200)
        val popup = SetOutcomePopup(this)
        popupBuilder
            .asCustom(
                popup.setQueueList(patientRecord.patientQueueList)
                    .setOnConfirmListener { endpoint, reason, endDate ->
                        val moduleId = patientRecord.moduleId
                        PatientCenterService.updatePatientQueueFinal(
                            moduleId,
                            patientRecord.patientsIndex,
                            endpoint, reason, endDate,
                            object : ApiCallback<Any> {
                                override fun onSuccess(data: Any?) {
                                    runOnUiThread {
                                        Toast.makeText(this@PatientDetailActivity, getString(R.string.updated), Toast.LENGTH_SHORT).show()
                                    }
                                }

                                override fun onFailure(error: String) {
                                    runOnUiThread {
                                        Toast.makeText(this@PatientDetailActivity, error, Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                        )
                    }
            )
            .show()
    }

    /**
     * Uses the given context, not this activity, for both builder and popup, and only forwards the
     * selected type and time to onConfirm.
     */
    fun showMDTApplyPopup(
        context: Context,
        onConfirm: (type: String, time: String) -> Unit
    ) {
        XPopup.Builder(context)
            .animationDuration(200)
            .autoOpenSoftInput(false)
            .asCustom(
                MDTApplyPopup(context)
                    .setOnConfirmListener { type, time ->
                        onConfirm(type, time)
                    }
            )
            .show()
    }

    /**
     * Only a treatment with a parseable date not in the future changes the record; its plan text
     * becomes lastSolutionName, falling back to typeName when the plan is null or blank, and the
     * list is rebuilt. An empty or undated list, or a failure, changes nothing.
     */
    private fun requestTreatmentList() {
        val moduleId = patientRecord.moduleId
        SolutionService.fetchPatientTreatmentList(
            moduleId,
            patientRecord.patientsIndex,
            object : ApiCallback<List<Solution>> {
                override fun onSuccess(data: List<Solution>?) {
                    data?.let { list ->
                        val selectedItem = getLatestTreatmentBySolutionTime(list)

                        selectedItem?.let { item ->
                            patientRecord.lastSolutionTime = item.solutionTime
                            patientRecord.lastSolutionName = item.treatmentPlan
                                ?.takeIf { it.isNotBlank() }
                                ?: item.typeName

                            runOnUiThread {
                                loadData()
                            }
                        }
                    }
                }

                override fun onFailure(error: String) {
                }
            })
    }

    /**
     * && binds tighter than ||, so the queue message is chosen when the record is queue-only,
     * meaning blank moduleId with a queueId, or when a module is current and the business is not
     * module type. Example: blank moduleId with queueId Q gives the queue text whatever AppContext
     * holds; moduleId M under a module-type business gives the module text.
     */
    private fun deletePatientConfirmText(): String {
        val inQueue = patientRecord.moduleId.isNullOrBlank() && !patientRecord.queueId.isNullOrBlank()
        return if (inQueue || AppContext.currentModuleInfo != null && !AppContext.currentBusinessIsModuleType) {
            getString(R.string.delete_patient_queue_confirm)
        } else {
            getString(R.string.delete_patient_module_confirm)
        }
    }

    /**
     * Uses effectiveModuleId like the plan row. On success it shows a toast, posts PATIENT_DELETED
     * for subscribers and closes the activity; on failure the screen stays open with a generic
     * message and the server text goes only to the log.
     */
    private fun requestDeletePatient() {
        PatientCenterService.deletePatient(
            patientRecord.effectiveModuleId(),
            patientRecord.patientsIndex,
            object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    Toast.makeText(this@PatientDetailActivity, getString(R.string.deleted), Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post(MessageEvent("PATIENT_DELETED"))
                    finish()
                }

                override fun onFailure(error: String) {
                    Timber.e("删除患者失败: $error")
                    Toast.makeText(this@PatientDetailActivity, getString(R.string.patient_delete_failed), Toast.LENGTH_SHORT).show()
                }
            }
        )
    }

    /**
     * Returns the entry with the latest solutionTime that is not in the future.
     * DateFormat.parse(String) reads only the leading yyyy-MM-dd part, so a time suffix is ignored
     * and the date counts as midnight. Ties keep the earlier list entry, since only a strictly
     * later date replaces it. Example: entries from ten days ago, two days ago and tomorrow give
     * the one from two days ago.
     */
    private fun getLatestTreatmentBySolutionTime(treatments: List<Solution>): Solution? {
        if (treatments.isEmpty()) return null

        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        var latestTreatment: Solution? = null
        var latestDate: Date? = null

        for (treatment in treatments) {
            // A null solutionTime skips the entry, and a parse exception is swallowed, so one bad
            // value does not stop the scan.
            val solutionTime = treatment.solutionTime ?: continue

            try {
                val currentDate = dateFormatter.parse(solutionTime)

                // Today's entries parse to midnight, which is not after the current moment, so
                // they still count.
                if (currentDate != null && !currentDate.after(Date())) {
                    if (latestDate == null || currentDate.after(latestDate)) {
                        latestTreatment = treatment
                        latestDate = currentDate
                    }
                }
            } catch (e: Exception) {
                // 忽略解析失败的日期
            }
        }

        return latestTreatment
    }

    /**
     * Runs on the main thread; only UPDATE_PATIENT is handled, and it refetches the record,
     * including when this screen posted the event itself after saving the diagnosis type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.message == "UPDATE_PATIENT") {
            updatePatientRecord()
        }
    }

    // 更新病人记录
    private fun updatePatientRecord() {
        // The fetched record replaces the current one, keeping the consent, queue and tag values
        // already loaded when it lacks them; a null result or a failure keeps the current record.
        PatientCenterService.fetchPatientRecord(
            patientRecord.moduleId,patientRecord.patientsIndex,
            object : ApiCallback<DiseaseRecord> {
                override fun onSuccess(data: DiseaseRecord?) {
                    if (data != null) {
                        val old = patientRecord
                        if (data.agreementUrl.isNullOrEmpty()) data.agreementUrl = old.agreementUrl
                        if (data.patientQueueList.isNullOrEmpty()) data.patientQueueList = old.patientQueueList
                        if (data.patientTagList.isNullOrEmpty()) data.patientTagList = old.patientTagList
                        // All other fields come from the fetched copy, so local edits the server
                        // does not yet hold are replaced.
                        patientRecord = data;
                        patientRecord.fixNullFields();
                        runOnUiThread {
                            loadData()
                        }
                    }
                }

                override fun onFailure(error: String) {
                }
            })
    }


    /**
     * 在stageList及其直接子级中查找标题包含targetTitle的StageGroup
     * @param stageList 要查找的StageGroup列表
     * @param targetTitle 要查找的标题
     * @return 找到的StageGroup，如果未找到则返回null
     */
    @Suppress("UNUSED")
    fun findStageGroupWithTitle(stageList: List<StageGroup>, targetTitle: String): StageGroup? {
        // 首先在当前层级查找
        val currentLevelResult = stageList.firstOrNull { it.title?.contains(targetTitle) == true }
        // Top-level matches win over child matches. Children are checked one group at a time, so
        // the first matching child of the earliest group that has one is returned, and deeper
        // levels are never searched. Matching is by substring, so a target of "Follow" also finds
        // a title "Follow-up".
        if (currentLevelResult != null) {
            return currentLevelResult
        }

        stageList.forEach { stageGroup ->
            stageGroup.child?.let { forms ->
                val formResult = forms.firstOrNull { it.title?.contains(targetTitle) == true }
                if (formResult != null) {
                    return formResult
                }
            }
        }

        return null
    }

    /**
     * Both the primary and accent colors of the pull-down header use the transparent resource, so
     * neither its background nor its text is colored.
     */
    private fun setupRefreshLayout() {
        binding.refreshLayout.setRefreshHeader(ClassicsHeader(this).apply {
            setPrimaryColorId(R.color.transparent)
            setAccentColorId(R.color.transparent)
        })
    }

    /**
     * A non-blank patientsIndex is required before the picker opens. A trial without an id is
     * ignored; the module id sent is the record's effective one when not blank, otherwise the
     * trial's own.
     */
    private fun showTrialPicker() {
        val patientIndex = patientRecord.patientsIndex
        if (patientIndex.isNullOrBlank()) {
            Toast.makeText(this, AppStrings.get(R.string.patient_info_empty), Toast.LENGTH_SHORT).show()
            return
        }
        TrialPickPopup.show(this) { trial ->
            val trialId = trial.id ?: return@show
            Intent(this, TrialRecruitActivity::class.java).apply {
                putExtra("trialId", trialId)
                putExtra("moduleId", patientRecord.effectiveModuleId().takeUnless { it.isNullOrBlank() } ?: trial.moduleId)
                putExtra("fromPatient", true)
                putExtra("patientIndex", patientIndex)
                putExtra("patientName", patientRecord.patientsName)
                startActivity(this)
            }
        }
    }

    /**
     * The loading indicator is shown before the query and hidden on both outcomes. With no
     * conversations only a toast appears; otherwise the list shows each conversation's showName,
     * or its conversationID when that is null.
     */
    private fun showSendPatientPicker() {
        showLoading()
        OpenIMClient.getInstance().conversationManager.getAllConversationList(
            object : OnBase<List<ConversationInfo>> {
                override fun onSuccess(data: List<ConversationInfo>?) {
                    val conversations = data ?: mutableListOf()
                    runOnUiThread {
                        hideLoadingPop()
                        if (conversations.isEmpty()) {
                            Toast.makeText(
                                this@PatientDetailActivity,
                                AppStrings.get(R.string.im_no_conversation_start_chat),
                                Toast.LENGTH_SHORT
                            ).show()
                            return@runOnUiThread
                        }
                        val displayNames = conversations
                            .map { it.showName ?: it.conversationID }
                            .toTypedArray()
                        // The tapped index maps back to the same position in the fetched list, and
                        // choosing an item sends at once with no further confirmation.
                        AlertDialog.Builder(this@PatientDetailActivity)
                            .setTitle(AppStrings.get(R.string.im_select_recipient))
                            .setItems(displayNames) { _, index ->
                                sendPatientToConversation(conversations[index])
                            }
                            .setNegativeButton(R.string.common_cancel, null)
                            .show()
                    }
                }

                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        hideLoadingPop()
                        Toast.makeText(
                            this@PatientDetailActivity,
                            AppStrings.get(R.string.im_get_conversation_failed_fmt, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    /**
     * The patient summary is serialized with Gson as the custom message body, with a localized
     * text built from the patient name used both as its readable form and in the offline push.
     */
    private fun sendPatientToConversation(conversationInfo: ConversationInfo) {
        val payload = PatientShareMessage(
            uuid = patientRecord.uuid,
            patientName = patientRecord.patientsName ?: "",
            moduleId = patientRecord.moduleId,
            moduleTitle = patientRecord.moduleTitle,
            patientIndex = patientRecord.patientsIndex,
            gender = patientRecord.patientsSex,
            age = patientRecord.patientsAge,
            centerName = patientRecord.centerName,
            deptName = patientRecord.deptName
        )
        val customData = Gson().toJson(payload)
        // The second argument is left empty; the third is the readable description built from the
        // patient name.
        val customMessage = OpenIMClient.getInstance().messageManager.createCustomMessage(
            customData,
            "",
            AppStrings.get(R.string.i18n_patient, payload.patientName)
        )

        val offlinePushInfo = OfflinePushInfo().apply {
            title = AppStrings.get(R.string.demographic_info)
            desc = AppStrings.get(R.string.i18n_patient, payload.patientName)
        }

        // Loading is shown only once the message is built and hidden in both callbacks; progress
        // updates are ignored.
        showLoading()
        OpenIMClient.getInstance().messageManager.sendMessage(
            object : OnMsgSendCallback {
                override fun onSuccess(data: Message?) {
                    runOnUiThread {
                        hideLoadingPop()
                        Toast.makeText(this@PatientDetailActivity, AppStrings.get(R.string.common_send_success), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(code: Int, error: String?) {
                    runOnUiThread {
                        hideLoadingPop()
                        Toast.makeText(
                            this@PatientDetailActivity,
                            AppStrings.get(R.string.common_send_failed_fmt, error),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // A null userID or groupID on the conversation is sent as an empty string, so only
                // the id the conversation actually has is filled in.
                override fun onProgress(progress: Long) = Unit
            },
            customMessage,
            conversationInfo.userID.orEmpty(),
            conversationInfo.groupID.orEmpty(),
            offlinePushInfo
        )
    }
}
