/*
 * Captures List<WwwFormData> as a runtime type so Gson can deserialize url-encoded form lists.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.WwwFormData

internal class WwwFormDataListType : TypeToken<List<WwwFormData>>()
