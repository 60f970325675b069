/*
 * Shows a patient's adverse-event list and lets the user open, add or delete entries. onCreate
 * reads the DiseaseRecord from the PATIENT_RECORD extra, then builds the nav bar, the header and
 * the adapter, and wires the add button. onResume loads the list from BadEventService, so the list
 * is fetched again each time the screen returns to the front, for example after
 * PatientBadEventActivity closes. Item taps and the add button both start PatientBadEventActivity
 * with the record, and item taps also pass the chosen BAD_EVENT. Deleting goes through a confirm
 * dialog and then the service; on success an UPDATE_PATIENT message is posted on EventBus and the
 * list is reloaded.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.events.BadEventService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.BadEvent
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.MessageEvent
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientEventListBinding
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

/**
 * 病人不良事件菜单页。
 */
class PatientBadEventMenuActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityPatientEventListBinding

    private lateinit var patientRecord: DiseaseRecord
    
    private lateinit var adapter: BadEventListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientEventListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // On API 33 and above the typed overload is used, and the DiseaseRecord cast follows it. A
        // missing extra or any other Serializable yields null, and onCreate then returns before
        // any view setup.
        val rec = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java) as? DiseaseRecord
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD") as? DiseaseRecord
        } ?: return
        // This must be set before setupNav and the click handlers run, because they read
        // patientRecord.
        patientRecord = rec

        setupNav()
        setupRecyclerView()
        binding.tvEmpty.text = AppStrings.get(R.string.adverse_event_empty)
        binding.btnAdd.text = AppStrings.get(R.string.adverse_event_add)
        // A new event passes only PATIENT_RECORD, while an item tap also passes BAD_EVENT.
        binding.btnAdd.setOnClickListener {
            val intent = Intent(this, PatientBadEventActivity::class.java)
            intent.putExtra("PATIENT_RECORD", patientRecord)
            startActivity(intent)
        }
    }

    /**
     * onResume also runs right after onCreate, so the first load of the list happens here and not
     * in onCreate.
     */
    override fun onResume() {
        super.onResume()
        // 每次回到前台时刷新列表
        requestPatientBadEventList()
    }

    private fun setupNav() {
        val nav = binding.navigationBar
        nav.tvTitle.text = patientRecord.patientsName 
        nav.tvSubTitle.text = getString(R.string.adverse_eventss) 

        // 配置头部 HeaderItem
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.adverse_eventss)
        // The header content is cleared and hidden so that only the title line shows.
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        // Delete taps from a row go to deleteEvent, which checks the uuid and asks for
        // confirmation before any request is sent.
        adapter = BadEventListAdapter(
            onDeleteClick = { event -> deleteEvent(event) }
        )
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        // The position indexes adapter.data, which is the list last passed to setList.
        adapter.setOnItemClickListener { _, _, position ->
            val event = adapter.data[position]
            val intent = Intent(this, PatientBadEventActivity::class.java)
            intent.putExtra("BAD_EVENT", event)
            intent.putExtra("PATIENT_RECORD", patientRecord)
            startActivity(intent)
        }
    }

    private fun requestPatientBadEventList() {
        // Without patientsIndex no request is made, and the list and the empty label stay as they
        // were.
        val patientIndex = patientRecord.patientsIndex ?: return
        BadEventService.fetchPatientBadEventList(
            moduleId = patientRecord.moduleId,
            patientIndexOrUuid = patientIndex,
            callback = object : ApiCallback<List<BadEvent>> {
                override fun onSuccess(data: List<BadEvent>?) {
                    // Null data is treated as an empty list, so the empty label shows.
                    val list = data ?: emptyList()
                    runOnUiThread {
                        adapter.setList(list)
                        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        // On failure the adapter keeps its previous rows, but the empty label is
                        // still shown.
                        binding.tvEmpty.visibility = View.VISIBLE
                    }
                }
            }
        )
    }

    private fun deleteEvent(event: BadEvent) {
        // A blank uuid stops here with a toast, and no dialog or request follows.
        if (event.uuid.isBlank()) {
            Toast.makeText(
                this,
                AppStrings.get(R.string.record_id_missing_for_delete),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // doDeleteEvent runs only from onConfirm, so cancelling the dialog sends nothing.
        showConfirmDialog(
            title = AppStrings.get(R.string.i18n_delete_this_adverse_event),
            message = AppStrings.get(R.string.dialog_comment_reminder),
            onConfirm = {
                doDeleteEvent(event.uuid)
            }
        )
    }

    private fun doDeleteEvent(uuid: String) {
        BadEventService.deletePatientBadEvent(
            moduleId = patientRecord.moduleId,
            recordIdOrUuid = uuid,
            callback = object : ApiCallback<Any> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        Toast.makeText(this@PatientBadEventMenuActivity, AppStrings.get(R.string.deleted), Toast.LENGTH_SHORT).show()
                        // Other listeners are notified first, and then this screen reloads its own
                        // list.
                        EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))
                        requestPatientBadEventList()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@PatientBadEventMenuActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }
}
