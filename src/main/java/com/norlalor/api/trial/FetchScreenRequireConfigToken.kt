package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.ScreenRequireConfigItem
import com.google.common.reflect.TypeToken

// 配置详情
class FetchScreenRequireConfigToken : TypeToken<ApiResponse<List<ScreenRequireConfigItem>>>()
