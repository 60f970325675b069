/*
 * Holds the chosen modules, datasets and filter as an immutable, Serializable value; each change
 * returns a new copy. The filter is stored twice: as the group tree for editing and as the built
 * query string. filterSourceModuleId links the filter to one module, so that removing that module
 * also clears the filter.
 */
package com.norlalor.app.home

import com.norlalor.model.PubOperationModule
import com.norlalor.model.SelectableDataset
import java.io.Serializable

/**
 * 闭环上下文：已选模块 + 实验 + 过滤条件。
 */
data class ContextSelection(
    val modules: List<PubOperationModule> = emptyList(),
    val datasets: List<SelectableDataset> = emptyList(),
    /** 过滤条件。列表里每个 FilterGroup 含若干 FilterItem + 嵌套子组。 */
    val filterGroups: List<FilterGroup> = emptyList(),
    /** 过滤条件对应的查询表达式。 */
    val googleQuery: String = "",
    /** 创建过滤条件的模块；移除该模块时一并清除过滤条件。 */
    val filterSourceModuleId: String? = null,
) : Serializable {

    /**
     * Emptiness checks the query string, not the group tree, so groups without a built query count
     * as empty.
     */
    val isEmpty: Boolean get() = modules.isEmpty() && datasets.isEmpty() && googleQuery.isEmpty()

    /**
     * The property getter and this function would share the JVM name isEmpty(), so the function is
     * renamed on the JVM.
     */
    @JvmName("isEmptySelection")
    fun isEmpty(): Boolean = isEmpty

    val moduleIds: List<String> get() = modules.map { it.id }
    val datasetIds: List<String> get() = datasets.map { it.id }

    /**
     * Walks the nested groups breadth first with a queue and counts only items whose isIncomplete
     * is false.
     */
    val filterCount: Int get() = filterGroups.sumOf { group ->
        var count = group.items.count { !it.isIncomplete }
        // 逐层统计嵌套子组内的条件
        var q = ArrayDeque(group.groups)
        while (q.isNotEmpty()) {
            val g = q.removeFirst()
            count += g.items.count { !it.isIncomplete }
            q.addAll(g.groups)
        }
        count
    }

    /** 模块 + 实验 + 过滤条件总数。 */
    val count: Int get() = modules.size + datasets.size + filterCount

    /** 第一个模块的标题（非空白时），作为输入上下文名。 */
    val inputContextName: String?
        get() = modules.firstOrNull()?.moduleTitle?.takeIf { it.isNotBlank() }

    /** 移除某个模块；若已无模块或过滤条件来自该模块，一并清除过滤条件。 */
    fun removeModule(id: String): ContextSelection {
        val nextModules = modules.filterNot { it.id == id }
        // Example: with modules A and B and the filter from A, removing B keeps the filter, while
        // removing A clears it.
        return if (nextModules.isEmpty() || filterSourceModuleId == id) {
            copy(
                modules = nextModules,
                filterGroups = emptyList(),
                googleQuery = "",
                filterSourceModuleId = null,
            )
        } else {
            copy(modules = nextModules)
        }
    }

    /**
     * Removing a dataset never touches the filter.
     */
    fun removeDataset(id: String): ContextSelection = copy(
        datasets = datasets.filterNot { it.id == id },
    )

    fun clearFilter(): ContextSelection = copy(
        filterGroups = emptyList(),
        googleQuery = "",
        filterSourceModuleId = null,
    )
}
