/*
 * Sorts chat items oldest first by sendTime. Each argument is cast to ChatMessageItem, so any
 * other element type throws ClassCastException.
 */
package com.norlalor.activity.im

import com.norlalor.model.ChatMessageItem

/**
 * 按发送时间升序排序比较器
 */
class ChatActivityInsertTimeHeadersComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val item1 = o1 as ChatMessageItem
        val item2 = o2 as ChatMessageItem
        return compareValues(item1.sendTime, item2.sendTime)
    }
}
