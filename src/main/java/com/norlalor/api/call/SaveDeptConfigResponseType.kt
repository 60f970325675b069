/*
 * Captures ApiResponse<Any> as a runtime Type for the JSON config save response.
 */
package com.norlalor.api.call

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

class SaveDeptConfigResponseType : TypeToken<ApiResponse<Any>>()
