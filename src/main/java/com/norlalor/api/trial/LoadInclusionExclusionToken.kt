package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 纳排标准
class LoadInclusionExclusionToken : TypeToken<ApiResponse<String>>()
