/*
 * Captures List<CookiesData> as a runtime type so Gson can deserialize cookie lists.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.CookiesData

internal class CookiesDataListType : TypeToken<List<CookiesData>>()
