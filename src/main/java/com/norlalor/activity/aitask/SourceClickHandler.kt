package com.norlalor.activity.aitask

/** 点击"原文"打开源文档，同 [SourceClickListener]。 */
typealias SourceClickHandler = SourceClickListener
