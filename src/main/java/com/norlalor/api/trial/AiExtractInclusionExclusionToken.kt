package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 提取纳排标准
class AiExtractInclusionExclusionToken : TypeToken<ApiResponse<String>>()
