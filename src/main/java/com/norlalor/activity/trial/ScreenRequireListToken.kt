/*
 * Captures the generic List<ScreenRequire> type so Gson can deserialize it.
 */
package com.norlalor.activity.trial

import com.norlalor.model.trial.ScreenRequire
import com.google.gson.reflect.TypeToken

class ScreenRequireListToken : TypeToken<List<ScreenRequire>>()
