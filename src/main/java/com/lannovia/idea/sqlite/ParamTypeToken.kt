/*
 * Subclassing Gson's TypeToken keeps the List<ParamData> element type available at runtime for
 * deserialization.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.ParamData

class ParamTypeToken : TypeToken<List<ParamData>>()
