package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

// 组成员附件
class SaveMemberAttachToken : TypeToken<ApiResponse<Any>>()
