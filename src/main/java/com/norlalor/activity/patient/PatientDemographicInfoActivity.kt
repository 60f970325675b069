/*
 * Shows one patient's demographic record as an editable form list and saves changes back to the
 * server. onCreate reads the record from the intent and keeps a copy() of it as the baseline, and
 * createBaselineItems turns the working record into BaselineItem rows for BaselineAdapter. Text
 * edits, single-choice dialogs (fed by the combo service or by string arrays) and the address
 * picker each write into the working record and then call checkIfDataModified. That method
 * compares the record with the baseline field by field and swaps the navigation bar between the
 * back icon and the cancel/save icons. Cancel restores the baseline and rebuilds the rows; save
 * sends the record through PatientCenterService and, on success, makes it the new baseline.
 */
package com.norlalor.activity.patient

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.combo.ComboService
import com.norlalor.api.combo.ComboUID
import com.norlalor.api.patientCenter.PatientCenterService
import com.norlalor.base.BaseActivity
import com.norlalor.model.BaselineItem
import com.norlalor.model.BaselineItemType
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.MessageEvent
import com.norlalor.model.StageGroup
import com.norlalor.model.ViewCombo
import com.norlalor.utils.FormPageScrollHelper
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.resolveDynamicIcon
import com.norlalor.utils.withPositionFlags
import com.norlalor.views.TripleAddressPickerDialog
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientBaselineInfoBinding
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class PatientDemographicInfoActivity : BaseActivity() {

    /**
     * Read from the "STAGE" extra in onCreate; it is null when that extra is absent or is not a
     * StageGroup.
     */
    private var stageGroup: StageGroup? = null
    private lateinit var adapter: BaselineAdapter
    private lateinit var binding: ActivityPatientBaselineInfoBinding
    /**
     * Working record that every edit path writes into; it is also the object sent to the server on
     * save.
     */
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Baseline for change detection: set from copy() in onCreate, reset after a successful save,
     * and copied back into patientRecord on cancel.
     */
    private lateinit var originalPatientRecord: DiseaseRecord

    /** UI 显示标签映射 (fieldKey -> 中文标签) */
    private val fieldDisplayMap by lazy {
        // Built lazily because getString needs the activity's resources, which are not ready while
        // property initializers run during construction. createBaselineItems only tests this map's
        // keys before adding a row; the labels it shows come from getString directly.
        mapOf(
            // 基础信息
            "patientsID" to getString(R.string.field_patients_id),
            "patientsSex" to getString(R.string.field_patients_sex),
            "patientsDOB" to getString(R.string.field_patients_dob),
            "patientsWeight" to getString(R.string.weight),
            "patientsHeight" to getString(R.string.height),
            "patientsBmi" to getString(R.string.field_bmi),
            "patientsOccupation" to getString(R.string.occupation),
            "patientsPhone" to getString(R.string.phone),
            "age" to getString(R.string.age),
            "ethnicity" to getString(R.string.ethnicity),
            "marry" to getString(R.string.marital_status),
            "eduLevel" to getString(R.string.field_education_degree),
            "occupationType" to getString(R.string.work_type),
            "aboBlood" to getString(R.string.abo_blood_type),
            "rhBlood" to getString(R.string.rh_blood_type),
            "insuranceMedicalType" to getString(R.string.insurance),
            "lifeStyle" to getString(R.string.lifestyle),
            "patientsAddress" to getString(R.string.home_address),
            "resideAddress" to getString(R.string.current_residence_2),
            "contactName" to getString(R.string.contact),
            "contactPhone" to getString(R.string.contact_phone),
            // 病史
            "environmentalExposure" to getString(R.string.environmental_exposure),
            "pastHistory" to getString(R.string.field_past_medical_history)
        )
    }

    /**
     * Order matters here: the record must be loaded before the title is set and before
     * initRecyclerView and initData run, because createBaselineItems reads patientRecord.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPatientBaselineInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 起使用带类型的 getSerializableExtra
        val recordExtra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD")
        }
        // If the extra is missing or is not a DiseaseRecord, onCreate returns here. patientRecord
        // and originalPatientRecord then stay uninitialised and no list is built.
        patientRecord = recordExtra as? DiseaseRecord ?: return

        // Baseline taken before any edit; checkIfDataModified compares the working record against
        // it.
        originalPatientRecord = patientRecord.copy()
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = getString(R.string.demographic_data)
        val stageExtra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("STAGE", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("STAGE")
        }
        stageGroup = stageExtra as? StageGroup

        // The adapter must exist before initData calls setNewInstance on it.
        initRecyclerView()
        initData()
    }

    /**
     * Wires the adapter's three callbacks to this activity: single-choice rows open a choice
     * dialog, LOCAL rows open the address picker, and text edits go through onFieldChanged.
     */
    private fun initRecyclerView() {
        adapter = BaselineAdapter().apply {
            setActionListener(object : BaselineAdapter.OnBaselineItemActionListener {
                override fun onSingleChoiceClick(item: BaselineItem) {
                    showSingleChoiceDialog(item)
                }

                override fun onRegionClick(item: BaselineItem) {
                    showAddressPicker(item)
                }

                override fun onFieldTextChanged(fieldKey: String?, newValue: String?) {
                    onFieldChanged(fieldKey, newValue)
                }
            })
        }

        binding.rvPatientBaseline.apply {
            layoutManager = LinearLayoutManager(this@PatientDemographicInfoActivity)
            // Inside apply, a bare adapter would name the RecyclerView's own property, so the
            // activity's adapter is reached through the outer this.
            adapter = this@PatientDemographicInfoActivity.adapter
            addItemDecoration(LastItemBottomSpaceDecoration(100))
        }

        // Runs after the adapter is created, so the helper receives the initialised instance
        // together with the list, the header and the navigation bar.
        FormPageScrollHelper.attach(
            rv = binding.rvPatientBaseline,
            header = binding.headerView.root,
            adapter = this.adapter,
            navigationBar = binding.navigationBar.root
        )
    }

    /**
     * Fills the list from the current patientRecord and sets the header texts.
     */
    private fun initData() {
        val items = createBaselineItems()
        adapter.setNewInstance(items.toMutableList())

        binding.headerView.tvTitle.text = getString(R.string.demographic_data)
        binding.headerView.tvContent.text = getString(R.string.enter_edit_patient_information)
    }

    /**
     * 处理动态表单输入变化
     */
    fun onFieldChanged(fieldKey: String?, newValue: String?) {
        // Events without a key cannot be mapped to a record field and are dropped; a null value is
        // stored as an empty string.
        if (fieldKey == null) return

        // 更新 patientRecord 字段
        updatePatientRecordField(fieldKey, newValue ?: "")

        checkIfDataModified()
    }

    /**
     * Maps a row key to the matching DiseaseRecord property. "age" is parsed with toIntOrNull, so
     * "42" stores 42 and "4a" stores null. Unlisted keys, including the two address rows, change
     * nothing here; showAddressPicker writes those rows instead.
     */
    private fun updatePatientRecordField(fieldKey: String, value: String) {
        when (fieldKey) {
            // 基础信息
            "patientsID" -> patientRecord.patientsID = value
            "patientsSex" -> patientRecord.patientsSex = value
            "patientsDOB" -> patientRecord.patientsDOB = value
            "patientsWeight" -> patientRecord.patientsWeight = value
            "patientsHeight" -> patientRecord.patientsHeight = value
            "patientsBmi" -> patientRecord.patientsBmi = value
            "patientsOccupation" -> patientRecord.patientsOccupation = value
            "patientsPhone" -> patientRecord.patientsPhone = value
            "age" -> patientRecord.age = value.toIntOrNull()
            "ethnicity" -> patientRecord.ethnicity = value
            "marry" -> patientRecord.marry = value
            "eduLevel" -> patientRecord.eduLevel = value
            "occupationType" -> patientRecord.occupationType = value
            "aboBlood" -> patientRecord.aboBlood = value
            "rhBlood" -> patientRecord.rhBlood = value
            "insuranceMedicalType" -> patientRecord.insuranceMedicalType = value
            "lifeStyle" -> patientRecord.lifeStyle = value
            "patientsAddress" -> patientRecord.patientsAddress = value
            "resideAddress" -> patientRecord.resideAddress = value
            "contactName" -> patientRecord.contactName = value
            "contactPhone" -> patientRecord.contactPhone = value
            "environmentalExposure" -> patientRecord.environmentalExposure = value
            "pastHistory" -> patientRecord.pastHistory = value
            "currentResidence" -> { /* 忽略，由 Local 类型处理 */
            }

            "nativePlace" -> { /* 忽略 */
            }
        }
    }

    /**
     * Chooses where the options come from. Keys found in ComboUID.PATIENT_INFO_FIELD_MAP go to the
     * combo service. Otherwise the row title is matched against seven localized labels to pick a
     * string-array resource, and a title that matches none of them returns without opening a
     * dialog.
     */
    fun showSingleChoiceDialog(item: BaselineItem) {
        // 优先使用 fieldKey 判断是否需要从 Combo 接口获取
        val fieldKey = item.fieldKey
        if (fieldKey != null && ComboUID.PATIENT_INFO_FIELD_MAP.containsKey(fieldKey)) {
            showComboChoiceDialog(item, fieldKey)
            return
        }

        // 使用资源数组作为备用
        val optionsArrayRes: List<String>
        // Matching is by displayed title, so these labels must equal the titles built in
        // createBaselineItems; both sides read the same string resources.
        when (item.title) {
            getString(R.string.ethnicity) -> optionsArrayRes =
                resources.getStringArray(R.array.ethnicity_options).toList()

            getString(R.string.marital_status) -> optionsArrayRes =
                resources.getStringArray(R.array.marry_options).toList()

            getString(R.string.field_education_degree) -> optionsArrayRes =
                resources.getStringArray(R.array.edu_level_options).toList()

            getString(R.string.lifestyle) -> optionsArrayRes =
                resources.getStringArray(R.array.life_style_options).toList()

            getString(R.string.work_type) -> optionsArrayRes =
                resources.getStringArray(R.array.occupation_type_options).toList()

            getString(R.string.abo_blood_type) -> optionsArrayRes =
                resources.getStringArray(R.array.abo_blood_options).toList()

            getString(R.string.rh_blood_type) -> optionsArrayRes =
                resources.getStringArray(R.array.rh_blood_options).toList()

            else -> return
        }

        if (optionsArrayRes.isEmpty()) return

        val currentContent = item.content ?: ""
        // indexOfFirst yields -1 when the current content is not among the options, and the dialog
        // then opens with no entry preselected.
        val checkedItem = optionsArrayRes.indexOfFirst { it == currentContent }
        // Each tap commits at once. Confirm and Cancel both only dismiss the dialog, so Cancel
        // does not undo a tap.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setSingleChoiceItems(
                optionsArrayRes.toTypedArray(),
                checkedItem
            ) { _, which ->
                val selectedValue = optionsArrayRes[which]
                // This path writes by title rather than by key, through
                // updatePatientRecordByTitle, which covers the same seven labels as the when
                // above.
                item.title?.let { updatePatientRecordByTitle(it, selectedValue) }
                // The row object is changed in place and the whole list is redrawn, so the display
                // matches the record without rebuilding the items.
                item.content = selectedValue
                adapter.notifyDataSetChanged()

                checkIfDataModified()
            }
            .setPositiveButton(getString(R.string.confirm), { dialog, _ ->
                dialog.dismiss()
            })
            .setNegativeButton(getString(R.string.cancel), { dialog, _ ->
                dialog.dismiss()
            })
            .show()
    }

    /**
     * 显示从 Combo 接口获取选项的选择对话框
     * 缓存并复用
     */
    private fun showComboChoiceDialog(item: BaselineItem, fieldKey: String) {
        // The !! relies on showSingleChoiceDialog having checked containsKey for this key before
        // calling.
        val comboType = ComboUID.PATIENT_INFO_FIELD_MAP[fieldKey]!!

        // 使用缓存的选项（如果之前已经加载过）
        val cachedOptions = ComboUID.optionsCache[comboType]
        // Options are reused from the cache held on ComboUID rather than on this activity, so only
        // the first open of each combo type makes a request.
        if (cachedOptions != null) {
            showChoiceDialog(item, cachedOptions)
            return
        }

        // The request is scoped by the patient's moduleId, and the combo type is sent as
        // parentUID.
        ComboService.getComboData(
            moduleId = patientRecord.moduleId, // 使用当前患者的 moduleId
            parentUID = comboType,
            callback = object : ApiCallback<List<ViewCombo>> {
                override fun onSuccess(data: List<ViewCombo>?) {
                    // Entries without a comboValue are dropped, and a null list becomes empty.
                    // Only a non-empty result is cached, so an empty reply is requested again on
                    // the next open; showChoiceDialog shows nothing for it.
                    val options = data?.mapNotNull { it.comboValue } ?: emptyList()
                    // 缓存选项
                    if (options.isNotEmpty()) ComboUID.optionsCache[comboType] = options

                    // Dialog work is posted with runOnUiThread because nothing here ensures the
                    // callback runs on the main thread.
                    runOnUiThread {
                        showChoiceDialog(item, options)
                    }
                }

                // A failure only shows the error text. No dialog opens and the record is
                // unchanged.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(
                            this@PatientDemographicInfoActivity,
                            error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    /**
     * 显示选择对话框通用方法
     * @param item 当前基线项
     * @param options 可选值列表
     */
    fun showChoiceDialog(item: BaselineItem, options: List<String>) {
        // No dialog is shown for an empty list, which also covers an empty combo reply.
        if (options.isEmpty()) return

        val currentContent = item.content ?: ""
        val checkedItem = options.indexOfFirst { it == currentContent }
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setSingleChoiceItems(
                options.toTypedArray(),
                checkedItem
            ) { _, which ->
                val selectedValue = options[which]
                // Unlike the resource path, this writes by fieldKey through
                // updatePatientRecordField, so a combo key reaches the record only if that method
                // handles it.
                item.fieldKey?.let { updatePatientRecordField(it, selectedValue) }
                item.content = selectedValue
                adapter.notifyDataSetChanged()

                checkIfDataModified()
            }
            .setPositiveButton(getString(R.string.confirm), { dialog, _ ->
                dialog.dismiss()
            })
            .setNegativeButton(getString(R.string.cancel), { dialog, _ ->
                dialog.dismiss()
            })
            .show()
    }

    /**
     * 通过标题更新对应字段
     */
    private fun updatePatientRecordByTitle(title: String, value: String) {
        // Titles other than these seven leave the record unchanged.
        when (title) {
            getString(R.string.ethnicity) -> patientRecord.ethnicity = value
            getString(R.string.marital_status) -> patientRecord.marry = value
            getString(R.string.field_education_degree) -> patientRecord.eduLevel = value
            getString(R.string.lifestyle) -> patientRecord.lifeStyle = value
            getString(R.string.work_type) -> patientRecord.occupationType = value
            getString(R.string.abo_blood_type) -> patientRecord.aboBlood = value
            getString(R.string.rh_blood_type) -> patientRecord.rhBlood = value
        }
    }

    /**
     * 检查当前数据是否发生变化
     */
    private fun checkIfDataModified() {
        // When the record differs from the baseline, the edit icon (whose click saves through
        // onEditButtonClick) and the cancel icon are shown and back is hidden; an unmodified
        // record reverses this.
        if (!isPatientRecordEqual(originalPatientRecord, patientRecord)) {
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
     * 比较两个 DiseaseRecord 所有相关字段是否相等
     */
    private fun isPatientRecordEqual(a: DiseaseRecord, b: DiseaseRecord): Boolean {
        // Compares the editable fields plus the six province/city/county fields set by the address
        // picker. Fields outside this list, such as moduleId or patientsName, never make the
        // record count as modified. Each comparison uses ==, so null and an empty string differ.
        return a.patientsID == b.patientsID &&
                a.patientsSex == b.patientsSex &&
                a.patientsDOB == b.patientsDOB &&
                a.patientsWeight == b.patientsWeight &&
                a.patientsHeight == b.patientsHeight &&
                a.patientsBmi == b.patientsBmi &&
                a.patientsOccupation == b.patientsOccupation &&
                a.patientsPhone == b.patientsPhone &&
                a.age == b.age &&
                a.ethnicity == b.ethnicity &&
                a.marry == b.marry &&
                a.eduLevel == b.eduLevel &&
                a.occupationType == b.occupationType &&
                a.aboBlood == b.aboBlood &&
                a.rhBlood == b.rhBlood &&
                a.insuranceMedicalType == b.insuranceMedicalType &&
                a.lifeStyle == b.lifeStyle &&
                a.patientsAddress == b.patientsAddress &&
                a.resideAddress == b.resideAddress &&
                a.contactName == b.contactName &&
                a.contactPhone == b.contactPhone &&
                a.province == b.province &&
                a.city == b.city &&
                a.county == b.county &&
                a.resideProvince == b.resideProvince &&
                a.resideCity == b.resideCity &&
                a.resideCounty == b.resideCounty &&
                a.environmentalExposure == b.environmentalExposure &&
                a.pastHistory == b.pastHistory
    }

    /**
     * Discards all edits. The record is replaced by a fresh copy() of the baseline rather than the
     * baseline object itself, so later edits go to a different object. The rows are rebuilt
     * because the dialogs changed item.content in place.
     */
    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
        binding.navigationBar.ivCancel.visibility = View.GONE

        // 数据回滚
        patientRecord = originalPatientRecord.copy()
        // 刷新列表
        adapter.setNewInstance(createBaselineItems().toMutableList())
    }

    /**
     * Sends the whole working record for patientsIndex within moduleId.
     */
    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)
        PatientCenterService.updatePatientRecord(
            moduleId = patientRecord.moduleId,
            patientUID = patientRecord.patientsIndex,
            diseaseRecord = patientRecord,
            callback = object : ApiCallback<Any> {
                // Posts the "UPDATE_PATIENT" event before switching threads, then resets the bar
                // on the main thread and makes the saved record the new baseline.
                override fun onSuccess(data: Any?) {
                    EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))
                    runOnUiThread {
                        binding.navigationBar.ivEdit.visibility = View.GONE
                        binding.navigationBar.ivBack.visibility = View.VISIBLE
                        binding.navigationBar.ivCancel.visibility = View.GONE
                        // Without this reset, the next edit would still be compared against the
                        // values from before the save.
                        originalPatientRecord = patientRecord.copy()

                        adapter.notifyDataSetChanged()
                        Toast.makeText(
                            this@PatientDemographicInfoActivity,
                            getString(R.string.updated),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // On failure the icons and the baseline stay as they are, so the same changes can
                // be saved again.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(
                            this@PatientDemographicInfoActivity,
                            error,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    /**
     * Builds one row per field in a fixed order. Each row carries a label, the current value, a
     * BaselineItemType that picks which adapter callback it triggers, and the key that comes back
     * to onFieldChanged or updatePatientRecordField.
     */
    private fun createBaselineItems(): List<BaselineItem> {
        val items = mutableListOf<BaselineItem>()

        // 第一部分：人口统计学信息
        if (fieldDisplayMap.containsKey("patientsID")) {
            // ID, sex and date of birth are UNEDIT rows, so they only display values and are not
            // written by this screen.
            items.add(
                BaselineItem(
                    getString(R.string.field_patients_id),
                    patientRecord.patientsID,
                    BaselineItemType.UNEDIT,
                    "patientsID"
                )
            )
        }
        if (fieldDisplayMap.containsKey("patientsSex")) {
            items.add(
                BaselineItem(
                    getString(R.string.field_patients_sex),
                    patientRecord.patientsSex,
                    BaselineItemType.UNEDIT,
                    "patientsSex"
                )
            )
        }
        if (fieldDisplayMap.containsKey("patientsDOB")) {
            items.add(
                BaselineItem(
                    getString(R.string.field_patients_dob),
                    patientRecord.patientsDOB,
                    BaselineItemType.UNEDIT,
                    "patientsDOB"
                )
            )
        }

        if (fieldDisplayMap.containsKey("patientsWeight")) {
            items.add(
                BaselineItem(
                    getString(R.string.weight),
                    patientRecord.patientsWeight,
                    BaselineItemType.TEXT,
                    "patientsWeight",
                    "kg"
                )
            )
        }
        if (fieldDisplayMap.containsKey("patientsHeight")) {
            items.add(
                BaselineItem(
                    getString(R.string.height),
                    patientRecord.patientsHeight,
                    BaselineItemType.TEXT,
                    "patientsHeight",
                    "cm"
                )
            )
        }
        if (fieldDisplayMap.containsKey("patientsBmi")) {
            items.add(
                BaselineItem(
                    getString(R.string.field_bmi),
                    patientRecord.patientsBmi,
                    BaselineItemType.TEXT,
                    "patientsBmi"
                )
            )
        }
        if (fieldDisplayMap.containsKey("patientsOccupation")) {
            items.add(
                BaselineItem(
                    getString(R.string.occupation),
                    patientRecord.patientsOccupation,
                    BaselineItemType.TEXT,
                    "patientsOccupation"
                )
            )
        }
        if (fieldDisplayMap.containsKey("patientsPhone")) {
            items.add(
                BaselineItem(
                    getString(R.string.phone),
                    patientRecord.patientsPhone,
                    BaselineItemType.TEXT,
                    "patientsPhone"
                )
            )
        }

        // Shows the integer age when it is set, and otherwise falls back to patientsAge.
        if (fieldDisplayMap.containsKey("age")) {
            items.add(
                BaselineItem(
                    getString(R.string.age),
                    patientRecord.age?.toString() ?: patientRecord.patientsAge,
                    BaselineItemType.UNEDIT,
                    "age"
                )
            )
        }
        // Falls back to nation when ethnicity is null.
        if (fieldDisplayMap.containsKey("ethnicity")) {
            items.add(
                BaselineItem(
                    getString(R.string.ethnicity),
                    patientRecord.ethnicity ?: patientRecord.nation,
                    BaselineItemType.SINGLE_CHOICE,
                    "ethnicity"
                )
            )
        }
        if (fieldDisplayMap.containsKey("marry")) {
            items.add(
                BaselineItem(
                    getString(R.string.marital_status),
                    patientRecord.marry,
                    BaselineItemType.SINGLE_CHOICE,
                    "marry"
                )
            )
        }
        if (fieldDisplayMap.containsKey("eduLevel")) {
            items.add(
                BaselineItem(
                    getString(R.string.field_education_degree),
                    patientRecord.eduLevel,
                    BaselineItemType.SINGLE_CHOICE,
                    "eduLevel"
                )
            )
        }
        if (fieldDisplayMap.containsKey("occupationType")) {
            items.add(
                BaselineItem(
                    getString(R.string.work_type),
                    patientRecord.occupationType,
                    BaselineItemType.SINGLE_CHOICE,
                    "occupationType"
                )
            )
        }
        if (fieldDisplayMap.containsKey("aboBlood")) {
            items.add(
                BaselineItem(
                    getString(R.string.abo_blood_type),
                    patientRecord.aboBlood,
                    BaselineItemType.SINGLE_CHOICE,
                    "aboBlood"
                )
            )
        }
        if (fieldDisplayMap.containsKey("rhBlood")) {
            items.add(
                BaselineItem(
                    getString(R.string.rh_blood_type),
                    patientRecord.rhBlood,
                    BaselineItemType.SINGLE_CHOICE,
                    "rhBlood"
                )
            )
        }
        // Insurance is SINGLE_CHOICE but has no string-array fallback in showSingleChoiceDialog,
        // so it offers choices only when its key is in the combo map.
        if (fieldDisplayMap.containsKey("insuranceMedicalType")) {
            items.add(
                BaselineItem(
                    getString(R.string.insurance),
                    patientRecord.insuranceMedicalType,
                    BaselineItemType.SINGLE_CHOICE,
                    "insuranceMedicalType"
                )
            )
        }
        if (fieldDisplayMap.containsKey("lifeStyle")) {
            items.add(
                BaselineItem(
                    getString(R.string.lifestyle),
                    patientRecord.lifeStyle,
                    BaselineItemType.TEXT,
                    "lifeStyle"
                )
            )
        }
        if (fieldDisplayMap.containsKey("environmentalExposure")) {
            items.add(
                BaselineItem(
                    getString(R.string.environmental_exposure),
                    patientRecord.environmentalExposure,
                    BaselineItemType.TEXT,
                    "environmentalExposure"
                )
            )
        }
        if (fieldDisplayMap.containsKey("pastHistory")) {
            items.add(
                BaselineItem(
                    getString(R.string.field_past_medical_history),
                    patientRecord.pastHistory,
                    BaselineItemType.TEXT,
                    "pastHistory"
                )
            )
        }
        if (fieldDisplayMap.containsKey("patientsAddress")) {
            items.add(
                BaselineItem(
                    getString(R.string.home_address),
                    patientRecord.patientsAddress,
                    BaselineItemType.TEXT,
                    "patientsAddress"
                )
            )
        }

        // The native-place row is added unconditionally. Its parts are trimmed and joined with
        // single spaces, skipping blanks: " P ", "", " D " becomes "P D". When all three parts are
        // blank, the content is null.
        val pp = patientRecord.province?.trim() ?: ""
        val pc = patientRecord.city?.trim() ?: ""
        val pd = patientRecord.county?.trim() ?: ""
        val nativePlaceText = buildString {
            if (pp.isNotEmpty()) append(pp)
            if (pc.isNotEmpty()) append(" ").append(pc)
            if (pd.isNotEmpty()) append(" ").append(pd)
        }.trim().ifEmpty { null }
        items.add(
            BaselineItem(
                getString(R.string.native_place),
                nativePlaceText,
                BaselineItemType.LOCAL,
                "nativePlace"
            )
        )
        // Current residence uses the same joining over the reside fields, and its key
        // "currentResidence" makes showAddressPicker write the reside triple.
        val rp = patientRecord.resideProvince?.trim() ?: ""
        val rc = patientRecord.resideCity?.trim() ?: ""
        val rd = patientRecord.resideCounty?.trim() ?: ""
        val currentResidenceText = buildString {
            if (rp.isNotEmpty()) append(rp)
            if (rc.isNotEmpty()) append(" ").append(rc)
            if (rd.isNotEmpty()) append(" ").append(rd)
        }.trim().ifEmpty { null }
        items.add(
            BaselineItem(
                getString(R.string.current_residence),
                currentResidenceText,
                BaselineItemType.LOCAL,
                "currentResidence"
            )
        )
        if (fieldDisplayMap.containsKey("resideAddress")) {
            items.add(
                BaselineItem(
                    getString(R.string.current_residence_2),
                    patientRecord.resideAddress,
                    BaselineItemType.TEXT,
                    "resideAddress"
                )
            )
        }
        if (fieldDisplayMap.containsKey("contactName")) {
            items.add(
                BaselineItem(
                    getString(R.string.contact),
                    patientRecord.contactName,
                    BaselineItemType.TEXT,
                    "contactName"
                )
            )
        }
        if (fieldDisplayMap.containsKey("contactPhone")) {
            items.add(
                BaselineItem(
                    getString(R.string.contact_phone),
                    patientRecord.contactPhone,
                    BaselineItemType.TEXT,
                    "contactPhone"
                )
            )
        }

        // Each row's icon is replaced by what resolveDynamicIcon returns for its key and current
        // icon. withPositionFlags then supplies first, middle, last and single flags, which are
        // stored on copies of the rows.
        return items
            .map { item ->
                item.copy(
                    iconRes = resolveDynamicIcon(
                        this@PatientDemographicInfoActivity,
                        item.fieldKey,
                        item.iconRes
                    )
                )
            }.withPositionFlags { item, isFirst, isMiddle, isLast, isSingle ->
                item.copy(
                    isFirst = isFirst,
                    isMiddle = isMiddle,
                    isLast = isLast,
                    isSingle = isSingle
                )
            }
    }

    private fun showAddressPicker(item: BaselineItem) {
        // Only "nativePlace" targets the province/city/county triple; any other key, here
        // "currentResidence", targets the reside triple. The current values seed the picker.
        val isNativePlace = item.fieldKey == "nativePlace"
        val currentProvince =
            if (isNativePlace) patientRecord.province else patientRecord.resideProvince
        val currentCity = if (isNativePlace) patientRecord.city else patientRecord.resideCity
        val currentCounty = if (isNativePlace) patientRecord.county else patientRecord.resideCounty

        TripleAddressPickerDialog(
            context = this,
            onResult = { province, city, district ->
                // 更新 patientRecord 字段
                if (isNativePlace) {
                    patientRecord.province = province
                    patientRecord.city = city
                    patientRecord.county = district
                } else {
                    patientRecord.resideProvince = province
                    patientRecord.resideCity = city
                    patientRecord.resideCounty = district
                }

                // 构建显示文本
                val displayText = when {
                    // When province equals city but not district, the city is omitted, so P, P, D
                    // shows "P D". When province differs from district, all three are joined and
                    // trimmed, so P, C, D shows "P C D". When province equals district, only the
                    // trimmed province shows, and a blank result is stored as null content.
                    province == city && province != district -> "$province $district"
                    province != district -> "$province $city $district".trim()
                    else -> province.trim()
                }

                // 更新列表显示內 (转换成 String? 类型)
                item.content = if (displayText.isBlank()) null else displayText
                adapter.notifyDataSetChanged()
                checkIfDataModified()
            },
            savedProvince = currentProvince,
            savedCity = currentCity,
            savedDistrict = currentCounty
        ).show()
    }
}
