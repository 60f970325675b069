/*
 * Bottom popup that loads the trial list, lets the user mark one and passes it to onPick on
 * confirm. onCreate wires the buttons, shows a loading row and requests the list. Both callbacks
 * post back to the view before touching trials. Every change of state goes through render, which
 * rebuilds all rows.
 */
package com.norlalor.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.norlalor.api.ApiCallback
import com.norlalor.api.trial.TrialService
import com.norlalor.model.trial.TrialInfo
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupTrialPickBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/** 患者详情「加入试验」：列出试验，单选后确定交给回调。 */
@SuppressLint("ViewConstructor")
class TrialPickPopup(context: Context, private val onPick: (TrialInfo) -> Unit) : BottomPopupView(context) {

    companion object {
        /**
         * Builds the popup on the given activity through the XPopup builder and shows it.
         */
        fun show(activity: Activity, onPick: (TrialInfo) -> Unit) {
            XPopup.Builder(activity).asCustom(TrialPickPopup(activity, onPick)).show()
        }
    }

    private lateinit var binding: PopupTrialPickBinding
    private var trials: List<TrialInfo> = emptyList()
    private var selected: TrialInfo? = null

    override fun getImplLayoutId(): Int = R.layout.popup_trial_pick

    override fun onCreate() {
        super.onCreate()
        binding = PopupTrialPickBinding.bind(popupImplView)
        binding.btnClose.setOnClickListener { dismiss() }
        binding.tvConfirm.setOnClickListener {
            val trial = selected
            // Confirming without a choice only shows a toast and keeps the popup open.
            if (trial == null) {
                Toast.makeText(context, R.string.trial_pick_please_select, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Dismisses before calling onPick, so the callback runs while the popup is already
            // closing.
            dismiss()
            onPick(trial)
        }
        render(context.getString(R.string.loading))
        TrialService.fetchTrialList(object : ApiCallback<List<TrialInfo>> {
            override fun onSuccess(data: List<TrialInfo>?) {
                // A null list is treated as empty, which shows the no-data row.
                post { trials = data.orEmpty(); render(context.getString(R.string.no_data)) }
            }
            override fun onFailure(error: String) {
                // On failure trials stays empty, so render shows the error text as the single row.
                post { render(error) }
            }
        })
    }

    /** 重绘试验行；无试验时显示 [emptyText] */
    private fun render(emptyText: String) {
        val ll = binding.llTrials
        ll.removeAllViews()
        if (trials.isEmpty()) {
            // emptyText is whatever message the caller chose (loading, no data or error); the
            // confirm button is made visible only when rows exist.
            ll.addView(TextView(context).apply { text = emptyText; setPadding(0, 24, 0, 24) })
            return
        }
        trials.forEach { trial ->
            ll.addView(TextView(context).apply {
                text = trial.trialTitle ?: context.getString(R.string.trial_created_unnamed)
                textSize = 15f
                setPadding(24, 28, 24, 28)
                // The selection is matched by identity, and tapping a row re-renders the whole
                // list to recolour it.
                setTextColor(ContextCompat.getColor(context, if (trial === selected) R.color.ayy_bg_main_green else R.color.ds_text_primary))
                setOnClickListener { selected = trial; render(emptyText) }
            })
        }
        binding.tvConfirm.visibility = View.VISIBLE
    }
}
