/*
 * Receives the result of a patient-creation request. On success it copies the entered name and ID
 * card number onto the returned record and opens PatientInputSuccessActivity with it; on failure
 * it shows a toast containing the error on the UI thread.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.model.DiseaseRecord
import com.garrivel.aiyiyun.R
import timber.log.Timber

class RequestAddPatientCallback(
    private val name: String,
    private val idcard: String,
    private val activity: PatientInputActivity,
) : ApiCallback<DiseaseRecord?> {

    override fun onSuccess(patientRecord: DiseaseRecord?) {
        Timber.d("患者建档成功")
        // A null record skips both assignments, and the success screen then gets a null extra.
        patientRecord?.patientsName = name
        patientRecord?.patientsID = idcard

        val intent = Intent(activity, PatientInputSuccessActivity::class.java).apply {
            putExtra("PATIENT_RECORD", patientRecord)
        }
        activity.startActivity(intent)
    }

    override fun onFailure(error: String) {
        activity.runOnUiThread {
            Toast.makeText(activity, activity.getString(R.string.toast_create_record_failed, error), Toast.LENGTH_SHORT).show()
        }
    }
}
