package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.TrialInfo
import com.google.common.reflect.TypeToken

// 创建试验
class CreateTrialToken : TypeToken<ApiResponse<TrialInfo>>()
