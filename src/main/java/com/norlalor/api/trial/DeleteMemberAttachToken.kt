package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 组成员
class DeleteMemberAttachToken : TypeToken<ApiResponse<Any>>()
