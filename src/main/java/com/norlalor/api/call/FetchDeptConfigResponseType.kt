/*
 * Captures ApiResponse<SeatDeptConfig?> as a runtime Type and allows the department config data to
 * be null.
 */
package com.norlalor.api.call

import com.norlalor.api.ApiResponse
import com.norlalor.setupGuide.model.SeatDeptConfig
import com.google.common.reflect.TypeToken

class FetchDeptConfigResponseType : TypeToken<ApiResponse<SeatDeptConfig?>>()
