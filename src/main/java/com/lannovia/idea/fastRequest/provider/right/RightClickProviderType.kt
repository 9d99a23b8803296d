/*
 * Lists the right-click menu choices, each pairing a label with a code string.
 */
package com.lannovia.idea.fastRequest.provider.right

enum class RightClickProviderType(var desc: String, var code: String) {
    COPY_URL("Copy URL", "0"),
    COPY_PATH("Copy Path", "1"),
    COPY_AS_CURL("Copy as cURL", "2"),
    OPEN_IN_BROWSER("Open in browser", "3")
}
