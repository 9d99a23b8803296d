package com.example.demo.common;

/**
 * Wrapper of every response body.
 *
 * @param <T> type of the payload
 */
public class Result<T> {

    /**
     * Status code, 0 means success
     */
    private int code;

    /**
     * Message for the caller
     */
    private String message;

    /**
     * The payload
     */
    private T data;

    public static <T> Result<T> ok(T data) {
        Result<T> result = new Result<>();
        result.data = data;
        result.message = "ok";
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
