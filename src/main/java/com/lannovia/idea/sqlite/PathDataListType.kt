/*
 * Captures List<PathData> as a runtime type so Gson can deserialize path-variable lists.
 */
package com.lannovia.idea.sqlite

import com.google.gson.reflect.TypeToken
import com.lannovia.idea.fastRequest.data.request.PathData

internal class PathDataListType : TypeToken<List<PathData>>()
