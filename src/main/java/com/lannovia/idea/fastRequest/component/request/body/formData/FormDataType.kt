/*
 * Lists the value types a form-data row can name, each holding its lowercase type string.
 */
package com.lannovia.idea.fastRequest.component.request.body.formData

enum class FormDataType(val type: String) {
    TEXT("text"),
    STRING("string"),
    INTEGER("integer"),
    BOOLEAN("boolean"),
    NUMBER("number"),
    FILE("file"),
    ARRAY("array");
}
