/*
 * Subclassing keeps ApiResponse<List<SeatInfo>> available at runtime for the seat list.
 */
package com.norlalor.api.call

import com.norlalor.api.ApiResponse
import com.norlalor.setupGuide.model.SeatInfo
import com.google.common.reflect.TypeToken

class FetchSeatsResponseType : TypeToken<ApiResponse<List<SeatInfo>>>()
