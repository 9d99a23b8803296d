package com.api.helper.export.openapi.openApiVersion

/**
 * Converts requests to OpenAPI.
 */
interface RequestConvertOpenApi {

}
