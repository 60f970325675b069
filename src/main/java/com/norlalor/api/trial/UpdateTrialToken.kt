package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.TrialInfo
import com.google.common.reflect.TypeToken

// 更新试验
class UpdateTrialToken : TypeToken<ApiResponse<TrialInfo>>()
