/*
 * Captures ApiResponse<Any> as a runtime Type for the seat sync response.
 */
package com.norlalor.api.call

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

class SyncSeatResponseType : TypeToken<ApiResponse<Any>>()
