package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.TrialGroup
import com.google.common.reflect.TypeToken

// 试验组信息
class FetchTrialGroupsToken : TypeToken<ApiResponse<List<TrialGroup>>>()
