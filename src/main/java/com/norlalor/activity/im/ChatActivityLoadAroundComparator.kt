/*
 * Orders SDK messages oldest first by createTime. Each argument is cast to Message, so any other
 * type throws ClassCastException.
 */
package com.norlalor.activity.im

import io.openim.android.sdk.models.Message

/**
 * 按消息创建时间升序排序比较器
 */
class ChatActivityLoadAroundComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val msg1 = o1 as Message
        val msg2 = o2 as Message
        return compareValues(msg1.createTime, msg2.createTime)
    }
}
