package com.norlalor.activity.aitask

import com.norlalor.model.DocumentLinkResult

/** 任务源文档（DOC_LIST_AI 中传递的就是 [DocumentLinkResult]）。 */
typealias AIDocListItem = DocumentLinkResult
