/*
 * Builds the randomization choice, the group list with one ratio field per group, and the
 * stratification rows for the new-queue wizard. The state lives in NewQueueActivity, so a
 * recreated view renders again from the host. Clicks and text changes write to the host at once;
 * only the block coefficient waits for collectInto. Each render method clears its container and
 * rebuilds it from the host's lists, and the add and remove handlers call it again after changing
 * those lists.
 */
package com.norlalor.app.clinicalDb.create

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentNewQueueStep2Binding

/**
 * 第 2 步：分组与随机化
 *   - 随机化：区组随机(0) / 连续随机(1) / 不随机(2)，未选为 -1
 *   - 分组：输入或快捷添加（对照组/试验组），点标签删除
 *   - 区组随机时：各组比例、区组系数、分层因素
 * 输入即写回 [NewQueueActivity]，区组系数在 [collectInto] 写回。
 */
class NewQueueStep2Fragment : BaseQueueStepFragment() {

    private var _binding: FragmentNewQueueStep2Binding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that span this getter throws,
     * which is why collectInto reads _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewQueueStep2Binding.inflate(inflater, container, false)
        val host = requireActivity() as NewQueueActivity

        buildRandomization(host)
        binding.tvAddGroup.setOnClickListener {
            // The input is cleared only when the group was accepted, so a refused duplicate stays
            // in place for editing.
            if (addGroup(host, binding.edGroup.text.toString())) binding.edGroup.setText("")
        }
        binding.tvQuickControl.setOnClickListener { addGroup(host, getString(R.string.new_queue_group_control)) }
        binding.tvQuickExperiment.setOnClickListener { addGroup(host, getString(R.string.new_queue_group_experiment)) }
        // The coefficient field has no text listener, so its edits reach the host only through
        // collectInto.
        binding.edGroupCoefficient.setText(host.groupCoefficient)
        binding.tvAddStrata.setOnClickListener {
            host.strataFactors.add(StrataFactorInput())
            renderStrata(host)
        }
        // Rendering runs after the listeners are set and reads host state, so a recreated view
        // shows the earlier choices.
        renderGroups(host)
        renderStrata(host)
        renderBlockOnly(host)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun validate(): Boolean {
        val host = requireActivity() as NewQueueActivity
        // 区组随机按分组比例分配，没有分组无法生成比例。
        if (host.randomizationIndex == 0 && host.groupTags.isEmpty()) {
            toast(getString(R.string.new_queue_group_required)); return false
        }
        return true
    }

    override fun collectInto(host: NewQueueActivity) {
        // When the view is gone, the previous host value is kept.
        val b = _binding ?: return
        host.groupCoefficient = b.edGroupCoefficient.text.toString().trim()
    }

    private fun buildRandomization(host: NewQueueActivity) {
        val labels = listOf(
            getString(R.string.new_queue_randomization_block),
            getString(R.string.new_queue_randomization_continuous),
            getString(R.string.new_queue_randomization_none)
        )
        val rows = mutableListOf<View>()
        // rows collects each row so that a click can update all of them; by the time anyone
        // clicks, all three rows are in it.
        labels.forEachIndexed { index, label ->
            val row = layoutInflater.inflate(R.layout.item_queue_radio, binding.lyRandomization, false)
            row.findViewById<TextView>(R.id.tv_option).text = label
            // With index -1, no row starts checked.
            row.findViewById<RadioButton>(R.id.rb_option).isChecked = index == host.randomizationIndex
            row.setOnClickListener {
                host.randomizationIndex = index
                // Every row's state is set on each click, so exactly one stays checked.
                rows.forEachIndexed { i, r -> r.findViewById<RadioButton>(R.id.rb_option).isChecked = i == index }
                renderBlockOnly(host)
            }
            binding.lyRandomization.addView(row)
            rows.add(row)
        }
    }

