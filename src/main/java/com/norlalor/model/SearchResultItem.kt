/*
 * Models search hits as a sealed hierarchy, where itemType lets a multi-item adapter pick each
 * row's layout.
 */
package com.norlalor.model

import com.chad.library.adapter.base.entity.MultiItemEntity

sealed class SearchResultItem : MultiItemEntity {

    /**
     * Each subclass reports one fixed key, so the values must stay distinct to keep the row kinds
     * apart.
     */
    companion object {
        const val TYPE_LOCAL_FRIEND = 0
        const val TYPE_DEPT_MEMBER = 1
    }

    data class LocalFriend(
        val userID: String,
        val nickname: String,
        val faceURL: String?,
        val remark: String?
    ) : SearchResultItem() {
        override val itemType: Int = TYPE_LOCAL_FRIEND
    }

    data class DeptMember(
        val userID: String,
        val userName: String,
        val roleName: String?,
        val deptId: String
    ) : SearchResultItem() {
        override val itemType: Int = TYPE_DEPT_MEMBER
    }
}
