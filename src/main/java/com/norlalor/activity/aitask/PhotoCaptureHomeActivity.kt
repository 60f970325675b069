/*
 * Shows the entry screen for capturing photos for one patient record taken from the launching
 * intent. It shows the record's name when there is one and plays a short entry animation. The
 * start button first waits for the AI consent check, then clears SectionManager and hands the same
 * record to AIScanActivity.
 */
package com.norlalor.activity.aitask

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.utils.AIConsentManager
import com.norlalor.utils.SectionManager
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPhotoCaptureHomeBinding
import java.io.Serializable

/**
 * 拍摄入口页：显示当前档案，点「开始」先通过 AI 同意校验，再进入 [AIScanActivity]。
 */
class PhotoCaptureHomeActivity : AyyBaseActivity() {
    private lateinit var binding: ActivityPhotoCaptureHomeBinding
    private lateinit var patientRecord: DiseaseRecord

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPhotoCaptureHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and later use the typed getter, and older versions the deprecated one. If the
        // extra is missing or is not a DiseaseRecord, onCreate returns before setting the title,
        // the back button or the start button.
        patientRecord = @Suppress("DEPRECATION") (
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
                else intent.getSerializableExtra("PATIENT_RECORD")
                ) as? DiseaseRecord ?: return
        patientRecord.fixNullFields()

        binding.navigationBar.tvTitle.text = getString(R.string.ai_task)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // 档案名非空时才在顶部 chip 中显示。
        val patientName = patientRecord.patientsName?.takeIf { it.isNotBlank() }
        binding.tvPatient.visibility = if (patientName != null) View.VISIBLE else View.GONE
        if (patientName != null) binding.tvPatient.text = getString(R.string.capture_home_patient_chip, patientName)

        binding.btnStart.setOnClickListener {
            // The scan starts only from inside the consent callback. Sections are cleared first,
            // so the scan begins empty.
            AIConsentManager.requireConsent(this) {
                SectionManager.clear()
                startActivity(Intent(this, AIScanActivity::class.java).apply {
                    putExtra("PATIENT_RECORD", patientRecord)
                })
                // This screen is closed, so going back from the scan does not return here.
                finish()
            }
        }

        // 入场微动效：hero 上浮淡入，footer 略后淡入。
        binding.heroPanel.alpha = 0f
        // The hero starts 20px lower and transparent, then rises and fades in over 420ms. The
        // footer fades in 160ms later over 320ms.
        binding.heroPanel.translationY = 20f
        binding.heroPanel.animate().alpha(1f).translationY(0f).setDuration(420).start()
        binding.footer.alpha = 0f
        binding.footer.animate().alpha(1f).setStartDelay(160).setDuration(320).start()
    }
}
