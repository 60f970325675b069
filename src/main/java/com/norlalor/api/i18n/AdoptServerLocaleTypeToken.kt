package com.norlalor.api.i18n

import com.norlalor.api.ApiResponse
import com.google.common.reflect.TypeToken

/** locales 接口响应 type token */
class AdoptServerLocaleTypeToken : TypeToken<ApiResponse<I18nService.LocaleInfo>>()
