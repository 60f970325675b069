package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.TrialMemberPageData
import com.google.common.reflect.TypeToken

// 组成员列表
class FetchMemberListToken : TypeToken<ApiResponse<TrialMemberPageData>>()