    /** Blank or repeated names are refused; a new group starts with ratio 1. */
    private fun addGroup(host: NewQueueActivity, name: String): Boolean {
        // Trimming makes " A " and "A" the same group; the duplicate check is case-sensitive.
        val tag = name.trim()
        if (tag.isEmpty()) return false
        if (tag in host.groupTags) {
            toast(getString(R.string.new_queue_group_exists)); return false
        }
        host.groupTags.add(tag)
        // A name that is removed and then added again starts over at ratio 1.
        host.groupRatios[tag] = 1
        renderGroups(host)
        return true
    }

    private fun renderGroups(host: NewQueueActivity) {
        binding.flGroupTags.removeAllViews()
        binding.lyGroupRatios.removeAllViews()
        // Tags and ratio rows are rebuilt together, so each group's tag and ratio field appear in
        // the same pass.
        host.groupTags.toList().forEach { tag ->
            binding.flGroupTags.addView(TextView(requireContext()).apply {
                text = getString(R.string.new_queue_group_tag_fmt, tag)
                setPadding(24, 12, 24, 12)
                setBackgroundResource(R.drawable.bg_security_card)
                setOnClickListener {
                    // Tapping a tag drops its name and its ratio, then rebuilds both lists.
                    host.groupTags.remove(tag)
                    host.groupRatios.remove(tag)
                    renderGroups(host)
                }
            })
            val line = LinearLayout(requireContext()).apply { orientation = LinearLayout.HORIZONTAL }
            line.addView(TextView(requireContext()).apply {
                text = tag
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            })
            line.addView(EditText(requireContext()).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                // setText runs before doAfterTextChanged is attached, so filling in the stored
                // ratio does not write it back.
                setText((host.groupRatios[tag] ?: 1).toString())
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                // A blank or zero ratio is stored as 0, which leaves groupRatio out of the request.
                doAfterTextChanged { host.groupRatios[tag] = it?.toString()?.trim()?.toIntOrNull() ?: 0 }
            })
            binding.lyGroupRatios.addView(line)
        }
    }

    private fun renderStrata(host: NewQueueActivity) {
        binding.lyStrataRows.removeAllViews()
        // Each field's listener edits its factor object in place, so the host list holds the typed
        // text without collectInto.
        host.strataFactors.toList().forEach { factor ->
            val line = LinearLayout(requireContext()).apply { orientation = LinearLayout.HORIZONTAL }
            // number only changes the keyboard; the ratio is still kept as text in ratioText.
            fun field(hint: Int, value: String, number: Boolean = false, onChange: (String) -> Unit) = EditText(requireContext()).apply {
                setHint(hint)
                setText(value)
                if (number) inputType = InputType.TYPE_CLASS_NUMBER
                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                doAfterTextChanged { onChange(it?.toString().orEmpty()) }
            }
            line.addView(field(R.string.new_queue_strata_name, factor.name) { factor.name = it })
            line.addView(field(R.string.new_queue_strata_value, factor.value) { factor.value = it })
            line.addView(field(R.string.new_queue_strata_code, factor.code) { factor.code = it })
            line.addView(field(R.string.new_queue_strata_ratio, factor.ratioText, number = true) { factor.ratioText = it })
            line.addView(TextView(requireContext()).apply {
                setText(R.string.delete)
                setPadding(16, 16, 16, 16)
                setOnClickListener {
                    // Removes that factor and rebuilds, and the remaining rows take their text
                    // back from the host.
                    host.strataFactors.remove(factor)
                    renderStrata(host)
                }
            })
            binding.lyStrataRows.addView(line)
        }
    }

    /** Ratios, block coefficient and strata are sent only for block randomization. */
    private fun renderBlockOnly(host: NewQueueActivity) {
        // Hiding the sections leaves their values in the host.
        val visibility = if (host.randomizationIndex == 0) View.VISIBLE else View.GONE
        binding.lyBlockOnlyRatio.visibility = visibility
        binding.lyBlockOnlySize.visibility = visibility
        binding.lyBlockOnlyStrata.visibility = visibility
    }

    private fun toast(msg: String) {
        // requireContext means this must run while the fragment is attached.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
