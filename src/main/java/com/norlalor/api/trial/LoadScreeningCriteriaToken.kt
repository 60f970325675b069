package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 筛选标准
class LoadScreeningCriteriaToken : TypeToken<ApiResponse<String>>()
