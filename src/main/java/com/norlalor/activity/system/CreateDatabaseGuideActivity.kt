/*
 * Offers three tiles for creating a database, a queue or a trial. The database and queue tiles
 * open their screens directly with an Intent. The trial tile first opens a popup built with
 * XPopup. That popup lets the user pick between AI parsing of a protocol and manual entry, and
 * each choice opens its screen through that activity's own start helper.
 */
package com.norlalor.activity.system

import android.content.Intent
import android.os.Bundle
import com.norlalor.activity.trial.NewTrialActivity
import com.norlalor.activity.trial.TrialProtocolParseActivity
import com.norlalor.app.clinicalDb.create.NewDatabaseActivity
import com.norlalor.app.clinicalDb.create.NewQueueActivity
import com.norlalor.base.BaseActivity
import com.norlalor.views.TrialCreateMethodPopup
import com.garrivel.aiyiyun.databinding.ActivityCreateDatabaseGuideBinding
import com.lxj.xpopup.XPopup

class CreateDatabaseGuideActivity : BaseActivity() {

    private lateinit var binding: ActivityCreateDatabaseGuideBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateDatabaseGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.tileDatabase.setOnClickListener {
            startActivity(Intent(this, NewDatabaseActivity::class.java))
        }

        binding.tileQueue.setOnClickListener {
            startActivity(Intent(this, NewQueueActivity::class.java))
        }

        binding.tileTrial.setOnClickListener {
            showTrialCreateMethodPopup()
        }
    }

    /**
     * Builds a new popup on each tap, with a 200 ms animation. Both listeners are chained onto
     * TrialCreateMethodPopup before asCustom wraps it, so they are in place before show is called.
     */
    private fun showTrialCreateMethodPopup() {
        val popup = XPopup.Builder(this)
            .animationDuration(200)
            .asCustom(
                TrialCreateMethodPopup(this)
                    .setOnAiParseClickListener {
                        TrialProtocolParseActivity.start(this)
                    }
                    .setOnManualClickListener {
                        NewTrialActivity.start(this)
                    }
            )
        popup.show()
    }
}
