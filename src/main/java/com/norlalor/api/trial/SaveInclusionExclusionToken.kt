package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 纳排标准
class SaveInclusionExclusionToken : TypeToken<ApiResponse<Any>>()
