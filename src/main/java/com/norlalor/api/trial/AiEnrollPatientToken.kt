package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// AI 患者入组
class AiEnrollPatientToken : TypeToken<ApiResponse<Any>>()
