package com.lannovia.common.model

/**
 * The web framework a request was exported from, where it matters to the formatters.
 */
enum class FrameType {
    /** JAX-RS (jakarta.ws.rs): the first method parameter is the body. */
    JAKARTA
}
