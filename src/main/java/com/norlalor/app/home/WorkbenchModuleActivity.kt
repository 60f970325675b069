/*
 * Opens one workbench screen inside a shared activity. Callers use start with a module code.
 * onCreate reads that code back from the intent extra, uses it to set the navigation title and, on
 * first creation only, places the matching fragment into the container. Unknown codes fall back to
 * the chat title and the embedded FollowAi fragment.
 */
package com.norlalor.app.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.norlalor.activity.mdt.MDTFragment
import com.norlalor.activity.scale.OutPatientFollowFragment
import com.norlalor.base.AyyBaseActivity
import com.norlalor.followAi.fragment.FollowAiFragment
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityWorkbenchModuleBinding

/** Hosts an existing workbench screen (随访 / 多学科会诊 / 聊天). */
class WorkbenchModuleActivity : AyyBaseActivity() {

    private lateinit var binding: ActivityWorkbenchModuleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWorkbenchModuleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.statusBarColor = ContextCompat.getColor(this, R.color.home_bg_top)

        // A missing extra defaults to MODULE_CHAT, the same screen the else branches below choose.
        val module = intent.getIntExtra(EXTRA_MODULE, MODULE_CHAT)
        binding.navigationBar.tvTitle.text = getString(titleRes(module))
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would create a second instance and drop its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, createFragment(module))
                .commit()
        }
    }

    private fun titleRes(module: Int): Int = when (module) {
        MODULE_FOLLOW -> R.string.workbench_app_follow
        MODULE_MDT -> R.string.workbench_app_mdt
        else -> R.string.workbench_app_chat
    }

    private fun createFragment(module: Int): Fragment = when (module) {
        MODULE_FOLLOW -> OutPatientFollowFragment.newInstance(true)
        MODULE_MDT -> MDTFragment()
        else -> FollowAiFragment.newEmbeddedInstance()
    }

    companion object {
        /**
         * Kept private so the extra is only written through start.
         */
        private const val EXTRA_MODULE = "workbench_module"
        const val MODULE_CHAT = 0
        const val MODULE_FOLLOW = 1
        const val MODULE_MDT = 2

        fun start(context: Context, module: Int) {
            context.startActivity(
                Intent(context, WorkbenchModuleActivity::class.java)
                    .putExtra(EXTRA_MODULE, module),
            )
        }
    }
}
