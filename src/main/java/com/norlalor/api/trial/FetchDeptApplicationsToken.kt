package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken
import com.google.gson.JsonElement

// 科室申请
class FetchDeptApplicationsToken : TypeToken<ApiResponse<JsonElement>>()
