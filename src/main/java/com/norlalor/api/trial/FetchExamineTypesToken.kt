package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.ExamineTypeItem
import com.google.common.reflect.TypeToken

// 审查类型字典
class FetchExamineTypesToken : TypeToken<ApiResponse<List<ExamineTypeItem>>>()
