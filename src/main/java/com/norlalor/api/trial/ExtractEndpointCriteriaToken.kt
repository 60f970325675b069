package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken
import com.google.gson.JsonObject

// 提取终点标准
class ExtractEndpointCriteriaToken : TypeToken<ApiResponse<JsonObject>>()
