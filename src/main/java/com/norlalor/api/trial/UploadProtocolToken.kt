package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 方案上传
class UploadProtocolToken : TypeToken<ApiResponse<Any>>()
