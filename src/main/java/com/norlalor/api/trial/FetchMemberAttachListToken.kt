package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.AttachItem
import com.google.common.reflect.TypeToken

// 组成员附件列表
class FetchMemberAttachListToken : TypeToken<ApiResponse<List<AttachItem>>>()
