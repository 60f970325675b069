/*
 * Captures ApiResponse<List<SkillGroup>> as a runtime Type for the skill group list call.
 */
package com.norlalor.api.call

import com.norlalor.api.ApiResponse
import com.norlalor.setupGuide.model.SkillGroup
import com.google.common.reflect.TypeToken

class FetchSkillGroupsResponseType : TypeToken<ApiResponse<List<SkillGroup>>>()
