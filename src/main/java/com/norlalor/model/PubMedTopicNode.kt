/*
 * Models a topic tree that Gson fills from JSON, where each node may carry nested children.
 * Helpers turn the nullable child list into a non-null list and flatten a subtree into a list of
 * topic ids.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

data class PubMedTopicNode(
    @SerializedName("topicId")
    val topicId: String? = null,

    @SerializedName("topicName")
    val topicName: String? = null,

    @SerializedName("topicEn")
    val topicEn: String? = null,

    @SerializedName("parentId")
    val parentId: String? = null,

    @SerializedName("topicLevel")
    val topicLevel: Int = 1,

    @SerializedName("specialtyCode")
    val specialtyCode: String? = null,

    @SerializedName("disambiguation")
    val disambiguation: String? = null,

    @SerializedName("isLeaf")
    val isLeaf: Int = 0,

    @SerializedName("children")
    val children: List<PubMedTopicNode>? = null
) {
    /**
     * The JVM getter is renamed to childListOf because the default getter name would clash with
     * getChildList.
     */
    @get:JvmName("childListOf") val childList: List<PubMedTopicNode> get() = getChildList()

    fun getChildList(): List<PubMedTopicNode> {
        return children ?: emptyList()
    }

    /**
     * Collects ids in pre-order, with the node first and then each child's whole subtree;
     * includeSelf drops only the root's id. Nodes with a null topicId are skipped, but their
     * children are still visited. For A with child B, whose child is C, this gives [A, B, C], or
     * [B, C] when includeSelf is false.
     */
    fun descendantIds(includeSelf: Boolean = true): List<String> {
        val ids = mutableListOf<String>()
        if (includeSelf) topicId?.let { ids.add(it) }
        getChildList().forEach { child ->
            ids.addAll(child.descendantIds(includeSelf = true))
        }
        return ids
    }
}
