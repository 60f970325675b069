package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 删除试验
class DeleteTrialToken : TypeToken<ApiResponse<Any>>()
