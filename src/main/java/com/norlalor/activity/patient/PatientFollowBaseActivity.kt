/*
 * Shows and edits the follow-up visit status of one patient as a three-field form (completion
 * status, follow date, window type) in a list driven by BaselineAdapter. onCreate reads the
 * patient and an optional follow row from the intent, fetches the follow detail or starts from an
 * empty Follow, and then loadData builds the working list plus a snapshot copy. Radio and date
 * dialogs write into the working list, and comparing it with the snapshot switches the navigation
 * bar between back and edit/cancel. Saving copies the form values into followModel, builds and
 * normalizes a payload, posts it, and on success reloads the form and broadcasts an update event.
 */
package com.norlalor.activity.patient

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norlalor.adapter.BaselineAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.Follow
import com.norlalor.model.FollowVisitStatusPayload
import com.norlalor.model.FollowVisitStatusRules
import com.norlalor.model.FollowVo
import com.norlalor.model.Item
import com.norlalor.model.MessageEvent
import com.norlalor.utils.AppStrings
import com.norlalor.utils.FormPageScrollHelper
import com.norlalor.utils.resolveDynamicIcon
import com.norlalor.utils.withPositionFlags
import com.norlalor.views.SimpleRadioAdapter
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import org.greenrobot.eventbus.EventBus

class PatientFollowBaseActivity : BaseActivity() {
    private lateinit var binding: ActivityBaseListBinding
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Null when the intent carries no follow row; then the form starts from an empty Follow and
     * saving is refused, because both identifiers count as blank.
     */
    private var followRecord: FollowVo? = null
    private var operationId: String? = null

    private lateinit var adapter: BaselineAdapter
    /**
     * The working list that the adapter shows and that the dialogs change; originalEFormList is
     * the copy taken at the last load, used by cancel and by the change check.
     */
    private lateinit var eFormList: ArrayList<EfUiElementWithData>
    private lateinit var originalEFormList: ArrayList<EfUiElementWithData>
    /**
     * Holds the fetched detail; loadData and the save path create an empty Follow when this is
     * null.
     */
    private var followModel: Follow? = null
    private var isDataModified = false

