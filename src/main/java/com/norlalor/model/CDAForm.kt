package com.norlalor.model

/**
 * Every field is mutable and defaults to null; unlike CDADocument, this form is not Serializable.
 */
data class CDAForm(
    /** 分类标签 cdaCategoryCode */
     var cdaCategoryCode: String? = null,
     /** 记录类型 cdaDocumentType */
     var cdaDocumentType: String? = null,
     /** 诊断标题 */
     var documentTitle: String? = null,
     /** 报告时间  */
     var documentTime: String? = null,
     /** 上传的文件路径 file  图片报告时 */
     var file: String? = null,
     var filePaths: List<String>? = null,
     /** 该档案ID */
     var documentId: String? = null
)
