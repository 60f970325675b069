package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken
import com.google.gson.JsonObject

// 确认入组
class ConfirmEnrollToken : TypeToken<ApiResponse<JsonObject>>()
