package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.EthicsReview
import com.google.common.reflect.TypeToken

// 伦理
class FetchEthicsListToken : TypeToken<ApiResponse<List<EthicsReview>>>()
