package com.norlalor.model

import com.google.gson.annotations.SerializedName

// ─── 论文 ───

data class Paper(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("abstract_text") val abstractText: String? = null,
    @SerializedName("abstract_text_cn") val abstractTextCn: String? = null,
    @SerializedName("pmid") val pmid: String? = null,
    @SerializedName("pmcid") val pmcid: String? = null,
    @SerializedName("doi") val doi: String? = null,
    @SerializedName("journal") val journal: String? = null,
    @SerializedName("pub_year") val pubYear: Int? = null,
    @SerializedName("article_type") val articleType: String? = null,
    @SerializedName("authors") val authors: List<String>? = null,
    @SerializedName("affiliations") val affiliations: List<String>? = null,
    @SerializedName("mesh_terms") val meshTerms: List<String>? = null,
    @SerializedName("references") val references: List<String>? = null,
    @SerializedName("date_published") val datePublished: String? = null,
    @SerializedName("html_preview_path") val htmlPreviewPath: String? = null,
    @SerializedName("pdf_path") val pdfPath: String? = null,
)
