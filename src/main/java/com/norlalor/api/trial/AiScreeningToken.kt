package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken
import com.google.gson.JsonObject

// AI 筛选
class AiScreeningToken : TypeToken<ApiResponse<JsonObject>>()
