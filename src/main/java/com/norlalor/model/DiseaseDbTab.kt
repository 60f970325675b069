/*
 * Lists the disease-library tabs: ALL, plus MODULE, QUEUE and TRIAL, which match the three counts
 * in DiseaseDbHeroModel.
 */
package com.norlalor.model

/**
 * 疾病库 Tab。
 */
enum class DiseaseDbTab {
    ALL,
    MODULE,
    QUEUE,
    TRIAL
}
