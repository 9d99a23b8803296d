/*
 * Subclassing Gson's TypeToken keeps the List<PathData> element type available at runtime for
 * deserialization.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.PathData

class PathTypeToken : TypeToken<List<PathData>>()
