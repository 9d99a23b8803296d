package com.example.demo.dto;

/**
 * What every stored record has.
 */
public class BaseDTO {

    /**
     * Record id
     */
    private Long id;
}
