/*
 * Captures the generic type ApiResponse<StrataPreviewData> so it survives erasure.
 */
package com.norlalor.api.trial

import com.norlalor.api.ApiResponse
import com.norlalor.model.trial.StrataPreviewData
import com.google.common.reflect.TypeToken

class PreviewStrataToken : TypeToken<ApiResponse<StrataPreviewData>>()
