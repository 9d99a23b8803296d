/*
 * Captures List<FormData> as a runtime type so Gson can deserialize form-data lists.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.FormData

internal class FormDataListType : TypeToken<List<FormData>>()
