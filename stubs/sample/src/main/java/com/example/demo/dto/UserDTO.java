package com.example.demo.dto;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/**
 * A user of the shop.
 */
public class UserDTO extends BaseDTO {

    /**
     * Login name
     */
    private String name;

    /**
     * Age in years
     */
    private int age;

    /**
     * Gender
     */
    private Gender gender;

    /**
     * Day of birth
     */
    private LocalDate birthday;

    /**
     * Tags given by the staff
     */
    private List<String> tags;

    /**
     * Free attributes
     */
    private Map<String, Object> attributes;

    /**
     * Postal addresses
     */
    private List<Address> addresses;

    /**
     * A postal address.
     */
    public static class Address {
        /** City */
        private String city;
        /** Street and number */
        private String street;
    }
}
