/*
 * Carries a node's kind and label as one value object.
 */
package com.norlalor.activity.aitask

/**
 * Being a data class, equality and hashing compare both strings.
 */
data class NodeBaseInfo(val kind: String, val label: String)
