package com.norlalor.model

/** 病种库列表空态行 */
data class DiseaseDbEmptyModel(val text: String)
