package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.StrataPreviewData
import com.google.common.reflect.TypeToken

// 层级预览
class FetchStrataToken : TypeToken<ApiResponse<StrataPreviewData>>()
