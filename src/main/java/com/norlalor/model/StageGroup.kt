/*
 * Serializable recursive stage group holding document items in data and nested groups in child.
 */
package com.norlalor.model

import java.io.Serializable

/**
 * Every position flag defaults to false and stays mutable.
 */
data class StageGroup(val code: String?, val title: String?, var data: List<DocumentTypeItem>?, var child: List<StageGroup>?
                      , var isFirst: Boolean = false, var isLast: Boolean = false, var isMiddle: Boolean = false, var isSingle: Boolean = false,
                      var isFirstOfTwo: Boolean = false, var isLastOfTwo: Boolean = false) : Serializable
