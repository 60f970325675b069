/*
 * Shows DatabaseFragment on its own screen under a navigation bar with a title and a back button
 * that finishes the activity. The status bar is tinted to the home background colour, and start()
 * launches the screen from a given Context.
 */
package com.norlalor.app.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.norlalor.base.AyyBaseActivity
import com.norlalor.fragment.DatabaseFragment
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityHomeDiseaseDbBinding

class HomeDiseaseDbActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityHomeDiseaseDbBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeDiseaseDbBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)
        binding.navigationBar.tvTitle.text = getString(R.string.home_disease_db_title)
        binding.navigationBar.btnBack.setOnClickListener { finish() }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing fragment, and replacing it again would discard that restored
        // instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.diseaseDbContainer, DatabaseFragment())
                .commit()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HomeDiseaseDbActivity::class.java))
        }
    }
}
