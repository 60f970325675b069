package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 知情同意书
class UploadConsentTemplateToken : TypeToken<ApiResponse<Any>>()
