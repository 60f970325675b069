/*
 * Shows a draggable bottom sheet that lists operation modules and hands the tapped module to
 * onPick after closing. onCreate binds the layout, caps the sheet height, then wraps each module
 * in a PickRow whose payload is the module itself, so the click handler can get it back;
 * selectedModuleId is marked as chosen.
 */
package com.norlalor.app.clinicalPlan

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.app.home.views.ContextPickerAdapter
import com.norlalor.app.home.views.PickRow
import com.norlalor.model.PubOperationModule
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupPlanModulePickerBinding
import com.lxj.xpopup.core.BottomPopupView

/** 模块选择底部弹窗。 */
class ModulePickerPopup(
    context: Context,
    private val modules: List<PubOperationModule>,
    private val selectedModuleId: String,
    private val onPick: (PubOperationModule) -> Unit,
) : BottomPopupView(context) {

    /**
     * Bound in onCreate, so clampHeight must run after the bind.
     */
    private lateinit var binding: PopupPlanModulePickerBinding

    override fun getImplLayoutId(): Int = R.layout.popup_plan_module_picker

    override fun onCreate() {
        super.onCreate()
        binding = PopupPlanModulePickerBinding.bind(getPopupImplView())
        popupInfo.isMoveUpToKeyboard = false
        popupInfo.enableDrag = true
        clampHeight()
        binding.btnClose.setOnClickListener { dismiss() }

        val adapter = ContextPickerAdapter { row ->
            val module = row.payload as? PubOperationModule ?: return@ContextPickerAdapter
            // Rows without a module payload are ignored.
            dismiss()
            onPick(module)
        }
        binding.rvModules.layoutManager = LinearLayoutManager(context)
        binding.rvModules.adapter = adapter

        // A blank English title becomes null, and isQueue equal to 1 sets the row's flag.
        val rows = modules.map { module ->
            PickRow(
                module.id,
                module.moduleTitle,
                module.moduleEnglish?.takeIf { it.isNotBlank() },
                module.isQueue == 1,
                module,
            )
        }
        adapter.submit(rows, setOf(selectedModuleId))
    }

    /** 面板高度不超过屏幕高度的 76%。 */
    private fun clampHeight() {
        val maxPx = (resources.displayMetrics.heightPixels * 0.76f).toInt()
        val lp = binding.sheetRoot.layoutParams
        // Only a fixed height above the cap shrinks: a 2000 px screen gives a 1520 px cap.
        // MATCH_PARENT and WRAP_CONTENT are negative, so they pass unchanged.
        if (lp.height > maxPx) {
            lp.height = maxPx
            binding.sheetRoot.layoutParams = lp
        }
    }
}
