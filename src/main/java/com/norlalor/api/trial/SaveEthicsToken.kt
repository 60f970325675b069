package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 伦理
class SaveEthicsToken : TypeToken<ApiResponse<Any>>()
