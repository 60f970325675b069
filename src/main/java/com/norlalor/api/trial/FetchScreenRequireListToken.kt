package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.ScreenRequire
import com.google.common.reflect.TypeToken

// 筛选要求列表
class FetchScreenRequireListToken : TypeToken<ApiResponse<List<ScreenRequire>>>()
