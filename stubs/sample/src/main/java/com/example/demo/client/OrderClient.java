package com.example.demo.client;

import com.example.demo.common.Result;
import com.example.demo.dto.OrderDTO;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * Client of the order service.
 */
@FeignClient(name = "order-service", path = "/orders")
public interface OrderClient {

    /**
     * Gets an order.
     *
     * @param orderId order id
     * @return the order
     */
    @GetMapping("/{orderId}")
    Result<OrderDTO> getOrder(@PathVariable("orderId") Long orderId);

    /**
     * Places an order.
     *
     * @param order the order
     * @return the placed order
     */
    @PostMapping
    Result<OrderDTO> create(@RequestBody OrderDTO order);
}
