/*
 * Models every row of the contacts list as one sealed hierarchy, so an adapter working with
 * MultiItemEntity can pick a row form from itemType alone. Each subclass returns its own constant
 * from the companion object. The data classes compare by value, and Divider is a single shared
 * instance.
 */
package com.norlalor.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 联系人 Tab 列表项密封类
 * 统一覆盖组织部门/成员、分组头（Header）、群聊、好友、装饰列（Section）
 * 以及通讯录顶部分隔（Divider）七种行。
 *
 * itemType 常量用于适配器区分行的形态。
 */
sealed class ContactItem : MultiItemEntity {

    /** 部门节点 */
    data class Dept(
        val id: String,
        val name: String,
        val depth: Int,
        val isExpanded: Boolean,
        val hasChildren: Boolean
    ) : ContactItem() {
        /**
         * Every Dept reports TYPE_DEPT whatever its depth or expansion state, so those differences
         * must be read from the item's fields.
         */
        override val itemType = TYPE_DEPT
    }

    /** 成员节点 */
    data class Member(
        val userID: String,
        val userName: String,
        val roleName: String,
        val deptId: String
    ) : ContactItem() {
        override val itemType = TYPE_MEMBER
    }

    /** 分组标题 */
    data class Header(val title: String) : ContactItem() {
        override val itemType = TYPE_HEADER
    }

    /** 群聊节点 */
    data class GroupChat(
        val groupID: String,
        val groupName: String,
        val faceUrl: String?,
        val memberCount: Int
    ) : ContactItem() {
        override val itemType = TYPE_GROUP_CHAT
    }

    /** 好友节点 */
    data class Friend(
        val userID: String,
        val userName: String,
        val faceUrl: String?,
        val roleName: String? = null,
        /** 备注名，无则 null */
        val remark: String? = null
    ) : ContactItem() {
        /**
         * Friend and Member both carry a userID but report different types, so the row form
         * follows the subclass, not the fields.
         */
        override val itemType = TYPE_FRIEND
    }

    /**
     * 通讯录顶部入口项（如新的朋友 / 群聊）
     */
    data class Section(
        val title: String,
        val iconResId: Int,
        /** 该项是否可点击 */
        val clickable: Boolean = false,
        /** 非null 时覆盖图标着色 */
        val iconTintColor: Int? = null,
        /** 未读数，0 表示无 */
        val badgeCount: Int = 0
    ) : ContactItem() {
        override val itemType = TYPE_SECTION
    }

    /**
     * 通讯录顶部分隔
     */
    data object Divider : ContactItem() {
        /**
         * As a data object, every divider row is the same instance.
         */
        override val itemType = TYPE_DIVIDER
    }

    /**
     * The seven values run from 0 to 6 with no repeats. A new subclass needs an unused value, or
     * its rows could not be told apart by itemType.
     */
    companion object {
        const val TYPE_DEPT = 0
        const val TYPE_MEMBER = 1
        const val TYPE_HEADER = 2
        const val TYPE_GROUP_CHAT = 3
        const val TYPE_FRIEND = 4
        const val TYPE_SECTION = 5
        const val TYPE_DIVIDER = 6
    }
}
