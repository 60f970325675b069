/*
 * Shows every form in a module's form library, fetching it page by page and handing the rows to
 * FormLibraryAdapter. loadAll starts a fetch chain in fetchRecursive, which gathers pages until
 * the server total is reached and then swaps the result into forms and the adapter on the UI
 * thread. The loading and reloadPending flags are shared by loadAll, both fetch callbacks and
 * doDelete, so only one chain runs at a time and a reload asked for mid-fetch runs after it ends.
 * In pick mode a row tap returns the chosen form's fields to the caller through setResult and
 * finishes.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.RecordResponse
import com.norlalor.setupGuide.adapter.FormLibraryAdapter
import com.norlalor.setupGuide.model.FormInfo
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityEformLibraryBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation

/**
 * 表单库：分页拉取 [EFormService.fetchEformLibrary] 的全量列表。
 * [pickMode] 下单击行 → [setResult] 回传表单信息。
 */
class EFormLibraryActivity : AyyBaseActivity() {

    /**
     * Extra keys for launching, and result keys read by a caller that opened this screen in pick
     * mode; start only puts the module id, so screens it opens run in manage mode.
     */
    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        const val EXTRA_PICK_MODE = "pickMode"
        const val RESULT_FORM_ID = "resultFormId"
        const val RESULT_FORM_NAME = "resultFormName"
        const val RESULT_FORM_ALIAS = "resultFormAlias"
        const val RESULT_FORM_CODE = "resultFormCode"
        const val RESULT_EXAMINE_TYPE = "resultExamineType"

        fun start(context: Context, moduleId: String) {
            val intent = Intent(context, EFormLibraryActivity::class.java)
            intent.putExtra(EXTRA_MODULE_ID, moduleId)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityEformLibraryBinding
    private lateinit var adapter: FormLibraryAdapter
    /**
     * Read once from the intent, then copied to the adapter and checked in onResume.
     */
    private var pickMode = false
    private var moduleId = ""
    /**
     * True from loadAll until a fetch chain ends in success or failure.
     */
    private var loading = false
    /**
     * Set by doDelete and checked when a chain ends, so a delete that finished during a running
     * fetch still leads to one fresh load.
     */
    private var reloadPending = false
    /**
     * Holds the list from the last completed fetch; it is replaced as a whole, never merged with
     * an older load.
     */
    private val forms = mutableListOf<FormInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEformLibraryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        pickMode = intent.getBooleanExtra(EXTRA_PICK_MODE, false)
        // A blank module id shows a tip whose callback finishes the activity.
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        binding.navigationBar.tvTitle.setText(
            getString(if (pickMode) R.string.eform_landing_library_pick else R.string.eform_landing_library_title)
        )
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // The four callbacks are passed by position: design, edit info, delete, pick.
        adapter = FormLibraryAdapter(
            { form -> onDesign(form) },
            { form -> onEditInfo(form) },
            { form -> confirmDelete(form) },
            { form -> pickForm(form) }
        )
        adapter.pickMode = pickMode
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter

        loadAll()
    }

    override fun onResume() {
        super.onResume()
        // 返回本页时重新拉取列表（选择模式除外）
        if (!pickMode) loadAll()
    }

    private fun loadAll() {
        // onCreate and the following onResume both call this. The flag makes the second call
        // return while the first fetch is running. A reload requested after a delete is run once
        // the running fetch has finished.
        if (loading) return
        loading = true
        reloadPending = false
        // Starts at page 1 with 200 rows per page and a fresh accumulator that belongs to this
        // chain only.
        fetchRecursive(1, 200, mutableListOf())
    }

    private fun fetchRecursive(current: Int, size: Int, acc: MutableList<FormInfo>) {
        EFormService.fetchEformLibrary(moduleId, current, size, object : ApiCallback<RecordResponse<FormInfo>> {
            override fun onSuccess(data: RecordResponse<FormInfo>?) {
                // A null response counts as an empty page.
                val records = data?.records.orEmpty()
                acc.addAll(records)
                // Without a total the gathered count is used, so the chain stops after this page.
                // Example with total 450: pages return 200, 200 and 50 rows, acc grows to 200, 400
                // and 450, and the third page ends the chain.
                val total = data?.total ?: acc.size
                // An empty page also ends the chain, even when fewer rows than total have arrived.
                if (acc.size < total && records.isNotEmpty()) {
                    fetchRecursive(current + 1, size, acc)
                } else {
                    // Cleared before posting to the UI thread, so a loadAll run from the posted
                    // block can start a new chain.
                    loading = false
                    forms.clear()
                    forms.addAll(acc)
                    runOnUiThread {
                        // The adapter receives a copy, so later changes to forms do not alter the
                        // list it shows.
                        adapter.setList(forms.toList())
                        if (reloadPending) loadAll()
                    }
                }
            }

            override fun onFailure(error: String) {
                // On failure the list on screen is left as it was.
                loading = false
                runOnUiThread {
                    toast(error)
                    if (reloadPending) loadAll()
                }
            }
        })
    }

    private fun onDesign(form: FormInfo) {
        val fid = form.effectiveId
        // A form without an effective id cannot be opened in the designer.
        if (fid.isBlank()) { toast(getString(R.string.eform_no_form_id)); return }
        FormDesignerActivity.start(this, moduleId, fid)
    }

    private fun onEditInfo(form: FormInfo) {
        EFormInfoEditActivity.start(this, moduleId, form)
    }

    private fun confirmDelete(form: FormInfo) {
        // The delete runs only from the confirm button; the cancel callback does nothing.
        XPopup.Builder(this)
            .hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm(
                "",
                getString(R.string.eform_delete_confirm, form.name ?: ""),
                getString(R.string.cancel),
                getString(R.string.ok),
                { doDelete(form) },
                {},
                false
            ).show()
    }

    private fun doDelete(form: FormInfo) {
        val fid = form.effectiveId
        if (fid.isBlank()) { toast(getString(R.string.eform_no_form_id)); return }
        EFormService.deleteEform(moduleId, fid, object : ApiCallback<Any> {
            override fun onSuccess(data: Any?) {
                runOnUiThread {
                    toast(getString(R.string.save_success))
                    // The flag is set before loadAll: if a fetch is running, loadAll returns and
                    // the end of that chain calls it again; otherwise loadAll clears the flag and
                    // fetches at once.
                    reloadPending = true
                    loadAll()
                }
            }

            override fun onFailure(error: String) {
                runOnUiThread { toast(error) }
            }
        })
    }

    private fun pickForm(form: FormInfo) {
        val fid = form.effectiveId
        if (fid.isBlank()) { toast(getString(R.string.eform_no_form_id)); return }
        // The extras carry the id and the form's descriptive fields under the RESULT_ keys for the
        // caller.
        val data = Intent()
        data.putExtra(RESULT_FORM_ID, fid)
        data.putExtra(RESULT_FORM_NAME, form.name)
        data.putExtra(RESULT_FORM_ALIAS, form.alias)
        data.putExtra(RESULT_FORM_CODE, form.code)
        data.putExtra(RESULT_EXAMINE_TYPE, form.examineTypeCode)
        setResult(RESULT_OK, data)
        finish()
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
