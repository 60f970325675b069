/*
 * Shows one e-form attached to a patient's follow record and saves edits to it. The intent
 * supplies the patient, the form and the follow record. Loading first looks up a saved instance by
 * data key and form id, and uses a blank form when there is no key or no instance. The loaded
 * elements stay in eFormList, with a copy in originalEFormList as the baseline.
 * refreshEFormListAfterChange hides child fields whose trigger is not selected, groups the rest
 * with position flags and hands the result to the adapter. Picker dialogs write values back
 * through onFieldChanged, which compares against the baseline to switch between the back button
 * and the save and cancel buttons. Saving sends eFormList; a returned message asks for
 * confirmation and resends with allow "yes".
 */
package com.norlalor.activity.patient

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.api.follow.FollowService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EFormSaveModel
import com.norlalor.model.EfFormData
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.FollowVo
import com.norlalor.model.MessageEvent
import com.norlalor.model.OperationForm
import com.norlalor.utils.AppStrings
import com.norlalor.utils.FormPageScrollHelper
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientDetailFollowChildBinding
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import java.io.Serializable
import java.util.Calendar

/**
 * Follow-up child form detail page: shows the e-form attached to a follow record and saves edits.
 */
class PatientDetailFollowChildActivity : BaseActivity() {

    private lateinit var binding: ActivityPatientDetailFollowChildBinding
    /**
     * Set only when the intent carries a DiseaseRecord; otherwise onCreate returns before the
     * adapter, listeners or any request are set up.
     */
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Supplies the titles and the dataKey or menuCode used as the key for both loading and saving.
     */
    private var followRecord: FollowVo? = null
    /**
     * Its formId is the form definition id for every request; when it is null no load is started.
     */
    private var eFormParentInfo: OperationForm? = null

    /**
     * The first saved instance found for this follow record; its id goes into the save model, and
     * it is an empty string when no instance was found.
     */
    private var eFormData: EfFormData? = null
    /**
     * Full, unfiltered element list that holds the current values; it is assigned only when a load
     * succeeds and is replaced again on cancel.
     */
    private lateinit var eFormList: ArrayList<EfUiElementWithData>
    private lateinit var adapter: BaselineAdapter

