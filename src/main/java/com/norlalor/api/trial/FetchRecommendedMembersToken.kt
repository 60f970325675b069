package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken
import com.google.gson.JsonElement

// 推荐成员
class FetchRecommendedMembersToken : TypeToken<ApiResponse<JsonElement>>()
