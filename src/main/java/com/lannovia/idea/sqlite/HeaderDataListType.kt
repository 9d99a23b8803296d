/*
 * Captures List<HeaderData> as a runtime type so Gson can deserialize header lists.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.HeaderData

internal class HeaderDataListType : TypeToken<List<HeaderData>>()
