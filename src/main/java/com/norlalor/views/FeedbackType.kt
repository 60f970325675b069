/*
 * Three kinds of feedback as plain enum constants, with no fields or behaviour.
 */
package com.norlalor.views

/**
 * 反馈类型
 */
enum class FeedbackType {
    UNLIKE,
    FEEDBACK,
    RETURN
}
