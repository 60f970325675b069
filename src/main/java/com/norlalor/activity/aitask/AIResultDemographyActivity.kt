/*
 * Shows AI-extracted demographic data for one task as an editable list, tracks edits against a
 * snapshot, and saves them to the server. onCreate reads the task, the PatientAI result, a type
 * string and an optional document list from intent extras, builds the adapter, wires the listeners
 * and calls loadData. loadData turns the 31 PatientAI fields, plus one entry per ysws form, into
 * list rows. Edits arrive through onFieldChanged, which rebuilds patientAI with copy and compares
 * it with originalPatientAI to switch the navigation bar between back and edit/cancel. Dropdown
 * fields take their choices from the shared ComboUID.optionsCache, which fetchComboOptions fills
 * ahead of time and showComboChoiceDialog fills on demand.
 */
package com.norlalor.activity.aitask

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.TeamManager
import com.norlalor.api.cda.CdaService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DocumentLinkResult
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.PatientAI
import com.norlalor.model.TaskData
import com.norlalor.utils.AppStrings
import com.norlalor.utils.HealthIconMatcher
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

/**
 * Every later method reads the lateinit fields set in onCreate, so they only work once the three
 * required extras were all found.
 */
class AIResultDemographyActivity : BaseActivity() {
    
    /**
     * Set from the TYPE extra; a missing value makes onCreate return before the list is built.
     */
    private var type: String? = null
    private lateinit var binding: ActivityBaseListBinding
    /**
     * Task whose title heads the screen and whose taskResult supplies the ysws forms and the base
     * for the save payload.
     */
    private lateinit var taskData: TaskData
    /**
     * Rows handed to the adapter; rebuilt from scratch on every loadData call, which is how cancel
     * throws away values the dialogs wrote into rows in place.
     */
    private lateinit var eFormList: ArrayList<EfUiElementWithData>

    /**
     * Current, possibly edited values; each edit replaces it with a new copy instead of changing
     * it, so originalPatientAI stays as it was.
     */
    private lateinit var patientAI: PatientAI
    /**
     * Created in onCreate with a change callback that routes to onFieldChanged.
     */
    private lateinit var adapter: BaselineAdapter

