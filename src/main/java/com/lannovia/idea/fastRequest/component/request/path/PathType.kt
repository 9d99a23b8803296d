/*
 * Value types for path variables; here STRING takes the place of ARRAY.
 */
package com.lannovia.idea.fastRequest.component.request.path

enum class PathType(val type: String) {
    TEXT("text"),
    STRING("string");
}
