package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.CdaCategoryItem
import com.google.common.reflect.TypeToken

// CDA 分类
class FetchCdaCategoryToken : TypeToken<ApiResponse<List<CdaCategoryItem>>>()
