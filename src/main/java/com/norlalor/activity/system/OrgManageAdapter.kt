package com.norlalor.activity.system

import com.norlalor.model.OrganizationNode
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ItemOrgManageBinding

/**
 * Adapter for organization management rows with inline expansion.
 * Each row can show approval, member management, invite and edit actions.
 * Rows without children fire a row-click instead of showing the expand arrow.
 * [rootIsTeams] switches the row label between team and department.
 */
class OrgManageAdapter(
    private val listener: OrgActionListener,
    private val canInvite: Boolean = true,
    private val canApprove: Boolean = true
) : BaseQuickAdapter<OrganizationNode, BaseViewHolder>(R.layout.item_org_manage, null) {

    /**
     * This is read on every bind, so a change only shows on rows bound afterwards unless the list
     * is refreshed.
     */
    private var rootIsTeams: Boolean = false

    fun setRootIsTeams(value: Boolean) { rootIsTeams = value }

    override fun convert(holder: BaseViewHolder, item: OrganizationNode) {
        val binding = ItemOrgManageBinding.bind(holder.itemView)
        val name = item.data?.name ?: context.getString(R.string.unknown_organization)
        binding.tvOrg.text = name

        val childCount = item.child?.size ?: 0
        val typeLabel = if (rootIsTeams) context.getString(R.string.org_node_team) else context.getString(R.string.org_node_department)
        // With childCount 3 this shows the type label, " · ", then the count text; a null or empty
        // child list shows the label alone.
        binding.tvOrgMeta.text = if (childCount > 0) {
            typeLabel + " \u00b7 " + context.getString(R.string.org_node_children_count, childCount)
        } else {
            typeLabel
        }

        // Expand arrow: leaf rows hide it and make the whole row tappable.
        val hasChildren = item.child?.isNotEmpty() == true || item.isExpandAble
        // A row flagged isExpandAble counts as expandable even when its child list is null or
        // empty, so it gets the arrow and no leaf click.
        if (hasChildren) {
            binding.arrow.visibility = android.view.View.VISIBLE
            binding.lyPush.visibility = android.view.View.VISIBLE
            binding.lyPush.setOnClickListener { listener.onArrowClick(item) }
            // Rows are recycled, so a leaf listener left from an earlier bind must be cleared
            // here.
            holder.itemView.setOnClickListener(null)
        }else{
            binding.arrow.visibility = android.view.View.GONE
            binding.lyPush.visibility = android.view.View.GONE
            holder.itemView.setOnClickListener {listener.onLeafClick(item)}
        }

        // These flags only change visibility; the click listeners below are still attached.
        binding.btnApproval.visibility =
        if (canApprove) android.view.View.VISIBLE else android.view.View.GONE

        binding.btnInvite.visibility =
        if (canInvite) android.view.View.VISIBLE else android.view.View.GONE
        // All four actions are wired in every mode.
        binding.btnApproval.setOnClickListener{listener.onApprovalClick(item)}

        binding.btnMemberManage.setOnClickListener{listener.onMemberManageClick(item)}

        binding.btnInvite.setOnClickListener{listener.onInviteClick(item)}
        binding.ivEdit.setOnClickListener{listener.onEditClick(item)}
    }

    /**
     * Every callback receives the node bound to the row that was tapped.
     */
    interface OrgActionListener {
        fun onArrowClick(node: OrganizationNode)
        fun onLeafClick(node: OrganizationNode)
        fun onApprovalClick(node: OrganizationNode)
        fun onMemberManageClick(node: OrganizationNode)
        fun onInviteClick(node: OrganizationNode)
        fun onEditClick(node: OrganizationNode)
    }
}
