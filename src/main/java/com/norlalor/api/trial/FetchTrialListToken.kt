package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.TrialInfo
import com.google.common.reflect.TypeToken

// 试验列表
class FetchTrialListToken : TypeToken<ApiResponse<List<TrialInfo>>>()
