package com.example.demo.dto;

/**
 * Gender of a user.
 */
public enum Gender {
    /** Male */
    MALE,
    /** Female */
    FEMALE,
    /** Not told */
    UNKNOWN
}
