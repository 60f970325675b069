/*
 * Shows the outcome of a successful enrollment. It reads the DiseaseRecord passed under
 * "PATIENT_RECORD", displays its EMPI, and forwards the same record under the same key to
 * PatientDetailActivity when next is tapped.
 */
package com.norlalor.activity.patient

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientInputSuccessBinding
import java.io.Serializable

/**
 * 患者录入成功界面
 * 接收 PATIENT_RECORD 参数并显示 EMPI，点击 tv_next 进入患者详情
 */
class PatientInputSuccessActivity : BaseActivity() {

    private lateinit var binding: ActivityPatientInputSuccessBinding
    /**
     * Assigned only when the intent extra casts to DiseaseRecord. It is never read before that
     * point.
     */
    private lateinit var patientRecord: DiseaseRecord


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientInputSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and up use the typed overload, and older versions use the untyped call. Both
        // yield a nullable Serializable that is cast next.
        val serializableExtra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        else intent.getSerializableExtra("PATIENT_RECORD")
        // A missing or mistyped extra returns after the layout is set, leaving the title, EMPI
        // text and next button unset.
        patientRecord = serializableExtra as? DiseaseRecord ?: return

        binding.navigationBar.tvTitle.text = getString(R.string.patient_enrollment)
        // A null EMPI shows the bare "EMPI:" label.
        binding.tvEMPI.text = "EMPI:${patientRecord.empi ?: ""}"

        binding.tvNext.setOnClickListener {
            val intent = Intent(this, PatientDetailActivity::class.java)
            intent.putExtra("PATIENT_RECORD", patientRecord)
            startActivity(intent)
        }
    }

}
