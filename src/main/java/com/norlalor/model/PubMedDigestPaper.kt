/*
 * Holds one paper entry that Gson reads from JSON, binding each field to the key in its
 * SerializedName annotation.
 */
package com.norlalor.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so a JSON object that lacks a key still maps and
 * leaves that field null.
 */
data class PubMedDigestPaper(
    @SerializedName("pmid") val pmid: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("titleZh") val titleZh: String? = null,
    @SerializedName("summaryZh") val summaryZh: String? = null,
    @SerializedName("journal") val journal: String? = null,
    @SerializedName("pubYear") val pubYear: Int? = null,
    @SerializedName("articleType") val articleType: String? = null,
    @SerializedName("datePublished") val datePublished: String? = null,
    @SerializedName("doi") val doi: String? = null
)
