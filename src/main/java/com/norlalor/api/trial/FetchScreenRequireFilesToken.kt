package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.AttachItem
import com.google.common.reflect.TypeToken

// 配置附件列表
class FetchScreenRequireFilesToken : TypeToken<ApiResponse<List<AttachItem>>>()
