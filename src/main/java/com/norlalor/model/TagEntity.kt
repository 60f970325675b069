/*
 * Pairs a tag code and name with a mutable selection flag.
 */
package com.norlalor.model

data class TagEntity(
    val code:String,
    val name:String,
    var isSelected:Boolean = false
)
