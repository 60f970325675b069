/*
 * Reads a module id from the launching intent and makes the screen a hub of three entries, each
 * opening another eForm screen with that same id. `start` builds the intent that carries the id.
 * When the id is blank, a tip is shown whose callback finishes the activity.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norlalor.base.AyyBaseActivity
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityEformConfigBinding

/**
 * 检查单配置
 */
class EFormConfigActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityEformConfigBinding
    private var moduleId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEformConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // `orEmpty` turns a missing extra into an empty string, so the blank check below catches
        // both an absent extra and a whitespace-only id.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID).orEmpty()
        if (moduleId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) {
                finish()
            }
        }

        binding.navigationBar.tvTitle.text = getString(R.string.module_setup_eform)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        binding.rowManage.setOnClickListener {
            EFormManageActivity.start(this, moduleId)
        }

        binding.rowLibrary.setOnClickListener {
            EFormLibraryActivity.start(this, moduleId)
        }

        binding.btnUpload.setOnClickListener {
            EFormQuickUploadActivity.start(this, moduleId)
        }
    }

    companion object {
        /**
         * `start` writes this key and `onCreate` reads it, so the id only arrives if both sides
         * use it.
         */
        const val EXTRA_MODULE_ID = "moduleId"

        fun start(context: Context, moduleId: String) {
            context.startActivity(Intent(context, EFormConfigActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
            })
        }
    }
}
