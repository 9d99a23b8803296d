package com.example.demo.common;

/**
 * Path prefixes shared by the controllers.
 */
public final class ApiConstants {

    public static final String API_PREFIX = "/api";

    public static final String VERSION = "/v1";

    private ApiConstants() {
    }
}
