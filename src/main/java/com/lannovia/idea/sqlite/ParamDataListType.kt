/*
 * Captures List<ParamData> as a runtime type so Gson can deserialize query-parameter lists.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.ParamData

internal class ParamDataListType : TypeToken<List<ParamData>>()
