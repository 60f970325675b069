package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 随机化是否已开始
class FetchRandomStartedToken : TypeToken<ApiResponse<Boolean>>()
