/*
 * Subclassing Gson's TypeToken keeps the List<CookiesData> element type available at runtime for
 * deserialization.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.CookiesData

class CookieTypeToken : TypeToken<List<CookiesData>>()
