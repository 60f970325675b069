package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 终审
class ReviewFinalToken : TypeToken<ApiResponse<Any>>()
