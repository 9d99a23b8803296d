/*
 * Four states with integer codes 0 to 3, in declaration order.
 */
package com.lannovia.idea.fastRequest.data.request

enum class CurrentType(val type: Int) {
    START(0),
    GETTING(1),
    END(2),
    CANCEL(3)
}
