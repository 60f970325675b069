package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 终点标准
class LoadEndpointCriteriaToken : TypeToken<ApiResponse<String>>()
