/*
 * Mutable title and content pair; both start empty and can be reassigned.
 */
package com.norlalor.model

data class HeadData(var title:String="", var content:String="" )
