package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.CdaTypeItem
import com.google.common.reflect.TypeToken

// CDA 类型
class FetchCdaTypesToken : TypeToken<ApiResponse<List<CdaTypeItem>>>()
