package com.norlalor.model

/**
 * 模块权限判断工具类
 */
object ModulePermission {
    
    /**
     * 判断是否是所有者（Owner）
     */
    fun isOwner(roles: ModuleRoles?): Boolean = roles?.owner == true
    
    /**
     * 判断是否能访问模块配置（授权）
     * Owner 和 DBA 都有授权功能
     * 管理员和普通用户没有授权功能
     */
    fun canAccessModuleConfig(roles: ModuleRoles?): Boolean {
        // A null roles object grants nothing; only owner or dba being true passes.
        return isOwner(roles) || (roles?.dba == true)
    }
    
    /**
     * 判断是否能管理知识库
     * Owner、Admin 和 DBA 都可以管理知识库
     * 普通用户没有知识库操作权限
     */
    fun canManageKnowledgeBase(roles: ModuleRoles?): Boolean {
        // Admin is added here, but a role with only normalUser never passes.
        return isOwner(roles) || 
               (roles?.admin == true) || 
               (roles?.dba == true)
    }
    
    /**
     * 判断是否能管理席位
     * 中心管理员或全局角色为 DBA 时可管理
     */
    fun canManageSeat(isCenterAdmin: Boolean, roleCode: String?): Boolean {
        // Exact, case-sensitive match, so a null or lowercase roleCode does not qualify.
        return isCenterAdmin || roleCode == "DBA"
    }
}
