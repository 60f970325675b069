/*
 * Shows one patient's important events for the DiseaseRecord passed in the launching intent, and
 * closes at once if that extra is absent. onCreate reads the record first, because the nav title,
 * the list and both navigation intents depend on it. The list is fetched from DeathEventService on
 * every onResume, so returning from PatientImportantActivity shows fresh data. A delete starts in
 * the adapter's callback, goes through a confirmation dialog, then a server call, and on success
 * posts an EventBus message and reloads the list.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.api.ApiCallback
import com.norlalor.api.events.DeathEventService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.ImportantEvent
import com.norlalor.model.MessageEvent
import com.norlalor.utils.AppStrings
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientEventListBinding
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

/**
 * Lists a patient's important events, with adding, editing and deleting.
 */
class PatientImportantMenuActivity : AyyBaseActivity() {

    /**
     * All three are set in onCreate; patientRecord must be assigned before setupNav and
     * setupRecyclerView, which read it.
     */
    private lateinit var binding: ActivityPatientEventListBinding
    private lateinit var patientRecord: DiseaseRecord
    private lateinit var adapter: ImportantListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientEventListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 added the typed overload and deprecated the untyped one. A missing extra, or one
        // that is not a DiseaseRecord, closes the screen before the nav, list and add button are
        // set up.
        patientRecord = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD")
        }) as? DiseaseRecord ?: run { finish(); return }

        setupNav()
        setupRecyclerView()

        binding.tvEmpty.text = AppStrings.get(R.string.important_event_empty)
        binding.btnAdd.text = AppStrings.get(R.string.important_event_add)

        // Passing only the record, with no event extra, opens the form for a new event; the row
        // click below also passes the event to edit it.
        binding.btnAdd.setOnClickListener {
            val intent = Intent(this, PatientImportantActivity::class.java)
            intent.putExtra("PATIENT_RECORD", patientRecord)
            startActivity(intent)
        }
    }

    /**
     * Reloading here rather than in onCreate picks up events added or edited on the screen just
     * closed.
     */
    override fun onResume() {
        super.onResume()
        requestImportantEventList()
    }

    private fun setupNav() {
        binding.navigationBar.tvTitle.text = patientRecord.patientsName
        binding.navigationBar.tvSubTitle.text = getString(R.string.unscheduled_events_1)
        binding.headerView.root.visibility = View.VISIBLE
        binding.headerView.tvTitle.text = getString(R.string.unscheduled_events_1)
        // The header shows only its title; the content line is emptied and hidden.
        binding.headerView.tvContent.text = ""
        binding.headerView.tvContent.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        // The adapter hands over the event whose delete control was used; it is routed through
        // deleteEvent so nothing is removed without confirmation.
        adapter = ImportantListAdapter { event ->
            deleteEvent(event)
        }
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val event = adapter.data[position]
            val intent = Intent(this, PatientImportantActivity::class.java)
            intent.putExtra("PATIENT_IMPORTANT_EVENT", event)
            intent.putExtra("PATIENT_RECORD", patientRecord)
            startActivity(intent)
        }
    }

    private fun requestImportantEventList() {
        // Without a patient index no request is sent, so the list and empty label keep their
        // previous state.
        val currentIndex = patientRecord.patientsIndex ?: return

        DeathEventService.fetchPatientImportantEventList(
            patientRecord.moduleId,
            currentIndex,
            object : ApiCallback<MutableList<ImportantEvent>?> {
                override fun onSuccess(data: MutableList<ImportantEvent>?) {
                    // A null body counts as an empty list, so the empty label appears instead of a
                    // stale list.
                    val list: List<ImportantEvent> = data ?: emptyList()
                    // Views are only touched on the UI thread, wherever the callback runs.
                    runOnUiThread {
                        adapter.setList(list)
                        binding.tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        // The adapter keeps its previous rows; only the empty label is shown, and
                        // the error text is not displayed.
                        binding.tvEmpty.visibility = View.VISIBLE
                    }
                }
            },
        )
    }

    private fun deleteEvent(event: ImportantEvent) {
        val uuid = event.uuid
        // A null or blank uuid cannot name the server record, so a toast is shown and no dialog
        // opens.
        if (uuid.isNullOrBlank()) {
            Toast.makeText(
                this,
                AppStrings.get(R.string.record_id_missing_for_delete),
                Toast.LENGTH_SHORT,
            ).show()
            return
        }
        // The server delete runs only from the dialog's confirm action.
        showConfirmDialog(
            AppStrings.get(R.string.i18n_delete_this_key_event),
            AppStrings.get(R.string.dialog_comment_reminder),
            onConfirm = { doDeleteEvent(uuid) },
        )
    }

    private fun doDeleteEvent(uuid: String) {
        DeathEventService.deleteImportantEvent(
            patientRecord.moduleId,
            uuid,
            object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        Toast.makeText(
                            this@PatientImportantMenuActivity,
                            AppStrings.get(R.string.deleted),
                            Toast.LENGTH_SHORT,
                        ).show()
                        // Other EventBus subscribers are told the patient changed, then this list
                        // is refetched so the deleted row disappears.
                        EventBus.getDefault().post(MessageEvent("UPDATE_PATIENT"))
                        requestImportantEventList()
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread {
                        Toast.makeText(this@PatientImportantMenuActivity, error, Toast.LENGTH_SHORT).show()
                    }
                }
            },
        )
    }
}
