/*
 * Holds the current operation module for the whole process and derives its id, type, title and
 * queue flag from it, with an empty-string default when none is set. currentId and currentModuleId
 * both return the module's id. Setting the module through the property or setCurrentModuleInfo
 * notifies the single onModuleInfoChanged listener; clearModule does not.
 */
package com.norlalor

import com.norlalor.model.PubOperationModule

object AppContext {
    private var _currentModuleInfo: PubOperationModule? = null

    /**
     * 当前操作模块信息
     */
    var currentModuleInfo: PubOperationModule?
        get() = _currentModuleInfo
        set(value) {
            _currentModuleInfo = value
            // Runs after the field is stored, so a listener that reads currentModuleInfo sees the
            // new value.
            onModuleInfoChanged?.invoke(value)
        }

    /**
     * 模块信息变化监听器
     */
    var onModuleInfoChanged: ((PubOperationModule?) -> Unit)? = null

    var AYYTAG: String = "AYYDEBUG"

    /**
     * 获取当前模块ID
     */
    val currentId: String
        get() = _currentModuleInfo?.id ?: ""

    /**
     * 获取当前模块的moduleId
     */
    val currentModuleId: String
        get() = _currentModuleInfo?.id ?: ""

    /**
     * 获取当前模块类型
     */
    val currentModuleType: Int?
        get() = _currentModuleInfo?.moduleType

    /**
     * 获取当前模块名称
     */
    val currentName: String
        get() = _currentModuleInfo?.moduleTitle ?: ""

    /**
     * 获取当前业务场景是否为模块类型
     * 根据模块的 isQueue 字段判断：如果 isQueue == 1，则为队列类型（非模块类型），否则为模块类型
     */
    val currentBusinessIsModuleType: Boolean
        get() = _currentModuleInfo?.isQueue != 1

    /**
     * 清除当前模块信息（不触发监听器）
     */
    fun clearModule() {
        _currentModuleInfo = null
    }

    // Function forms of the properties above, for the callers that use them.
    @JvmName("currentModuleInfoOf") fun getCurrentModuleInfo(): PubOperationModule? = currentModuleInfo
    /**
     * The JvmName values keep these functions from clashing with the JVM getters and setter
     * generated for the properties of the same names.
     */
    @JvmName("currentIdOf") fun getCurrentId(): String = currentId
    @JvmName("currentModuleIdOf") fun getCurrentModuleId(): String = currentModuleId
    @JvmName("currentNameOf") fun getCurrentName(): String = currentName
    @JvmName("currentModuleTypeOf") fun getCurrentModuleType(): Int? = currentModuleType
    @JvmName("currentModuleInfoSet") fun setCurrentModuleInfo(info: PubOperationModule?) { currentModuleInfo = info }
}
