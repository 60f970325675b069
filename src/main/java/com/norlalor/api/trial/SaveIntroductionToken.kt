package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 试验简介
class SaveIntroductionToken : TypeToken<ApiResponse<Any>>()
