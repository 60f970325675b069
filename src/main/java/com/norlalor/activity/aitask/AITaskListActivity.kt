/*
 * Reads a DiseaseRecord from the PATIENT_RECORD intent extra and sets the title of a shared list
 * layout to the task center string.
 */
package com.norlalor.activity.aitask

import android.os.Build
import android.os.Bundle
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class AITaskListActivity : BaseActivity() {
    private lateinit var binding: ActivityBaseListBinding
    private lateinit var patientRecord: DiseaseRecord

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // From API 33 the typed getSerializableExtra overload is used, and the deprecated one
        // below that; if the extra is missing or is not a DiseaseRecord, onCreate returns early
        // and the title is never set.
        patientRecord = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD")
        } as? DiseaseRecord) ?: return

        binding.navigationBar.tvTitle.text = getString(R.string.task_center)
    }
}
