package com.norlalor.api.i18n

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

/** user-preference 接口响应 type token */
class UpdateUserPreferenceTypeToken : TypeToken<ApiResponse<Any>>()
