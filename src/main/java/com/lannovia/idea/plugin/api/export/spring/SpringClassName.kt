/*
 * Qualified names of Spring Web annotations and types. SpringRequestMappingResolver looks
 * annotations up by them, and SpringRequestClassExporter's ConditionOnClass checks
 * REQUEST_MAPPING.
 */
package com.lannovia.idea.plugin.api.export.spring

object SpringClassName {

    /**
     * Both stereotypes are listed by full name, so a check by name must try each of them.
     */
    val SPRING_CONTROLLER_ANNOTATION = listOf(
        "org.springframework.stereotype.Controller",
        "org.springframework.web.bind.annotation.RestController"
    )

    /**
     * Also the first key of MAPPING_ANNOTATIONS, and the class whose presence enables
     * SpringRequestClassExporter.
     */
    const val REQUEST_MAPPING = "org.springframework.web.bind.annotation.RequestMapping"

    /**
     * Each mapping annotation with the HTTP method it implies (none for @RequestMapping).
     */
    val MAPPING_ANNOTATIONS = linkedMapOf(
        REQUEST_MAPPING to null,
        "org.springframework.web.bind.annotation.GetMapping" to "GET",
        "org.springframework.web.bind.annotation.PostMapping" to "POST",
        "org.springframework.web.bind.annotation.PutMapping" to "PUT",
        "org.springframework.web.bind.annotation.DeleteMapping" to "DELETE",
        "org.springframework.web.bind.annotation.PatchMapping" to "PATCH"
    )

    /**
     * Parameter annotations and the multipart file type, given as fully qualified names for
     * matching by text.
     */
    const val REQUEST_BODY = "org.springframework.web.bind.annotation.RequestBody"
    const val REQUEST_PARAM = "org.springframework.web.bind.annotation.RequestParam"
    const val PATH_VARIABLE = "org.springframework.web.bind.annotation.PathVariable"
    const val REQUEST_HEADER = "org.springframework.web.bind.annotation.RequestHeader"
    const val COOKIE_VALUE = "org.springframework.web.bind.annotation.CookieValue"
    const val MULTIPART_FILE = "org.springframework.web.multipart.MultipartFile"
}
