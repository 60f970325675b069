/*
 * Shows the first step's three text fields, filled from the host activity's draft values, and
 * writes them back. The fragment must be attached to a NewDatabaseActivity, because onCreateView
 * casts its activity to that type. validate requires a title and an English abbreviation and stops
 * at the first empty one with a short toast. collectInto stores all three trimmed values on the
 * host.
 */
package com.norlalor.app.clinicalDb.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.garrivel.aiyiyun.R

/**
 * 步骤1：模块基本信息
 *
 * 字段草稿：
 *   - moduleTitle    模块名称（必填）
 *   - moduleEnglish  英文缩写（必填）
 *   - about          描述
 */
class NewDatabaseStep1Fragment : BaseStepFragment() {

    private lateinit var edDbName: EditText
    private lateinit var edDbEnglish: EditText
    private lateinit var edDbAbout: EditText

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_new_database_step1, container, false)
        edDbName = root.findViewById(R.id.ed_db_name)
        edDbEnglish = root.findViewById(R.id.ed_db_english)
        edDbAbout = root.findViewById(R.id.ed_db_about)

        // Filling the fields from the host shows values already stored there each time this view
        // is created.
        val host = requireActivity() as NewDatabaseActivity
        edDbName.setText(host.moduleTitle)
        edDbEnglish.setText(host.moduleEnglish)
        edDbAbout.setText(host.about)
        return root
    }

    override fun validate(): Boolean {
        // Input of only spaces counts as empty; for example, "  " trims to "" and fails.
        val title = edDbName.text.toString().trim()
        if (title.isEmpty()) {
            toast(getString(R.string.new_database_name_required))
            return false
        }
        val eng = edDbEnglish.text.toString().trim()
        if (eng.isEmpty()) {
            toast(getString(R.string.new_database_english_required))
            return false
        }
        return true
    }

    override fun collectInto(host: NewDatabaseActivity) {
        host.moduleTitle = edDbName.text.toString().trim()
        host.moduleEnglish = edDbEnglish.text.toString().trim()
        // The description is not checked by validate, so a blank one is stored as an empty string.
        host.about = edDbAbout.text.toString().trim()
    }

    private fun toast(msg: String) {
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
