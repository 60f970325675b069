package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 方案解析
class ParseProtocolToken : TypeToken<ApiResponse<Any>>()
