/*
 * Captures ApiResponse<List<SeatRole>> as a runtime Type for the role list call.
 */
package com.norlalor.api.call

import com.norlalor.api.ApiResponse
import com.norlalor.setupGuide.model.SeatRole
import com.google.common.reflect.TypeToken

class FetchRolesResponseType : TypeToken<ApiResponse<List<SeatRole>>>()
