/*
 * Turns a tree of filter groups into one query expression and checks the tree before use. It also
 * supplies the operator lists, labels and input hints that the form shows for each field type. A
 * group's items are joined by the group's own and/or word, and its child groups are appended after
 * them with the same word. Empty groups and unfinished items are dropped from the output.
 * firstProblem walks the tree in the same order, own items before child groups, so that the first
 * unfinished condition can be reported by position.
 */
package com.norlalor.app.home

/**
 * 过滤条件：字段选择 → 运算符 → 输入值 → 逻辑分组。
 *
 * 条件表达式格式：字段全名 + 运算符 + '值'，例如：
 *   MW>='100'
 * 多条件用 and/or 连接，用圆括号分组。
 */
object ContextFilter {
    const val DATATYPE_STRING = "string"
    const val DATATYPE_NUMBER = "number"
    const val DATATYPE_DATE = "date"

    const val CONNECT_AND = "and"
    const val CONNECT_OR = "or"

    class Operator(val value: String, val label: String, val menuLabel: String, val menuSymbol: String?)

    /** 字符串字段的运算符。 */
    val STRING_OPERATORS: List<Operator> = listOf(
        Operator("LIKE", "包含", "包含", null),
        Operator("NOTLIKE", "不包含", "不包含", null),
        Operator("EQ", "等于", "等于", "="),
        Operator("NOTEQ", "不等于", "不等于", "≠"),
    )

    /** 数字/日期字段的运算符。 */
    val NUMBER_OPERATORS: List<Operator> = listOf(
        Operator("GE", "≥", "大于等于", "≥"),
        Operator("LE", "≤", "小于等于", "≤"),
        Operator("GT", ">", "大于", ">"),
        Operator("LT", "<", "小于", "<"),
        Operator("EQ", "等于", "等于", "="),
        Operator("NOTEQ", "不等于", "不等于", "≠"),
    )

    fun operatorsOf(datatype: String): List<Operator> =
        when (datatype) {
            /**
             * Number and date fields share one list; any other datatype, including an unknown one,
             * gets the string operators.
             */
            DATATYPE_NUMBER, DATATYPE_DATE -> NUMBER_OPERATORS
            else -> STRING_OPERATORS
        }

    /** 密级为 1 时只保留等于 / 不等于；其他情况返回完整运算符。 */
    fun operatorsFor(datatype: String, securityLevel: Int?): List<Operator> {
        val operators = operatorsOf(datatype)
        return when (securityLevel) {
            // A null or any other level keeps the full list; for a number field level 1 leaves
            // just EQ and NOTEQ.
            1 -> operators.filter { it.value == "EQ" || it.value == "NOTEQ" }
            else -> operators
        }
    }

    /** 运算符值 → 中文标签。 */
    fun labelOf(item: FilterItem): String {
        val value = item.operator ?: return ""
        // The lookup uses the field's own datatype list, so an operator not in it (LIKE on a
        // number field) comes back as its raw value. A null operator gives an empty label.
        return operatorsOf(item.datatype).firstOrNull { it.value == value }?.label ?: value
    }

    fun valueHint(item: FilterItem): String = when {
        item.isEnum -> "选择值"
        item.datatype == DATATYPE_NUMBER -> "填一个数"
        item.datatype == DATATYPE_DATE -> "选择日期"
        else -> "填一个值"
    }

    /** 运算符 value → 条件表达式中的符号。 */
    private val EXPRESSION: Map<String, String> = mapOf(
        "LIKE" to ":*",     // 包含
        "NOTLIKE" to ":-*", // 不包含
        "EQ" to ":",        // 等于
        "NOTEQ" to ":-",    // 不等于
        "GE" to ">=",
        "LE" to "<=",
        "GT" to ">",
        "LT" to "<",
    )

    /** 创建一个空的顶层分组（第一个条件还没选时用）。 */
    fun createRoot(): FilterGroup = FilterGroup()

    /** 从字段创建一条待填写的条件。 */
    fun newItem(field: FilterField): FilterItem = FilterItem(
        fieldId = field.id,
        title = field.title,
        fullTitle = field.fullTitle,
        datatype = field.datatype,
        rootTitle = field.rootTitle,
        selectItems = field.selectItems,
    )

    /**
     * 把分组拼成条件表达式，例如：
     * (SEQUENCE:'BDNF' and (MW>'1' or MW<'10'))
     * 顶层各分组之间不加连接符。
     */
    fun build(groups: List<FilterGroup>): String = expression(groups, "")

    /**
     * parentConnect joins sibling groups; each call passes its own connect down, so children are
     * joined by the parent's word. At the top level it is empty, which leaves only spaces between
     * groups.
     */
    private fun expression(groups: List<FilterGroup>, parentConnect: String): String =
        groups.mapNotNull { group ->
            val leaf = group.items.mapNotNull(::part)
            val nested = if (group.groups.isEmpty()) "" else expression(group.groups, group.connect)
            // Groups with no usable items and no usable children are dropped before joining, so no
            // "()" and no dangling and/or appear.
            if (leaf.isEmpty() && nested.isEmpty()) return@mapNotNull null
            buildString {
                append("(")
                // Example: connect "and" with one item, MW GE 100, gives "(MW>='100'"; a child
                // or-group then adds " and (MW>'1' or MW<'10')".
                if (leaf.isNotEmpty()) append(leaf.joinToString(" ${group.connect} "))
                if (nested.isNotEmpty()) {
                    if (leaf.isNotEmpty()) append(" ${group.connect} ")
                    append(nested)
                }
                append(")")
            }
        }.joinToString(" $parentConnect ")

    private fun part(item: FilterItem): String? {
        // A null or unknown operator, or a null or empty value, gives null, so the item is left
        // out of the expression without any error.
        val operator = EXPRESSION[item.operator] ?: return null
        val value = item.value?.takeIf { it.isNotEmpty() } ?: return null
        return "${item.fullTitle}$operator'$value'"
    }

    enum class Missing { OPERATOR, VALUE }

    class Problem(val number: Int, val missing: Missing, val title: String)

    /**
     * Numbers count items from 1 across the whole tree, depth first, with a group's own items
     * before its children. Missing operator is checked before missing value.
     */
    fun firstProblem(groups: List<FilterGroup>): Problem? {
        var number = 0
        fun check(group: FilterGroup): Problem? {
            group.items.forEach { item ->
                number += 1
                if (item.operator.isNullOrEmpty()) return Problem(number, Missing.OPERATOR, item.title)
                if (item.value.isNullOrEmpty()) return Problem(number, Missing.VALUE, item.title)
            }
            // The counter is shared through the closure, so a child's numbers continue from the
            // parent's items.
            for (child in group.groups) check(child)?.let { return it }
            return null
        }
        for (group in groups) check(group)?.let { return it }
        return null
    }

    /** 统计所有分组的条件总数。 */
    fun countConditions(groups: List<FilterGroup>): Int =
        groups.sumOf { it.countItems() }

    /** 是否有任意分组（含嵌套子组）里使用了指定 fieldId。 */
    fun usesField(groups: List<FilterGroup>, fieldId: String): Boolean =
        groups.any { it.usesField(fieldId) }

    /** 递归深拷贝分组树。 */
    fun deepCopy(groups: List<FilterGroup>): List<FilterGroup> = groups.map {
        // Each group and its children are rebuilt with new mutable lists, so edits to the copy's
        // lists do not reach the source tree.
        FilterGroup(
            connect = it.connect,
            items = it.items.map { item -> item.copyItem() }.toMutableList(),
            groups = deepCopy(it.groups).toMutableList(),
        )
    }
}