    /**
     * 原始数据副本，用于判断是否修改
     */
    private lateinit var originalPatientAI: PatientAI
    /**
     * True when any field value differs from originalPatientAI; recomputed after each edit and
     * after a successful save.
     */
    private var isDataModified = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The typed getSerializableExtra overload exists from API 33 on, and older releases use
        // the untyped one. Both results are cast with as?, so a value of the wrong type is treated
        // like a missing extra.
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TASK_DATA", Serializable::class.java) as? TaskData
        } else {
            intent.getSerializableExtra("TASK_DATA") as? TaskData
        }
        // Missing task data ends setup here, after setContentView, so the screen keeps the
        // inflated layout with no adapter, data or listeners.
        if (data != null) {
            taskData = data
        } else {
            return
        }

        val aiData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_AI", Serializable::class.java) as? PatientAI
        } else {
            intent.getSerializableExtra("PATIENT_AI") as? PatientAI
        }
        if (aiData != null) {
            patientAI = aiData
        } else {
            return
        }

        val typeData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("TYPE", Serializable::class.java) as? String
        } else {
            intent.getSerializableExtra("TYPE") as? String
        }
        if (typeData != null) {
            type = typeData
        } else {
            return
        }

        val docListAI = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Unlike the other extras, a missing or mistyped document list falls back to an empty
            // list instead of stopping setup.
            intent.getSerializableExtra("DOC_LIST_AI", Serializable::class.java) as? List<DocumentLinkResult> ?: emptyList()
        } else {
            intent.getSerializableExtra("DOC_LIST_AI") as? List<DocumentLinkResult> ?: emptyList()
        }

        // 保存原始数据副本
        originalPatientAI = patientAI.copy()

        // onFieldChanged matches the key against localized title strings, so an edit reported here
        // only lands if the key the adapter passes is the row title.
        adapter = BaselineAdapter {fieldKey, newValue ->
            onFieldChanged(fieldKey, newValue)
        }
        // 设置来源展示点击监听器
        adapter.setSourceClickListener(SourceClickListener(docListAI, this))

        // 设置下拉选择器监听器
        adapter.setEFormActionListener(object : BaselineAdapter.OnEfUiElementWithDataActionListener {
            // Dropdown rows identify themselves only by title, so the key is recovered by
            // searching fieldTitleMap values; if two keys ever shared a title, the first map entry
            // would win.
            override fun onSingleChoiceClick(item: EfUiElementWithData) {
                // 根据item的title找到对应的字段key
                val fieldKey = fieldTitleMap.entries.find { it.value == item.title }?.key
                // Rows whose key is outside comboFields, or whose title is not in fieldTitleMap,
                // ignore the tap.
                if (fieldKey != null && fieldKey in comboFields) {
                    // 从本地缓存或接口拉取选项
                    showComboChoiceDialog(item, fieldKey)
                }
            }

            // Checkbox and date rows get no handling on this screen.
            override fun onCheckBoxChoiceClick(item: EfUiElementWithData) {
                // 不处理
            }

            override fun onDatePickClick(item: EfUiElementWithData) {
                // 不处理
            }
        })

        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // Only rows of type ysws_entry react to a plain item click; other rows fall through the
        // checks with no action.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            if (item is EfUiElementWithData) {
                if (item.type == "ysws_entry") {
                    // item.id 格式: ysws_${phaseIndex}_${formIndex}
                    val parts = item.id?.split("_")
                    // Example: the id "ysws_1_2" splits into [ysws, 1, 2], giving phaseIndex 1 and
                    // formIndex 2. A non-numeric part becomes null through toIntOrNull and the
                    // click is dropped.
                    if (parts != null && parts.size >= 3) {
                        val phaseIndex = parts[1].toIntOrNull()
                        val formIndex = parts[2].toIntOrNull()
                        if (phaseIndex != null && formIndex != null) {
                            // getOrNull returns null instead of throwing when an index no longer
                            // matches the task's forms, and then nothing is started.
                            val yswsForm = taskData.taskResult?.ysws?.forms?.getOrNull(phaseIndex)?.forms?.getOrNull(formIndex)
                            if (yswsForm != null) {
                                val intent = Intent(this, AIResultYswsFormActivity::class.java)
                                intent.putExtra("YSWS_FORM", yswsForm)
                                intent.putExtra("TASK_DATA", taskData)
                                // The document list is read again from this activity's own intent
                                // and wrapped in an ArrayList so it goes through the Serializable
                                // putExtra overload; a missing list is sent as an empty one.
                                intent.putExtra("DOC_LIST_AI", (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    getIntent().getSerializableExtra("DOC_LIST_AI", Serializable::class.java) as? List<DocumentLinkResult>
                                } else {
                                    getIntent().getSerializableExtra("DOC_LIST_AI") as? List<DocumentLinkResult>
                                }).orEmpty().let { ArrayList<DocumentLinkResult>(it) })
                                // The indices travel with the form so the next screen can find
                                // that form inside taskData.
                                intent.putExtra("PHASE_INDEX", phaseIndex)
                                intent.putExtra("FORM_INDEX", formIndex)
                                startActivity(intent)
                            }
                        }
                    }
                }
            }
        }

        // loadData needs the adapter and patientAI assigned above. fetchComboOptions runs last and
        // starts filling the option cache, so dropdowns usually open without another request.
        setupNavigationBar()
        loadData()
        setupNav()
        
        // 获取下拉选项数据
        fetchComboOptions()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = taskData.title
        // The subtitle shows the district selected in TeamManager; a null district or name leaves
        // it blank.
        val team = TeamManager.getInstance(this)
        val area = team.getSelectedDistrict()
        binding.navigationBar.tvSubTitle.text = area?.districtName
        
        // 设置顶部提示信息
        binding.headerView.root.visibility = View.VISIBLE
        // The header shows a fixed section title, and its content line is cleared and hidden.
        binding.headerView.tvTitle.text = getString(R.string.demographic_info)
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    /**
     * Builds one row per PatientAI field in the order of list and fieldNames, appends one entry
     * row per ysws form, and then sets position flags on every row.
     */
    private fun loadData() {
        eFormList = ArrayList()
        // These values and the keys in fieldNames are paired by index, so both lists must keep the
        // same 31 entries in the same order. A missing key would throw IndexOutOfBoundsException,
        // and a shifted one would put a value under the wrong title.
        val list = listOf(
            patientAI.patientsID, patientAI.patientsSex, patientAI.patientsDOB, patientAI.patientsCertificate,
            patientAI.eduLevel, patientAI.patientsHeight, patientAI.patientsWeight,
            patientAI.province, patientAI.city, patientAI.county, patientAI.patientsAddress,
            patientAI.resideProvince, patientAI.resideCity, patientAI.resideCounty, patientAI.resideAddress,
            patientAI.patientsPhone, patientAI.contactPhone, patientAI.contactName, patientAI.contactRelationship,
            patientAI.lifeStyle, patientAI.environmentalExposure, patientAI.occupationType, patientAI.occupation,
            patientAI.aboBloodType, patientAI.rhBloodType, patientAI.insuranceType, patientAI.pastMedicalHistory,
            patientAI.maritalStatus, patientAI.vitalStatus, patientAI.dateOfDeath, patientAI.causeOfDeath
        )
        
        
        val fieldNames = listOf(
            "patientsID", "patientsSex", "patientsDOB", "patientsCertificate", "eduLevel",
            "patientsHeight", "patientsWeight", "province", "city", "county", "patientsAddress",
            "resideProvince", "resideCity", "resideCounty", "resideAddress", "patientsPhone",
            "contactPhone", "contactName", "contactRelationship", "lifeStyle", "environmentalExposure", "occupationType", "occupation",
            "aboBloodType", "rhBloodType", "insuranceType", "pastMedicalHistory",
            "maritalStatus", "vitalStatus", "dateOfDeath", "causeOfDeath"
        )
        
        list.forEachIndexed { i, aiValue ->
            val fieldKey = fieldNames[i]
            // A key missing from fieldTitleMap would show the raw key as its title; all 31 keys
            // currently have an entry.
            val titleRes = fieldTitleMap[fieldKey] ?: fieldKey
            
            // 获取字段对应的图标资源ID
            val iconKey = com.norlalor.utils.CommonUtils.camelToLowerUnderscore(fieldKey)
            // The icon is looked up by the key as converted by CommonUtils.camelToLowerUnderscore,
            // not by the display title.
            val iconResourceId = HealthIconMatcher.getIconResourceId(this, iconKey)
            
            // 检查字段是否需要单选类型
            val fieldType = if (fieldKey in comboFields) "radio" else "input"
            
            // A null PatientAI entry yields an empty value and attribution and a null score, so
            // absent fields still get a row.
            eFormList.add(EfUiElementWithData(
                title = titleRes,
                type = fieldType,
                attribution = aiValue?.sourceText ?: "",
                value = aiValue?.value ?: "",
                score = aiValue?.confidence,
                iconResourceId = iconResourceId
            ))
        }
        // 添加yswsResult列表
        taskData.taskResult?.ysws?.let { yswsResult ->
            val yswsForms = yswsResult.forms
            if (yswsForms != null && yswsForms.isNotEmpty()) {
                yswsForms.forEachIndexed { phaseIndex, phase ->
                    val forms = phase.forms
                    if (forms != null) {
                        // Example: with two phases, stage "A" and form "F" show as "A - F", while
                        // with one phase only "F" appears. Null names become empty strings, so a
                        // nameless form in a multi-phase task shows " - ".
                        forms.forEachIndexed { formIndex, form ->
                            val displayName = if (yswsForms.size > 1) {
                                "${phase.stageName ?: ""} - ${form.formName ?: ""}"
                            } else {
                                form.formName ?: ""
                            }
                            // The id encodes both indices so the item click handler can parse them
                            // back.
                            eFormList.add(EfUiElementWithData(
                                id = "ysws_${phaseIndex}_${formIndex}",
                                title = displayName,
                                type = "ysws_entry",
                                value = ""
                            ))
                        }
                    }
                }
            }
        }
        // withPositionFlags gives back a list of copies carrying the flags, so eFormList is
        // reassigned and the adapter receives those copies.
        eFormList = com.norlalor.utils.withPositionFlags(
            eFormList
        ) { item: EfUiElementWithData, isFirst: Boolean, isLast: Boolean, isTheOnly: Boolean, isListEmpty: Boolean -> item.copy(isFirst = isFirst, isLast = isLast, isTheOnly = isTheOnly, isListEmpty = isListEmpty) }
        // setList replaces all rows; cancel relies on this to drop values written in place by the
        // dialogs.
        adapter.setList(eFormList)
    }

    /**
     * The starting state matches an unmodified screen: only back is visible, the same result as
     * updateNavigationButtons(false).
     */
    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    /**
     * 需要下拉选择的字段
     */
    private val comboFields = setOf(
        "eduLevel",
        "lifeStyle",
        "environmentalExposure",
        "occupationType",
        "occupation",
        "insuranceType",
        "maritalStatus"
    )

    /**
     * Lazy because getString needs the activity's resources, which are not ready while property
     * initializers run during construction. The same titles are matched in
     * updatePatientAIByFieldKey and searched in reverse by the click and source lookups, so each
     * title must stay unique across entries.
     */
    private val fieldTitleMap: Map<String, String> by lazy {
        mapOf(
            "patientsID" to getString(R.string.field_patients_id),
            "patientsSex" to getString(R.string.field_patients_sex),
            "patientsDOB" to getString(R.string.field_patients_dob),
            "patientsCertificate" to getString(R.string.field_patients_certificate),
            "eduLevel" to getString(R.string.field_education_degree),
            "patientsHeight" to getString(R.string.field_patients_height_cm),
            "patientsWeight" to getString(R.string.field_patients_weight_kg),
            "province" to getString(R.string.field_native_place_province),
            "city" to getString(R.string.field_native_place_city),
            "county" to getString(R.string.field_native_place_county),
            "patientsAddress" to getString(R.string.field_native_place_address),
            "resideProvince" to getString(R.string.field_reside_province),
            "resideCity" to getString(R.string.field_reside_city),
            "resideCounty" to getString(R.string.field_reside_county),
            "resideAddress" to getString(R.string.field_reside_address_detail),
            "patientsPhone" to getString(R.string.field_patients_phone_primary),
            "contactPhone" to getString(R.string.field_emergency_contact_phone),
            "contactName" to getString(R.string.field_emergency_contact_name),
            "contactRelationship" to getString(R.string.field_contact_relationship),
            "lifeStyle" to getString(R.string.field_life_style),
            "occupationType" to getString(R.string.field_occupation_type),
            "occupation" to getString(R.string.field_patients_occupation),
            "aboBloodType" to getString(R.string.field_abo_blood),
            "rhBloodType" to getString(R.string.field_rh_blood),
            "insuranceType" to getString(R.string.field_insurance_medical_type),
            "pastMedicalHistory" to getString(R.string.field_past_medical_history),
            "maritalStatus" to getString(R.string.field_marry),
            "environmentalExposure" to getString(R.string.environmental_exposure),
            "vitalStatus" to getString(R.string.field_vital_status),
            "dateOfDeath" to getString(R.string.field_date_of_death),
            "causeOfDeath" to getString(R.string.field_cause_of_death)
        )
    }
    
    /**
     * 当字段值发生变化时调用
     * @param fieldKey 字段key
     * @param newValue 新值
     */
    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        // A null key is dropped; a null value is stored as an empty string.
        if (fieldKey == null) return
        updatePatientAIByFieldKey(fieldKey, newValue ?: "")
        // The comparison runs after every edit, so setting a field back to its original value
        // hides edit and cancel again.
        checkIfDataModified()
    }
    
    /**
     * 根据字段key更新PatientAI对象
     */
    private fun updatePatientAIByFieldKey(fieldKey: String, value: String) {
        // Branches compare against localized titles, not the camel-case keys used in loadData, so
        // a key that matches no title leaves patientAI unchanged. Each branch swaps one field for
        // PatientAI.createOrCopy of it and replaces the whole object through copy.
        when (fieldKey) {
            getString(R.string.field_patients_id) -> patientAI = patientAI.copy(patientsID = PatientAI.createOrCopy(patientAI.patientsID, value))
            getString(R.string.field_patients_sex) -> patientAI = patientAI.copy(patientsSex = PatientAI.createOrCopy(patientAI.patientsSex, value))
            getString(R.string.field_patients_dob) -> patientAI = patientAI.copy(patientsDOB = PatientAI.createOrCopy(patientAI.patientsDOB, value))
            getString(R.string.field_patients_certificate) -> patientAI = patientAI.copy(patientsCertificate = PatientAI.createOrCopy(patientAI.patientsCertificate, value))
            getString(R.string.field_education_degree) -> patientAI = patientAI.copy(eduLevel = PatientAI.createOrCopy(patientAI.eduLevel, value))
            getString(R.string.field_patients_height_cm) -> patientAI = patientAI.copy(patientsHeight = PatientAI.createOrCopy(patientAI.patientsHeight, value))
            getString(R.string.field_patients_weight_kg) -> patientAI = patientAI.copy(patientsWeight = PatientAI.createOrCopy(patientAI.patientsWeight, value))
            getString(R.string.field_native_place_province) -> patientAI = patientAI.copy(province = PatientAI.createOrCopy(patientAI.province, value))
            getString(R.string.field_native_place_city) -> patientAI = patientAI.copy(city = PatientAI.createOrCopy(patientAI.city, value))
            getString(R.string.field_native_place_county) -> patientAI = patientAI.copy(county = PatientAI.createOrCopy(patientAI.county, value))
            getString(R.string.field_native_place_address) -> patientAI = patientAI.copy(patientsAddress = PatientAI.createOrCopy(patientAI.patientsAddress, value))
            getString(R.string.field_reside_province) -> patientAI = patientAI.copy(resideProvince = PatientAI.createOrCopy(patientAI.resideProvince, value))
            getString(R.string.field_reside_city) -> patientAI = patientAI.copy(resideCity = PatientAI.createOrCopy(patientAI.resideCity, value))
            getString(R.string.field_reside_county) -> patientAI = patientAI.copy(resideCounty = PatientAI.createOrCopy(patientAI.resideCounty, value))
            getString(R.string.field_reside_address_detail) -> patientAI = patientAI.copy(resideAddress = PatientAI.createOrCopy(patientAI.resideAddress, value))
            getString(R.string.field_patients_phone_primary) -> patientAI = patientAI.copy(patientsPhone = PatientAI.createOrCopy(patientAI.patientsPhone, value))
            getString(R.string.field_emergency_contact_phone) -> patientAI = patientAI.copy(contactPhone = PatientAI.createOrCopy(patientAI.contactPhone, value))
            getString(R.string.field_emergency_contact_name) -> patientAI = patientAI.copy(contactName = PatientAI.createOrCopy(patientAI.contactName, value))
            getString(R.string.field_contact_relationship) -> patientAI = patientAI.copy(contactRelationship = PatientAI.createOrCopy(patientAI.contactRelationship, value))
            getString(R.string.field_life_style) -> patientAI = patientAI.copy(lifeStyle = PatientAI.createOrCopy(patientAI.lifeStyle, value))
            getString(R.string.field_occupation_type) -> patientAI = patientAI.copy(occupationType = PatientAI.createOrCopy(patientAI.occupationType, value))
            getString(R.string.field_patients_occupation) -> patientAI = patientAI.copy(occupation = PatientAI.createOrCopy(patientAI.occupation, value))
            getString(R.string.field_abo_blood) -> patientAI = patientAI.copy(aboBloodType = PatientAI.createOrCopy(patientAI.aboBloodType, value))
            getString(R.string.field_rh_blood) -> patientAI = patientAI.copy(rhBloodType = PatientAI.createOrCopy(patientAI.rhBloodType, value))
            getString(R.string.field_insurance_medical_type) -> patientAI = patientAI.copy(insuranceType = PatientAI.createOrCopy(patientAI.insuranceType, value))
            getString(R.string.field_past_medical_history) -> patientAI = patientAI.copy(pastMedicalHistory = PatientAI.createOrCopy(patientAI.pastMedicalHistory, value))
            getString(R.string.field_marry) -> patientAI = patientAI.copy(maritalStatus = PatientAI.createOrCopy(patientAI.maritalStatus, value))
            getString(R.string.environmental_exposure) -> patientAI = patientAI.copy(environmentalExposure = PatientAI.createOrCopy(patientAI.environmentalExposure, value))
            getString(R.string.field_vital_status) -> patientAI = patientAI.copy(vitalStatus = PatientAI.createOrCopy(patientAI.vitalStatus, value))
            getString(R.string.field_date_of_death) -> patientAI = patientAI.copy(dateOfDeath = PatientAI.createOrCopy(patientAI.dateOfDeath, value))
            getString(R.string.field_cause_of_death) -> patientAI = patientAI.copy(causeOfDeath = PatientAI.createOrCopy(patientAI.causeOfDeath, value))
        }
    }
    
    /**
     * 检查数据是否修改
     */
    private fun checkIfDataModified() {
        isDataModified = !isPatientAIEqual(originalPatientAI, patientAI)
        updateNavigationButtons(isDataModified)
    }
    
    /**
     * 比较两个PatientAI对象是否相等
     */
    private fun isPatientAIEqual(a: PatientAI, b: PatientAI): Boolean {
        // Only the value of each field is compared, so changes limited to source text, confidence
        // or document id do not count as modifications. All 31 fields appear here and must be kept
        // in step with loadData when fields are added.
        return a.patientsID?.value == b.patientsID?.value &&
               a.patientsSex?.value == b.patientsSex?.value &&
               a.patientsDOB?.value == b.patientsDOB?.value &&
               a.patientsCertificate?.value == b.patientsCertificate?.value &&
               a.eduLevel?.value == b.eduLevel?.value &&
               a.patientsHeight?.value == b.patientsHeight?.value &&
               a.patientsWeight?.value == b.patientsWeight?.value &&
               a.province?.value == b.province?.value &&
               a.city?.value == b.city?.value &&
               a.county?.value == b.county?.value &&
               a.patientsAddress?.value == b.patientsAddress?.value &&
               a.resideProvince?.value == b.resideProvince?.value &&
               a.resideCity?.value == b.resideCity?.value &&
               a.resideCounty?.value == b.resideCounty?.value &&
               a.resideAddress?.value == b.resideAddress?.value &&
               a.patientsPhone?.value == b.patientsPhone?.value &&
               a.contactPhone?.value == b.contactPhone?.value &&
               a.contactName?.value == b.contactName?.value &&
               a.contactRelationship?.value == b.contactRelationship?.value &&
               a.lifeStyle?.value == b.lifeStyle?.value &&
               a.occupationType?.value == b.occupationType?.value &&
               a.occupation?.value == b.occupation?.value &&
               a.aboBloodType?.value == b.aboBloodType?.value &&
               a.rhBloodType?.value == b.rhBloodType?.value &&
               a.insuranceType?.value == b.insuranceType?.value &&
               a.pastMedicalHistory?.value == b.pastMedicalHistory?.value &&
               a.maritalStatus?.value == b.maritalStatus?.value &&
               a.environmentalExposure?.value == b.environmentalExposure?.value &&
               a.vitalStatus?.value == b.vitalStatus?.value &&
               a.dateOfDeath?.value == b.dateOfDeath?.value &&
               a.causeOfDeath?.value == b.causeOfDeath?.value
    }
    
    /**
     * 更新导航栏按钮显示状态
     */
    private fun updateNavigationButtons(isModified: Boolean) {
        // In the modified state, back is swapped for edit and cancel, so the toolbar back icon
        // stays hidden until the edits are saved or discarded.
        if (isModified) {
            binding.navigationBar.ivEdit.visibility = View.VISIBLE
            binding.navigationBar.ivBack.visibility = View.GONE
            binding.navigationBar.ivCancel.visibility = View.VISIBLE
        } else {
            binding.navigationBar.ivEdit.visibility = View.GONE
            binding.navigationBar.ivBack.visibility = View.VISIBLE
            binding.navigationBar.ivCancel.visibility = View.GONE
        }
    }





    /**
     * Discarding replaces patientAI with a copy of the snapshot and reloads every row, so row
     * values the dialogs changed in place are thrown away too.
     */
    override fun onCancelButtonClick(v: View?) {
        super.onCancelButtonClick(v)
        // 恢复原始数据
        patientAI = originalPatientAI.copy()
        loadData() // 重新加载数据
        isDataModified = false
        updateNavigationButtons(false)
    }
    
    /**
     * Saving needs a taskResult to build the payload; without one the click does nothing beyond
     * the base handler.
     */
    override fun onEditButtonClick(v: View?) {
        super.onEditButtonClick(v)

        // 提交保存到服务器，保存完成后弹出提示
        val taskResult = taskData.taskResult ?: return
        // 使用 patientAI 的最新值构建 TaskResultCommit
        val taskResultCommit = com.norlalor.model.TaskResultCommit.from(taskResult, patientAI, null)

        // 组装模块ID：优先用任务里的 moduleId，否则回退到当前模块ID
        val moduleId = taskData.moduleId ?: com.norlalor.AppContext.currentId
        // The exact object sent is captured, so on success the snapshot becomes what was saved.
        // Edits made while the request is in flight still compare as modified afterwards.
        val savedPatientAI = patientAI
        CdaService.taskResultSave(moduleId, taskData.id, taskResultCommit, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                // View and toast work is posted with runOnUiThread because the callback thread is
                // not assumed to be the main one.
                runOnUiThread {
                    originalPatientAI = savedPatientAI.copy()
                    checkIfDataModified()
                    Toast.makeText(this@AIResultDemographyActivity, getString(R.string.ai_saved), Toast.LENGTH_SHORT).show()
                }
            }

            // A failed save leaves originalPatientAI and the buttons unchanged, so the edits stay
            // pending and can be saved again.
            override fun onFailure(msg: String) {
                runOnUiThread {
                    Toast.makeText(this@AIResultDemographyActivity, getString(R.string.toast_save_failed_space, msg), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    
    // ==================== 下拉选择器相关 ====================
    
    /**
     * 获取所有下拉选项数据
     */
    private fun fetchComboOptions() {
        // 遍历所有需要下拉选择的字段，获取选项数据
        com.norlalor.api.combo.ComboUID.DEMOGRAPHIC_FIELD_MAP.forEach { (fieldKey, comboUid) ->
            // 如果本地缓存没有，则从接口拉取
            if (!com.norlalor.api.combo.ComboUID.optionsCache.containsKey(comboUid)) {
                // Only UIDs absent from the shared cache are requested, so reopening the screen
                // does not refetch cached options. A missing moduleId is sent as an empty string.
                com.norlalor.api.combo.ComboService.getComboData(
                    id = taskData.moduleId ?: "",
                    comboUID = comboUid,
                    callback = object : com.norlalor.api.ApiCallback<com.norlalor.api.combo.ComboDataResponse> {
                        override fun onSuccess(data: com.norlalor.api.combo.ComboDataResponse?) {
                            // A null response or a null item list leaves the cache untouched.
                            data?.items?.let { items ->
                                // 过滤掉非法条目（name/value/id/uid 为 "string" 或空）
                                val validItems = items.filter { item ->
                                    val nameOk = item.name?.let { it != "string" && it.isNotEmpty() } ?: false
                                    // An item is kept if it has a usable name or value and at
                                    // least one non-empty id or uid. A null, empty or literal
                                    // "string" text counts as unusable.
                                    val valueOk = item.value?.let { it != "string" && it.isNotEmpty() } ?: false
                                    val idOk = item.id?.isNotEmpty() == true
                                    val uidOk = item.uid?.isNotEmpty() == true
                                    (nameOk || valueOk) && (idOk || uidOk)
                                }
                                // The name is preferred over the value for display, the fixed "其他"
                                // entry is appended, and distinct drops repeats. For names [A, A]
                                // the options become [A, 其他], and a server-sent "其他" merges with
                                // the appended one.
                                val options = (validItems.mapNotNull { it.name ?: it.value } + listOf("其他")).distinct()
                                // 保存到缓存
                                com.norlalor.api.combo.ComboUID.optionsCache[comboUid] = options
                            }
                        }
                        
                        // On failure nothing is cached, so showComboChoiceDialog requests this UID
                        // again when the field is tapped.
                        override fun onFailure(msg: String) {
                        }
                    }
                )
            }
        }
    }
    
    /**
     * 显示下拉选择弹窗，支持“其他”输入
     */
    private fun showComboChoiceDialog(item: EfUiElementWithData, fieldKey: String) {
        // 获取对应的 UID
        val comboUid = com.norlalor.api.combo.ComboUID.DEMOGRAPHIC_FIELD_MAP[fieldKey]
        // A field listed in comboFields but absent from DEMOGRAPHIC_FIELD_MAP opens no dialog.
        if (comboUid == null) {
            return
        }
        
        // 从本地缓存获取选项
        val cachedOptions = com.norlalor.api.combo.ComboUID.optionsCache[comboUid]
        
        // A cached list is shown without a request. On a miss the options are fetched, filtered
        // exactly as in fetchComboOptions, cached and then shown.
        if (cachedOptions != null) {
            // 有本地缓存，直接显示
            showComboInputDialog(item, cachedOptions)
        } else {
            // 本地缓存为空，从接口拉取
            com.norlalor.api.combo.ComboService.getComboData(
                id = taskData.moduleId ?: "",
                comboUID = comboUid,
                callback = object : com.norlalor.api.ApiCallback<com.norlalor.api.combo.ComboDataResponse> {
                    override fun onSuccess(data: com.norlalor.api.combo.ComboDataResponse?) {
                        data?.items?.let { items ->
                            // 过滤掉非法条目（name/value/id/uid 为 "string" 或空）
                            val validItems = items.filter { item ->
                                val nameOk = item.name?.let { it != "string" && it.isNotEmpty() } ?: false
                                val valueOk = item.value?.let { it != "string" && it.isNotEmpty() } ?: false
                                val idOk = item.id?.isNotEmpty() == true
                                val uidOk = item.uid?.isNotEmpty() == true
                                (nameOk || valueOk) && (idOk || uidOk)
                            }
                            val options = (validItems.mapNotNull { it.name ?: it.value } + listOf("其他")).distinct()
                            // 缓存选项
                            com.norlalor.api.combo.ComboUID.optionsCache[comboUid] = options
                            // 显示输入弹窗
                            showComboInputDialog(item, options)
                        }
                    }
                    
                    // Unlike the prefetch, an on-demand failure is reported to the user with the
                    // server message.
                    override fun onFailure(msg: String) {
                        runOnUiThread {
                            Toast.makeText(this@AIResultDemographyActivity, msg, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            )
        }
    }
    
    /**
     * The options are followed by one extra custom-input entry whose index equals options.size.
     * Example: with [A, B, 其他], a which of 0 to 2 picks an option and a which of 3 opens the text
     * dialog.
     */
    internal fun showComboInputDialog(item: EfUiElementWithData, options: List<String>) {
        val currentValue = item.value ?: ""
        // Example: the value "B" in [A, B, 其他] preselects index 1, while a value not in the list
        // gives -1, so nothing is checked.
        val index = options.indexOf(currentValue).takeIf { it >= 0 } ?: -1
        val displayOptions = options + AppStrings.get(R.string.i18n_custom_input)
        // A selection takes effect as soon as it is tapped; confirm and cancel both only dismiss,
        // so cancel does not undo a choice already made.
        AlertDialog.Builder(this)
            .setTitle(item.title)
            .setSingleChoiceItems(displayOptions.toTypedArray(), index) { dialog, which ->
                if (which < options.size) {
                    // The choice is written into the clicked row in place, and the title is sent
                    // as the key, matching the title-based branches in updatePatientAIByFieldKey.
                    item.value = options[which]
                    onFieldChanged(item.title, options[which])
                    // notifyDataSetChanged redraws every row so the new value appears.
                    adapter.notifyDataSetChanged()
                } else {
                    // 选择“其他”，弹出输入框
                    showCustomTextInputDialog(item)
                }
            }
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ -> dialog.dismiss() }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }
    
    /**
     * Prefills the row's current value. An empty entry on confirm is ignored, so this dialog
     * cannot clear a field.
     */
    private fun showCustomTextInputDialog(item: EfUiElementWithData) {
        val editText = EditText(this)
        editText.setText(item.value ?: "")
        editText.setHint(AppStrings.get(R.string.common_please_enter))
        AlertDialog.Builder(this)
            .setTitle(item.title)
            .setView(editText)
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                val inputText = editText.text.toString()
                if (inputText.isNotEmpty()) {
                    item.value = inputText
                    // As with a list choice, the title serves as the field key for onFieldChanged.
                    onFieldChanged(item.title, inputText)
                    adapter.notifyDataSetChanged()
                }
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    /**
     * 根据字段标题获取对应的来源文档ID
     * @param title 字段标题
     * @return 来源文档ID，如果未找到则返回null
     */
    fun getSourceDocumentIdByFieldTitle(title: String): String? {
        // onCreate passes this activity to SourceClickListener. The title is mapped back to its
        // key through fieldTitleMap, and an unknown title returns null before the when is reached.
        val fieldKey = fieldTitleMap.entries.find { it.value == title }?.key ?: return null
        
        // Reads the current patientAI, so each key returns the sourceDocumentId of the matching
        // field, or null when that field is absent.
        return when (fieldKey) {
            // 基本信息
            "patientsID" -> patientAI.patientsID?.sourceDocumentId
            "patientsSex" -> patientAI.patientsSex?.sourceDocumentId
            "patientsDOB" -> patientAI.patientsDOB?.sourceDocumentId
            "patientsCertificate" -> patientAI.patientsCertificate?.sourceDocumentId
            "eduLevel" -> patientAI.eduLevel?.sourceDocumentId
            "patientsHeight" -> patientAI.patientsHeight?.sourceDocumentId
            "patientsWeight" -> patientAI.patientsWeight?.sourceDocumentId
            
            // 户籍地址
            "province" -> patientAI.province?.sourceDocumentId
            "city" -> patientAI.city?.sourceDocumentId
            "county" -> patientAI.county?.sourceDocumentId
            "patientsAddress" -> patientAI.patientsAddress?.sourceDocumentId
            
            // 现居地址
            "resideProvince" -> patientAI.resideProvince?.sourceDocumentId
            "resideCity" -> patientAI.resideCity?.sourceDocumentId
            "resideCounty" -> patientAI.resideCounty?.sourceDocumentId
            "resideAddress" -> patientAI.resideAddress?.sourceDocumentId
            
            // 电话信息
            "patientsPhone" -> patientAI.patientsPhone?.sourceDocumentId
            "contactPhone" -> patientAI.contactPhone?.sourceDocumentId
            
            // 联系人信息
            "contactName" -> patientAI.contactName?.sourceDocumentId
            "contactRelationship" -> patientAI.contactRelationship?.sourceDocumentId
            
            // 生活方式
            "lifeStyle" -> patientAI.lifeStyle?.sourceDocumentId
            "environmentalExposure" -> patientAI.environmentalExposure?.sourceDocumentId
            
            // 职业信息
            "occupationType" -> patientAI.occupationType?.sourceDocumentId
            "occupation" -> patientAI.occupation?.sourceDocumentId
            
            // 血型信息
            "aboBloodType" -> patientAI.aboBloodType?.sourceDocumentId
            "rhBloodType" -> patientAI.rhBloodType?.sourceDocumentId
            
            // 医保信息
            "insuranceType" -> patientAI.insuranceType?.sourceDocumentId
            "pastMedicalHistory" -> patientAI.pastMedicalHistory?.sourceDocumentId
            
            // 婚姻状况
            "maritalStatus" -> patientAI.maritalStatus?.sourceDocumentId
            
            // 生命状态
            "vitalStatus" -> patientAI.vitalStatus?.sourceDocumentId
            "dateOfDeath" -> patientAI.dateOfDeath?.sourceDocumentId
            "causeOfDeath" -> patientAI.causeOfDeath?.sourceDocumentId
            
            else -> null
        }
    }

}
