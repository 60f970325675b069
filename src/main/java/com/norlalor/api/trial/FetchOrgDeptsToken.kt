package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.OrgDept
import com.google.common.reflect.TypeToken

// 机构科室
class FetchOrgDeptsToken : TypeToken<ApiResponse<List<OrgDept>>>()