    /**
     * Keys are the same localized titles that loadData gives its fields, so the icon query can be
     * looked up by title; a title not in the map is used as the query itself.
     */
    private val followIconQueryMap: Map<String, String> by lazy {
        mapOf(
            AppStrings.get(R.string.i18n_follow_up_completed) to "follow_up_status",
            AppStrings.get(R.string.follow_time) to "follow_up_date",
            AppStrings.get(R.string.follow_window_type_label) to "follow_up_type"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Hard cast: a missing extra or one of another type makes this throw and stops onCreate.
        patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as DiseaseRecord
        // Safe cast, so a missing or mismatched extra just leaves followRecord null.
        followRecord = intent.getSerializableExtra("FOLLOW_RECORD") as? FollowVo
        operationId = intent.getStringExtra("OPERATION_ID")
        setupNav()

        adapter = BaselineAdapter()
        binding.rv.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        binding.rv.adapter = adapter
        FormPageScrollHelper.attach(
            recyclerView = binding.rv,
            headerView = binding.headerView.root,
            contentAdapter = adapter,
            revealTarget = binding.navigationBar.root
        )
        // The checkbox callback does nothing, since loadData builds only radio and dateSelect
        // fields.
        adapter.setEFormActionListener(object : BaselineAdapter.OnEfUiElementWithDataActionListener {
            override fun onSingleChoiceClick(item: EfUiElementWithData) = showRadioDialog(item)
            override fun onCheckBoxChoiceClick(item: EfUiElementWithData) = Unit
            override fun onDatePickClick(item: EfUiElementWithData) = showDatePicker(item)
        })

        // Runs after the adapter is set up, because every path of the request ends in loadData,
        // which hands the list to the adapter.
        requestPatientFollowDetail()
    }

    /**
     * Each path calls loadData exactly once: a blank key, a successful response with null data and
     * a failure all fall back to an empty Follow, so the form always appears and the error text is
     * dropped.
     */
    private fun requestPatientFollowDetail() {
        val dataKey = followRecord?.dataKey
        if (dataKey.isNullOrBlank()) {
            followModel = Follow()
            loadData()
            return
        }
        FollowService.fetchPatientFollowDetail(
            moduleId = patientRecord.moduleId,
            dataKey = dataKey,
            callback = object : ApiCallback<Follow> {
                override fun onSuccess(data: Follow?) {
                    followModel = data ?: Follow()
                    loadData()
                }

                override fun onFailure(error: String) {
                    followModel = Follow()
                    loadData()
                }
            }
        )
    }

    /**
     * Restores a fresh copy of the snapshot rather than the snapshot itself, so later edits cannot
     * change the values that cancel and the change check rely on.
     */
    override fun onCancelButtonClick(view: View) {
        super.onCancelButtonClick(view)
        eFormList = deepCopyEFormList(originalEFormList)
        adapter.setList(eFormList)
        isDataModified = false
        updateNavigationButtons(false)
    }

    override fun onEditButtonClick(view: View) {
        super.onEditButtonClick(view)
        // At least one of dataKey or menuCode must be non-blank, since the payload uses one of
        // them to identify the record.
        if (followRecord?.dataKey.isNullOrBlank() && followRecord?.menuCode.isNullOrBlank()) {
            Toast.makeText(
                this,
                AppStrings.get(R.string.follow_id_missing_for_save),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // Order matters: form values go into the model first, the payload is built from the model,
        // and only then is it normalized.
        updateFollowModelFromEFormList()
        val model = followModel ?: Follow().also { followModel = it }
        val payload = buildVisitStatusPayload(model, followRecord)
        // The three fields are read back from the payload after normalizing, so the model holds
        // exactly the values that were sent.
        FollowVisitStatusRules.normalizeForSave(payload)
        model.isSucceed = payload.isSucceed
        model.followDate = payload.followDate
        model.followType = payload.followType
        FollowService.saveVisitStatus(
            moduleId = patientRecord.moduleId,
            patientId = patientRecord.patientsIndex?.takeIf { it.isNotBlank() }
                ?: patientRecord.uuid?.takeIf { it.isNotBlank() },
            operationId = operationId,
            payload = payload,
            callback = object : ApiCallback<Any> {
                override fun onFailure(error: String) {
                    // Wrapped in runOnUiThread so the Toast is shown on the main thread whichever
                    // thread the callback runs on.
                    runOnUiThread {
                        Toast.makeText(this@PatientFollowBaseActivity, error, Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        // Reloading rebuilds the form from the updated model and retakes the
                        // snapshot, which is why clearing isDataModified and hiding the edit
                        // buttons is consistent.
                        loadData()
                        isDataModified = false
                        updateNavigationButtons(false)
                        // Tells any EventBus subscriber for "UPDATE_PATIENT" that patient data
                        // changed.
                        EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))
                        Toast.makeText(
                            this@PatientFollowBaseActivity,
                            getString(R.string.save_success),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
    }

    /**
     * dataKey is null when the row's key is blank, which switches menuCode to the row's code;
     * isSucceed is normalized from the status and the incomplete reason, incompleteReason is
     * always sent empty, and recurrenceDate is sent as placementDate.
     */
    private fun buildVisitStatusPayload(model: Follow, row: FollowVo?): FollowVisitStatusPayload {
        val resolvedDataKey = row?.dataKey?.takeIf { it.isNotBlank() }
        return FollowVisitStatusPayload(
            dataKey = resolvedDataKey,
            isSucceed = FollowVisitStatusRules.normalizeFromApi(
                model.isSucceed,
                model.incompleteReason
            ),
            deathDate = model.deathDate,
            causeOfDeath = model.deathCause,
            isDead = FollowVisitStatusRules.isDeadText(model.isDead),
            incompleteReason = "",
            followDate = model.followDate,
            followType = model.followType,
            recurrenceMetastasis = model.recurrenceMetastasis,
            recurrenceSite = model.recurrenceSite,
            placementDate = model.recurrenceDate,
            reoperation = model.reoperation,
            // Without a data key the row's menu code identifies the record
            menuCode = if (resolvedDataKey == null) row?.menuCode else model.followWindowId,
            planId = row?.planId?.takeIf { it.isNotBlank() }
        )
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = getString(R.string.visit_status)
        binding.headerView.root.visibility = android.view.View.VISIBLE
        // The header joins title and date with one space and drops blank parts, so a row with only
        // a title shows just that title, and with neither the header text is empty.
        val rowTitle = followRecord?.rowTitle.orEmpty()
        val rowDate = followRecord?.rowDateText.orEmpty()
        binding.headerView.tvTitle.text = listOf(rowTitle, rowDate)
            .filter { it.isNotBlank() }
            .joinToString(" ")
        binding.headerView.tvContent.visibility = android.view.View.GONE
    }

    private fun loadData() {
        // Status option ids start at 1 in option order, but the selection is stored and matched by
        // title, not by id.
        val statusItems = FollowVisitStatusRules.options.mapIndexed { index, option ->
            Item(id = index + 1, title = option, content = option)
        }
        val windowTypeItems = listOf(
            Item(id = 1, title = AppStrings.get(R.string.i18n_this_hospital), content = AppStrings.get(R.string.i18n_this_hospital)),
            Item(id = 2, title = AppStrings.get(R.string.i18n_other_hospital), content = AppStrings.get(R.string.i18n_other_hospital)),
            Item(id = 3, title = AppStrings.get(R.string.i18n_home_visit), content = AppStrings.get(R.string.i18n_home_visit)),
            Item(id = 4, title = AppStrings.get(R.string.call), content = AppStrings.get(R.string.call))
        )

        val model = followModel ?: Follow().also { followModel = it }
        // The date value keeps only its first 10 characters, the yyyy-MM-dd part of a longer
        // timestamp; each field is then copied with an icon resolved from its title and with the
        // group position flags from withPositionFlags.
        eFormList = arrayListOf(
            EfUiElementWithData(
                title = AppStrings.get(R.string.i18n_follow_up_completed),
                type = "radio",
                items = statusItems,
                value = FollowVisitStatusRules.normalizeFromApi(model.isSucceed, model.incompleteReason)
            ),
            EfUiElementWithData(
                title = AppStrings.get(R.string.follow_time),
                type = "dateSelect",
                value = model.followDate?.take(10).orEmpty()
            ),
            EfUiElementWithData(
                title = AppStrings.get(R.string.follow_window_type_label),
                type = "radio",
                items = windowTypeItems,
                value = model.followType.orEmpty()
            )
        ).map { data ->
            data.copy(
                iconRes = resolveDynamicIcon(
                    context = this,
                    queryValue = followIconQueryMap[data.title] ?: data.title,
                    fallbackIcon = data.iconRes
                )
            )
        }.withPositionFlags { data, first, middle, last, only ->
            data.copy(
                isFirstInGroup = first,
                isMiddleInGroup = middle,
                isLastInGroup = last,
                isGroupOnly = only
            )
        }.let { ArrayList(it) }

        // The snapshot is taken from the freshly built list, so right after a load the form counts
        // as unmodified.
        originalEFormList = deepCopyEFormList(eFormList)
        // loadData can be called from an API callback, so the list is handed to the adapter on the
        // UI thread.
        runOnUiThread {
            adapter.setList(eFormList)
        }
    }

    /**
     * The picker always opens at today's date, not at the field's current value.
     */
    private fun showDatePicker(item: EfUiElementWithData) {
        val calendar = Calendar.getInstance()
        DatePickerDialog(
            this,
            { _, year, month, day ->
                val value = String.format(Locale.US, "%d-%02d-%02d", year, month + 1, day)
                // DatePicker months are zero-based, so month 0 and day 5 give "-01-05"; Locale.US
                // keeps the digits ASCII, and the item is the same object as in eFormList, so the
                // form updates at once.
                item.value = value
                adapter.notifyDataSetChanged()
                onFieldChanged(item.title, value)
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    private fun showRadioDialog(item: EfUiElementWithData) {
        val options = item.items
        // With no options there is nothing to choose, so no dialog is shown.
        if (options.isNullOrEmpty()) return
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_radio_custom, null)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val rvOptions = view.findViewById<RecyclerView>(R.id.rvOptions)
        tvTitle.text = AppStrings.get(R.string.select_item_title_fmt, item.title)

        // The click callback is empty; the choice is read from the adapter only when confirm is
        // pressed.
        val dialogAdapter = SimpleRadioAdapter(options) { _ -> }
        // Preselects the option whose title equals the current value; an empty or unmatched value
        // leaves nothing selected.
        val selectedIndex = options.indexOfFirst { it.title?.toString() == (item.value ?: "") }
            .takeIf { it >= 0 } ?: -1
        if (selectedIndex >= 0) dialogAdapter.setSelectedPosition(selectedIndex)
        rvOptions.layoutManager = LinearLayoutManager(this)
        rvOptions.adapter = dialogAdapter

        AlertDialog.Builder(this)
            .setView(view)
            .setPositiveButton(AppStrings.get(R.string.common_confirm)) { dialog, _ ->
                val index = dialogAdapter.getSelectedPosition()
                // Confirming with nothing selected changes no value.
                if (index >= 0) {
                    val value = options[index].title ?: ""
                    item.value = value
                    onFieldChanged(item.title, value)
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }
            .setNegativeButton(AppStrings.get(R.string.common_cancel), null)
            .create()
            .show()
    }

    /**
     * Finds the field by title, so titles must be unique in the form; a null title is ignored and
     * a null value is stored as an empty string.
     */
    fun onFieldChanged(title: String?, newValue: String?) {
        if (title == null) return
        val item = eFormList.find { it.title == title }
        item?.value = newValue ?: ""
        checkIfDataModified()
    }

    private fun checkIfDataModified() {
        // Modified means any field's title or value differs from the snapshot, so setting a field
        // back to its loaded value clears the flag again.
        isDataModified = !isEFormListEqual(originalEFormList, eFormList)
        updateNavigationButtons(isDataModified)
    }

    /**
     * copy() is per item, so the items lists are shared, but edits only replace value, which
     * leaves the snapshot unaffected.
     */
    private fun deepCopyEFormList(original: List<EfUiElementWithData>): ArrayList<EfUiElementWithData> {
        return ArrayList(original.map { it.copy() })
    }

    private fun isEFormListEqual(list1: List<EfUiElementWithData>, list2: List<EfUiElementWithData>): Boolean {
        // Items are compared in pairs by position, on title and value only; icons and group flags
        // are ignored.
        if (list1.size != list2.size) return false
        return list1.zip(list2).all { (item1, item2) ->
            item1.title == item2.title && item1.value == item2.value
        }
    }

    private fun updateNavigationButtons(isModified: Boolean) {
        // While modified the bar offers save (ivEdit) and cancel in place of back.
        if (isModified) {
            binding.navigationBar.ivEdit.visibility = android.view.View.VISIBLE
            binding.navigationBar.ivBack.visibility = android.view.View.GONE
            binding.navigationBar.ivCancel.visibility = android.view.View.VISIBLE
        } else {
            binding.navigationBar.ivEdit.visibility = android.view.View.GONE
            binding.navigationBar.ivBack.visibility = android.view.View.VISIBLE
            binding.navigationBar.ivCancel.visibility = android.view.View.GONE
        }
    }

    /**
     * Matches fields by the same localized titles loadData uses and stores an empty value as null;
     * when followModel is null nothing is copied.
     */
    private fun updateFollowModelFromEFormList() {
        followModel?.let { model ->
            eFormList.forEach { item ->
                when (item.title) {
                    AppStrings.get(R.string.i18n_follow_up_completed) -> model.isSucceed = item.value.takeIf { !it.isNullOrEmpty() }
                    AppStrings.get(R.string.follow_time) -> model.followDate = item.value.takeIf { !it.isNullOrEmpty() }
                    AppStrings.get(R.string.follow_window_type_label) -> model.followType = item.value.takeIf { !it.isNullOrEmpty() }
                }
            }
        }
    }
}
