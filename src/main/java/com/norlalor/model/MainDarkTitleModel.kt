package com.norlalor.model

/** 深色大标题行 */
data class MainDarkTitleModel(val name: String)
