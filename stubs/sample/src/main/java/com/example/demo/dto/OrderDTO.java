package com.example.demo.dto;

import java.math.BigDecimal;

/**
 * An order.
 */
public class OrderDTO {

    /**
     * Order id
     */
    private Long orderId;

    /**
     * Buyer
     */
    private UserDTO buyer;

    /**
     * Total price
     */
    private BigDecimal amount;

    /**
     * Item ids
     */
    private long[] itemIds;
}