    /**
     * Baseline used by checkIfDataModified; it is reset after each load and after a successful
     * save.
     */
    private lateinit var originalEFormList: ArrayList<EfUiElementWithData>
    private var isDataModified = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientDetailFollowChildBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From API 33 on the typed getSerializableExtra is used, and before that the deprecated
        // one; the as? cast turns an extra of the wrong type into null.
        val patient = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD")
        }) as? DiseaseRecord ?: return
        patientRecord = patient

        eFormParentInfo = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("E_FORM_PARENT", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("E_FORM_PARENT")
        }) as? OperationForm
        followRecord = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("FOLLOW_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("FOLLOW_RECORD")
        }) as? FollowVo

        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        val followTitle = followRecord?.rowTitle.orEmpty()
        val formTitle = eFormParentInfo?.formName.orEmpty()
        // The subtitle prefers the form name and falls back to the follow title when the form name
        // is blank.
        binding.navigationBar.tvSubTitle.text = formTitle.ifBlank { followTitle }
        val dateText = followRecord?.rowDateText.orEmpty()
        // Blank parts are dropped before joining, so a title "Visit" with a blank date shows just
        // "Visit", with no trailing space.
        binding.headerView.tvTitle.text = listOf(followTitle, dateText)
            .filter { it.isNotBlank() }
            .joinToString(" ")
        binding.headerView.tvContent.visibility = View.GONE

        adapter = BaselineAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(LastItemBottomSpaceDecoration(100))
        FormPageScrollHelper.attach(
            recyclerView = binding.rv,
            header = binding.headerView.root,
            adapter = adapter,
            navigation = binding.navigationBar.root,
        )
        // Row clicks do nothing; edits arrive through the e-form action listener below and through
        // onFieldChanged.
        adapter.setOnItemClickListener { _, _, _ -> }

        // Checkbox, single-choice and date rows open their dialogs here instead of being edited
        // inline.
        adapter.setEFormActionListener(object : BaselineAdapter.OnEfUiElementWithDataActionListener {
            override fun onCheckBoxChoiceClick(item: EfUiElementWithData) = showCheckBoxDialog(item)
            override fun onSingleChoiceClick(item: EfUiElementWithData) = showRadioDialog(item)
            override fun onDatePickClick(item: EfUiElementWithData) = showDatePicker(item)
        })

        // Without form info the adapter never receives a list, and eFormList stays uninitialized.
        if (eFormParentInfo != null) queryEFormInstance()
        // The screen starts in the unmodified state, showing only the back button.
        setupNavigationBar()
    }

    private fun setupNavigationBar() {
        binding.navigationBar.ivEdit.visibility = View.GONE
        binding.navigationBar.ivCancel.visibility = View.GONE
        binding.navigationBar.ivBack.visibility = View.VISIBLE
    }

    /**
     * The edit button acts as save. The first attempt sends allow "no" so the server can answer
     * with a warning first.
     */
    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)
        saveFollowForm(allow = "no")
    }

    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)
        // A fresh copy of the baseline is restored, so later edits cannot change the baseline
        // itself.
        eFormList = deepCopyEFormList(originalEFormList)
        refreshEFormListAfterChange()
        isDataModified = false
        updateNavigationButtons(false)
    }

    private fun saveFollowForm(allow: String) {
        // Saving falls back to menuCode when dataKey is blank, the same key used for loading.
        val dataKey = followRecord?.dataKey?.takeIf { it.isNotBlank() }
            ?: followRecord?.menuCode?.takeIf { it.isNotBlank() }
            .orEmpty()
        val formId = eFormParentInfo?.formId.orEmpty()
        // Both a key and a form id are needed; without them nothing is sent and a toast explains
        // why.
        if (dataKey.isBlank() || formId.isBlank()) {
            Toast.makeText(this, AppStrings.get(R.string.follow_id_missing_for_save), Toast.LENGTH_SHORT).show()
            return
        }

        // The model carries the whole eFormList, including fields hidden by filterVisibleItems,
        // not the filtered list shown by the adapter.
        FollowService.savePatientFollowEForm(
            moduleId = patientRecord.moduleId,
            dataKey = dataKey,
            allow = allow,
            saveModel = EFormSaveModel(
                formId = formId,
                id = eFormData?.id.orEmpty(),
                formData = eFormList,
            ),
            callback = object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    // Only a map response with a non-blank "msg" counts as a warning; any other
                    // response is treated as a plain success.
                    val message = (data as? Map<*, *>)?.get("msg")?.toString()
                    // The server returns a warning message when it wants the user to confirm the save
                    if (!message.isNullOrBlank()) {
                        // The retry sends allow "yes"; its response goes through this same
                        // callback, so a message there prompts again.
                        showSaveWarning(message) { saveFollowForm(allow = "yes") }
                        return
                    }
                    // Other screens are told to refresh patient data before this screen's own UI
                    // updates run.
                    EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))
                    runOnUiThread {
                        binding.navigationBar.ivEdit.visibility = View.GONE
                        binding.navigationBar.ivBack.visibility = View.VISIBLE
                        binding.navigationBar.ivCancel.visibility = View.GONE
                        // The saved values become the new baseline, so later edits are compared
                        // with what was saved.
                        originalEFormList = deepCopyEFormList(eFormList)
                        adapter.notifyDataSetChanged()
                        Toast.makeText(this@PatientDetailFollowChildActivity, getString(R.string.updated), Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread { Toast.makeText(this@PatientDetailFollowChildActivity, error, Toast.LENGTH_SHORT).show() }
                }
            },
        )
    }

    private fun showSaveWarning(message: String, onConfirm: () -> Unit) {
        // Posted to the UI thread because it is called from the network callback.
        runOnUiThread {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.tip))
                .setMessage(message)
                .setPositiveButton(getString(R.string.common_confirm)) { dialog, _ ->
                    dialog.dismiss()
                    onConfirm()
                }
                .setNegativeButton(getString(R.string.common_cancel)) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    /**
     * A null newValue is stored as an empty string. The write goes to the first element whose id
     * and title both match.
     */
    fun onFieldChanged(id: String?, title: String?, newValue: String?) {
        if (title == null) return
        // Adapter rows are copies made in processEFormList, so the change is written back into
        // eFormList by id and title; the id tells apart fields that share a title. A caller
        // without the id (a content row) matches by title alone.
        eFormList.firstOrNull { (id == null || it.id == id) && it.title == title }?.value = newValue ?: ""
        checkIfDataModified()
    }

    private fun checkIfDataModified() {
        // The flag and the buttons both follow a full comparison, so undoing an edit by hand shows
        // the back button again.
        isDataModified = !isEFormListEqual(originalEFormList, eFormList)
        updateNavigationButtons(isDataModified)
    }

    private fun isEFormListEqual(a: List<EfUiElementWithData>, b: List<EfUiElementWithData>): Boolean {
        if (a.size != b.size) return false
        // Elements are compared in order by title and value only; lists of different length always
        // count as modified.
        return a.zip(b).all { (old, new) -> old.title == new.title && old.value == new.value }
    }

    private fun updateNavigationButtons(isModified: Boolean) {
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
     * Option labels come from the first source that gives any: the non-blank titles in items, then
     * the "title" fields of the JSON array in itemsList, then the non-blank values in items.
     */
    private fun getItemDisplayTitles(item: EfUiElementWithData): Array<String> {
        item.items?.mapNotNull { it.title.takeIf { title -> !title.isNullOrBlank() } }
            ?.takeIf { it.isNotEmpty() }
            ?.let { return it.toTypedArray() }
        val raw = item.itemsList
        if (raw is String && raw.isNotBlank()) {
            try {
                val jsonArray = JSONArray(raw)
                val titles = ArrayList<String>()
                for (i in 0 until jsonArray.length()) {
                    // An object without a title yields "", which is then skipped.
                    val title = jsonArray.getJSONObject(i).optString("title", "")
                    if (title.isNotBlank()) titles.add(title)
                }
                if (titles.isNotEmpty()) return titles.toTypedArray()
            } catch (_: Exception) {
            }
        }
        return item.items?.mapNotNull { it.value?.toString()?.takeIf { value -> value.isNotBlank() } }
            ?.toTypedArray() ?: emptyArray()
    }

    private fun showCheckBoxDialog(item: EfUiElementWithData) {
        val titles = getItemDisplayTitles(item)
        if (titles.isEmpty()) return
        // A stored value such as "A, B" becomes the set {"A","B"}; surrounding spaces and empty
        // pieces are dropped.
        val selectedValues = item.value?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet().orEmpty()
        val checkedItems = BooleanArray(titles.size) { index -> titles[index] in selectedValues }
        // Keeps the stored order and appends new picks, so with value "A,C" and options A, B, C,
        // ticking B saves "A,C,B". Stored values that are not among the options are kept.
        val tempSelected = selectedValues.toMutableList()
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setMultiChoiceItems(titles, checkedItems) { _, which, isChecked ->
                val selectedTitle = titles[which]
                if (isChecked) { if (selectedTitle !in tempSelected) tempSelected.add(selectedTitle) } else tempSelected.remove(selectedTitle)
            }
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                val selectedString = tempSelected.joinToString(",")
                // item is the adapter's copy, so it is updated for display and the value is also
                // written into eFormList through onFieldChanged.
                item.value = selectedString
                onFieldChanged(item.id, item.title, selectedString)
                // The list is rebuilt so that child fields triggered by the new value appear or
                // disappear.
                refreshEFormListAfterChange()
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun showRadioDialog(item: EfUiElementWithData) {
        val titles = getItemDisplayTitles(item)
        if (titles.isEmpty()) return
        // A value that is not among the options gives index -1, which is raised to 0, so the first
        // option is preselected and is saved if the user confirms without changing anything.
        var checkedIndex = titles.indexOf(item.value.orEmpty()).coerceAtLeast(0)
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.dialog_select_title, item.title))
            .setSingleChoiceItems(titles, checkedIndex) { _, which -> checkedIndex = which }
            .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                val selected = titles.getOrNull(checkedIndex).orEmpty()
                item.value = selected
                onFieldChanged(item.id, item.title, selected)
                refreshEFormListAfterChange()
                dialog.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun showDatePicker(item: EfUiElementWithData) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            this,
            { _, year, month, dayOfMonth ->
                val value = "$year-${month + 1}-$dayOfMonth"
                item.value = value
                // Only the rows are redrawn here, without refreshEFormListAfterChange, so a date
                // change does not re-run the visibility filter.
                adapter.notifyDataSetChanged()
                onFieldChanged(item.id, item.title, value)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
        ).show()
    }

    private fun queryEFormInstance() {
        // The same key choice as in saveFollowForm, so loading and saving address the same record.
        val dataKey = followRecord?.dataKey?.takeIf { it.isNotBlank() }
            ?: followRecord?.menuCode?.takeIf { it.isNotBlank() }
            .orEmpty()
        if (dataKey.isBlank()) {
            requestNewEFormDetail()
            return
        }
        FollowService.fetchFollowRecordFormInstance(
            moduleId = patientRecord.moduleId,
            dataKey = dataKey,
            formDefId = eFormParentInfo?.formId.orEmpty(),
            callback = object : ApiCallback<List<EfFormData>?> {
                override fun onSuccess(data: List<EfFormData>?) {
                    // Only the first instance is used; if its id is null, eFormData is still set
                    // but no elements are loaded.
                    data?.takeIf { it.isNotEmpty() }?.get(0)?.let {
                        eFormData = it
                        it.id?.let { id -> requestEFormInstanceDetail(id) }
                    }
                    // No saved instance yet: load an empty form instead
                    if (data.isNullOrEmpty()) requestNewEFormDetail()
                }
                // Load failures are shown to the user and leave the list as it was.
                override fun onFailure(error: String) {
                    runOnUiThread { Toast.makeText(this@PatientDetailFollowChildActivity, error, Toast.LENGTH_SHORT).show() }
                }
            },
        )
    }

    private fun requestEFormInstanceDetail(instanceId: String) {
        EFormService.fetchEFormWithData(
            moduleId = patientRecord.moduleId,
            formId = eFormParentInfo?.formId.orEmpty(),
            eFormInstanceId = instanceId,
            callback = object : ApiCallback<List<EfUiElementWithData>?> {
                override fun onSuccess(data: List<EfUiElementWithData>?) {
                    data?.let {
                        eFormList = it as ArrayList<EfUiElementWithData>
                        // elementId is set from id before the baseline copy is taken, so the
                        // baseline holds the same elementId values.
                        eFormList.forEach { item -> item.elementId = item.id }
                        originalEFormList = deepCopyEFormList(eFormList)
                        // Elements are assigned on the callback thread, and only the adapter
                        // update goes to the UI thread.
                        runOnUiThread { refreshEFormListAfterChange() }
                    }
                }
                // A failed detail load leaves the screen as it was, with no message.
                override fun onFailure(error: String) = Unit
            },
        )
    }

    private fun requestNewEFormDetail() {
        EFormService.newForm(
            moduleId = patientRecord.moduleId,
            formId = eFormParentInfo?.formId.orEmpty(),
            callback = object : ApiCallback<List<EfUiElementWithData>?> {
                override fun onSuccess(data: List<EfUiElementWithData>?) {
                    data?.let {
                        eFormList = it as ArrayList<EfUiElementWithData>
                        eFormList.forEach { item -> item.elementId = item.id }
                        originalEFormList = deepCopyEFormList(eFormList)
                        runOnUiThread { refreshEFormListAfterChange() }
                    }
                }
                // A failed blank-form load is ignored in the same way.
                override fun onFailure(error: String) = Unit
            },
        )
    }

    /**
     * Splits the list at bannerTitle and pageTitle elements, which are added as they are. Each run
     * of other elements between them is replaced by copies carrying the flags that
     * withPositionFlags supplies, so [A, B, pageTitle, C] becomes the flagged group A, B, then the
     * title, then C as its own group. Because these are copies, adapter rows are not the objects
     * held in eFormList.
     */
    fun processEFormList(eFormList: ArrayList<EfUiElementWithData>): ArrayList<EfUiElementWithData> {
        val result = ArrayList<EfUiElementWithData>()
        val groupItems = ArrayList<EfUiElementWithData>()
        for (item in eFormList) {
            if (item.type == "bannerTitle" || item.type == "pageTitle") {
                if (groupItems.isNotEmpty()) {
                    result.addAll(groupItems.withPositionFlags { src, isFirst, isLast, isMiddle, isSingle ->
                        src.copy(isFirst = isFirst, isLast = isLast, isMiddle = isMiddle, isSingle = isSingle)
                    })
                    groupItems.clear()
                }
                result.add(item)
            } else {
                groupItems.add(item)
            }
        }
        // Flushes the run that follows the last title, or the whole list when there are no titles.
        if (groupItems.isNotEmpty()) result.addAll(groupItems.withPositionFlags { src, isFirst, isLast, isMiddle, isSingle ->
            src.copy(isFirst = isFirst, isLast = isLast, isMiddle = isMiddle, isSingle = isSingle)
        })
        return result
    }

    private fun deepCopyEFormList(list: List<EfUiElementWithData>): ArrayList<EfUiElementWithData> {
        // copy() copies only the top-level fields of each element; nested objects such as items
        // stay shared between the copies.
        return list.mapTo(ArrayList()) { src -> src.copy() }
    }

    private fun filterVisibleItems(allItems: List<EfUiElementWithData>): List<EfUiElementWithData> {
        // If several elements share an id, the last one becomes the parent used for lookups.
        val index = allItems.associateBy { it.id }
        // A child item is shown only when its parent's selected values contain the child's trigger value
        return allItems.filter { item ->
            if (item.parentId.isNullOrBlank() || item.parentId == "-1") return@filter true
            // A child whose parent is not in the list is hidden.
            val parent = index[item.parentId] ?: return@filter false
            val parentValues = parent.value?.split(",")?.map { it.trim() }?.toSet().orEmpty()
            // A parent value "X, Y" shows children whose parentValue is "Y". The parent is looked
            // up among all items, so a grandchild depends on its parent's value even when that
            // parent is hidden.
            item.parentValue in parentValues
        }
    }

    private fun refreshEFormListAfterChange() {
        val visibleItems = filterVisibleItems(eFormList)
        // Visibility is worked out from eFormList first, and grouping then runs on a new list, so
        // eFormList itself is never reordered.
        val processedList = processEFormList(ArrayList(visibleItems))
        adapter.setList(processedList)
    }
}
