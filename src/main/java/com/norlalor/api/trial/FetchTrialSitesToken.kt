package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.ParticipantSite
import com.google.common.reflect.TypeToken

// 参与中心列表
class FetchTrialSitesToken : TypeToken<ApiResponse<List<ParticipantSite>>>()
