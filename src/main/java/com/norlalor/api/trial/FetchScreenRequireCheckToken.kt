package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.ScreenRequireCheckItem
import com.google.common.reflect.TypeToken

// 筛选要求校验
class FetchScreenRequireCheckToken : TypeToken<ApiResponse<List<ScreenRequireCheckItem>>>()
