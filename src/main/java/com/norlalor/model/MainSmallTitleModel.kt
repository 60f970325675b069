/*
 * Pairs a title name with a showAdd flag that defaults to false.
 */
package com.norlalor.model

data class MainSmallTitleModel(val name:String,val showAdd:Boolean=false)
