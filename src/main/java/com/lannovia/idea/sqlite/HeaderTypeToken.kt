/*
 * Subclassing Gson's TypeToken keeps the List<HeaderData> element type available at runtime for
 * deserialization.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.HeaderData

class HeaderTypeToken : TypeToken<List<HeaderData>>()
