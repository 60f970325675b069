/*
 * Shows a patient's follow-up records in one of two modes, chosen by whether a FOLLOW_RECORD extra
 * arrived. In main mode it fetches the follow-record list and renders one row per record; tapping
 * a row reopens this same activity with that record attached. In sub mode it titles the header
 * from the record's title and date, fetches the record's forms (by dataKey, else by menuCode), and
 * renders them under a fixed leading status row; tapping opens either PatientFollowBaseActivity or
 * PatientDetailFollowChildActivity. An UPDATE_PATIENT message re-runs the fetch for whichever mode
 * is active.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.patient.PatientDetailAdapter
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.api.follow.FollowService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.FollowVo
import com.norlalor.model.MessageEvent
import com.norlalor.model.OperationForm
import com.norlalor.model.PatientDetailModel
import com.norlalor.setupGuide.model.MountedFormRow
import com.norlalor.utils.LastItemBottomSpaceDecoration
import com.norlalor.utils.format.NumberFormatUtils
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientDetailFollowParentBinding
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PatientDetailFollowParentActivity : BaseActivity() {

    private lateinit var binding: ActivityPatientDetailFollowParentBinding
    private lateinit var adapter: PatientDetailAdapter
    private lateinit var patientRecord: DiseaseRecord
    /**
     * Null means main mode, non-null means sub mode; every branch in onCreate, the click listener
     * and refreshFollowData keys off this.
     */
    private var followRecord: FollowVo? = null
    /**
     * When present it is forwarded to every screen opened from here, and it takes precedence over
     * the patient id when fetching follow records.
     */
    private var operationId: String? = null
    private var headTitle: String = ""

    /** 主界面：随访记录列表（病人身上的随访行）。 */
    private lateinit var followList: ArrayList<FollowVo>

    /** 子界面：当前随访记录下的表单列表。 */
    private lateinit var eFormList: ArrayList<OperationForm>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientDetailFollowParentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // PATIENT_RECORD is required: the non-safe cast fails if the extra is missing, unlike
        // FOLLOW_RECORD below.
        patientRecord = intent.getSerializableExtra("PATIENT_RECORD") as DiseaseRecord
        // 子界面时附带随访记录；主界面时为空
        followRecord = intent.getSerializableExtra("FOLLOW_RECORD") as? FollowVo
        operationId = intent.getStringExtra("OPERATION_ID")

        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = getString(R.string.visit_records)

        adapter = PatientDetailAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        binding.rv.addItemDecoration(LastItemBottomSpaceDecoration(100))

        // One listener serves both modes, so row positions are interpreted differently depending
        // on followRecord.
        adapter.setOnItemClickListener { _, _, position ->
            if (followRecord == null) {
                // 主界面：点击随访行 → 进入子界面
                val fr = followList.getOrNull(position) ?: return@setOnItemClickListener
                val intent = Intent(this, PatientDetailFollowParentActivity::class.java)
                intent.putExtra("PATIENT_RECORD", patientRecord)
                intent.putExtra("FOLLOW_RECORD", fr)
                operationId?.let { intent.putExtra("OPERATION_ID", it) }
                startActivity(intent)
                return@setOnItemClickListener
            }
            // In sub mode row 0 is the status row that loadEFormParentData always inserts first,
            // so it opens the visit-base screen instead of a form.
            if (position == 0) {
                val intent = Intent(this, PatientFollowBaseActivity::class.java)
                intent.putExtra("PATIENT_RECORD", patientRecord)
                intent.putExtra("FOLLOW_RECORD", followRecord)
                operationId?.let { intent.putExtra("OPERATION_ID", it) }
                startActivity(intent)
            } else {
                // Form rows are shifted by the status row, e.g. tapping position 3 opens
                // eFormList[2].
                val form = eFormList.getOrNull(position - 1) ?: return@setOnItemClickListener
                // 子界面：点击表单行，进入该表单的子界面
                val intent = Intent(this, PatientDetailFollowChildActivity::class.java)
                intent.putExtra("PATIENT_RECORD", patientRecord)
                intent.putExtra("E_FORM_PARENT", form)
                intent.putExtra("FOLLOW_RECORD", followRecord)
                operationId?.let { intent.putExtra("OPERATION_ID", it) }
                startActivity(intent)
            }
        }

        if (followRecord == null) {
            binding.headerView.tvTitle.text = getString(R.string.visit_records)
            binding.headerView.tvContent.text = getString(R.string.follow_main_guide_2)
            binding.floatingTabBar.visibility = View.GONE
            requestPatientFollowRecordList()
        } else {
            binding.floatingTabBar.visibility = View.GONE
            // Blank parts are dropped before joining, e.g. rowTitle "Visit 2" with a null
            // rowDateText gives "Visit 2" with no trailing space.
            headTitle = listOf(followRecord!!.rowTitle, followRecord!!.rowDateText)
                .filter { !it.isNullOrBlank() }
                .joinToString(" ")
            binding.headerView.tvTitle.text = headTitle
            binding.headerView.tvContent.text = getString(R.string.follow_main_guide)
            requestEFormParent()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Only this message text triggers a refresh; all other MessageEvents are ignored.
        if (event.message == "UPDATE_PATIENT") refreshFollowData()
    }

    /**
     * 刷新当前界面：
     * - followRecord == null：重新请求主界面（随访记录列表）
     * - followRecord != null：重新请求该随访记录列表并用最新数据刷新当前 followRecord，再拉表单列表
     */
    private fun refreshFollowData() {
        if (followRecord == null) {
            requestPatientFollowRecordList()
            return
        }
        // Captured before the async fetch so matching compares against the record that was on
        // screen when the refresh started.
        val currentFr = followRecord!!
        fetchFollowList { list ->
            // 优先用 dataKey 精确匹配；找不到则退化：menuCode + rowTitle；再退化：menuCode
            val match = list.firstOrNull { fv ->
                !currentFr.dataKey.isNullOrBlank() && fv.dataKey == currentFr.dataKey
            } ?: list.firstOrNull { fv ->
                !currentFr.menuCode.isNullOrBlank()
                    && fv.menuCode == currentFr.menuCode
                    && fv.rowTitle == currentFr.rowTitle
            } ?: currentFr.let { cur ->
                list.firstOrNull { fv -> !cur.menuCode.isNullOrBlank() && fv.menuCode == cur.menuCode }
            }
            // With no match, followRecord and the header stay unchanged, yet the forms are still
            // reloaded using the old keys.
            if (match != null) {
                followRecord = match
                headTitle = listOf(match.rowTitle, match.rowDateText)
                    .filter { !it.isNullOrBlank() }
                    .joinToString(" ")
                runOnUiThread { binding.headerView.tvTitle.text = headTitle }
            }
            requestEFormParent()
        }
    }

    /**
     * 主界面：拉取随访记录列表。
     */
    private fun requestPatientFollowRecordList() {
        fetchFollowList { list ->
            followList = ArrayList(list)
            runOnUiThread { loadData() }
        }
    }

    /**
     * 随访记录列表拉取封装（主界面 / 刷新共用）。
     */
    private fun fetchFollowList(onResult: (List<FollowVo>) -> Unit) {
        val rec = patientRecord
        // Prefers patientsIndex and falls back to uuid; blank values count as missing.
        val patientId = rec.patientsIndex?.takeIf { it.isNotBlank() } ?: rec.uuid?.takeIf { it.isNotBlank() }
        val opId = operationId
        val callback = object : ApiCallback<List<FollowVo>> {
            // Failures are turned into an empty list, so callers show an empty screen rather than
            // an error.
            override fun onSuccess(data: List<FollowVo>?) { onResult(data ?: emptyList()) }
            override fun onFailure(error: String) { onResult(emptyList()) }
        }
        when {
            // Operation id wins over patient id; if neither is usable the callback runs
            // immediately with an empty list and no request is made.
            !opId.isNullOrBlank() -> FollowService.fetchOperationFollowRecordList(rec.moduleId, opId, callback)
            !patientId.isNullOrBlank() -> FollowService.fetchPatientFollowRecordList(rec.moduleId, patientId, callback)
            else -> onResult(emptyList())
        }
    }

    /**
     * 主界面：列表为接口返回；visitStatusTag 直接使用接口字段 visitStatus。
     */
    private fun loadData() {
        val items = mutableListOf<PatientDetailModel>()
        followList.forEach { fr ->
            val title = fr.rowTitle
            val tagText = fr.followType?.takeIf { it.isNotBlank() }
            val rightText = fr.typeName ?: ""
            // A missing or blank date shows as "--" so the right column is never empty.
            val rightSubText = fr.rowDateText?.takeIf { it.isNotBlank() } ?: "--"
            val tag = fr.visitStatus?.takeIf { it.isNotBlank() }
            items.add(
                PatientDetailModel(
                    title = title,
                    tagText = tagText,
                    rightText = rightText,
                    rightSubText = rightSubText,
                    showDividerView = true,
                    showMainContentView = true,
                    visitStatusTag = tag,
                    visitStatusTagColor = visitStatusTagColor(tag)
                )
            )
        }
        // Each item is copied with its first, last, single or middle flag so the adapter can style
        // row grouping.
        val data = items.withPositionFlags { item, isFirst, isLast, isSingle, isMiddle ->
            item.copy(isFirst = isFirst, isLast = isLast, isSingle = isSingle, isMiddle = isMiddle)
        }
        runOnUiThread { adapter.setList(data) }
    }

    /**
     * 根据 visitStatus 文本映射标签颜色。
     */
    private fun visitStatusTagColor(status: String?): String? {
        // Four known status texts map to gray, red, orange and green; any other non-blank text
        // falls back to gray, and null or blank yields null so no colour is applied.
        return when (status) {
            "本次不复查" -> "gray"
            "失访" -> "red"
            "逾期未完成" -> "orange"
            "完成随访" -> "green"
            else -> if (status.isNullOrBlank()) null else "gray"
        }
    }

    /**
     * 子界面：按随访记录拉取表单列表。
     * - 有 dataKey → fetchFollowEFormParent
     * - 无 dataKey、有 menuCode → fetchFollowWindowForms，结果转为 OperationForm
     */
    private fun requestEFormParent() {
        // Does nothing in main mode, where there is no record to load forms for.
        val fr = followRecord ?: return
        if (!fr.dataKey.isNullOrBlank()) {
            // dataKey is non-null here because of the blank check above; both success and failure
            // end in loadEFormParentData, so the list is always redrawn.
            FollowService.fetchFollowEFormParent(patientRecord.moduleId, fr.dataKey!!, object : ApiCallback<List<OperationForm>> {
                override fun onSuccess(data: List<OperationForm>?) {
                    eFormList = ArrayList(data ?: emptyList())
                    loadEFormParentData()
                }
                override fun onFailure(error: String) {
                    eFormList = ArrayList()
                    loadEFormParentData()
                }
            })
            return
        }
        // dataKey 为空时按 menuCode 拉取窗口表单
        val menuCode = fr.menuCode
        if (!menuCode.isNullOrBlank()) {
            EFormService.fetchFollowWindowForms(patientRecord.moduleId, menuCode, object : ApiCallback<List<MountedFormRow>> {
                override fun onSuccess(data: List<MountedFormRow>?) {
                    val mounted = data ?: emptyList()
                    eFormList = ArrayList(mounted.map { toOperationForm(it) })
                    loadEFormParentData()
                }
                override fun onFailure(error: String) {
                    eFormList = ArrayList()
                    loadEFormParentData()
                }
            })
            return
        }
        // With neither dataKey nor menuCode the screen still renders, showing only the status row.
        eFormList = ArrayList()
        loadEFormParentData()
    }

    /**
     * 窗口下挂载的表单 → OperationForm，用于列表渲染。
     * eformUuid：优先 uuid，回退 id。
     */
    private fun toOperationForm(row: MountedFormRow): OperationForm = OperationForm(
        eformUuid = row.uuid?.takeIf { it.isNotBlank() } ?: row.id ?: "",
        formId = row.formId ?: "",
        formName = row.displayName,
        isFinished = "",
        sortNo = 0
    )

    private fun loadEFormParentData() {
        val items = mutableListOf<PatientDetailModel>()
        // This leading row is what makes click position 0 special and shifts form rows by one.
        items.add(
            PatientDetailModel(
                title = getString(R.string.visit_status),
                showDividerView = true
            )
        )
        eFormList.forEach { fp ->
            val name = fp.formName
            // Only a positive completion is shown, divided by 100 before formatting, e.g. 45 is
            // passed as 0.45 with zero fraction digits; null or zero leaves the tag empty.
            val completionValue = fp.completion
                ?.takeIf { it > 0 }
                ?.let { NumberFormatUtils.formatPercent(it / 100.0, fractionDigits = 0) }
                ?: ""
            items.add(
                PatientDetailModel(
                    title = name,
                    tagText = completionValue,
                    showDividerView = true
                )
            )
        }
        val data = items.withPositionFlags { item, isFirst, isLast, isSingle, isMiddle ->
            item.copy(isFirst = isFirst, isLast = isLast, isSingle = isSingle, isMiddle = isMiddle)
        }
        runOnUiThread { adapter.setList(data) }
    }
}
