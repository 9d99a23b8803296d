package com.api.helper.export.openapi.openApiVersion.mixin

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * Keeps the redundant exampleSetFlag property out of the generated yaml.
 */
abstract class SchemaMinIn {
    /**
     * Jackson matches this mix-in getter by name, so the signature must stay identical.
     */
    @JsonIgnore
    abstract fun getExampleSetFlag(): Boolean?
}
