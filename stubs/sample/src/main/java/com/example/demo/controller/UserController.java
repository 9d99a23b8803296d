package com.example.demo.controller;

import com.example.demo.common.Result;
import com.example.demo.dto.UserDTO;
import com.example.demo.service.UserService;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.math.BigDecimal;
import java.util.List;

/**
 * User management.
 */
@RestController
@RequestMapping("/users")
public class UserController {

    private final UserService userService;

    public UserController(UserService userService) {
        this.userService = userService;
    }

    /**
     * Lists users page by page.
     *
     * @param page  page number, from 1
     * @param size  page size
     * @param token caller's token
     * @return the users of that page
     */
    @GetMapping
    public Result<List<UserDTO>> list(@RequestParam(value = "page", defaultValue = "1") int page,
                                      @RequestParam(required = false) Integer size,
                                      @RequestHeader("X-Token") String token) {
        return Result.ok(userService.findAll());
    }

    /**
     * Gets one user.
     *
     * @param id user id
     * @return the user
     */
    @GetMapping("/{id}")
    public Result<UserDTO> get(@PathVariable("id") Long id) {
        return Result.ok(null);
    }

    /**
     * Creates a user.
     *
     * @param user the new user
     * @return the saved user
     */
    @PostMapping
    public Result<UserDTO> create(@RequestBody UserDTO user) {
        return Result.ok(userService.save(user));
    }

    /**
     * Updates a user.
     */
    @PutMapping("/{id}")
    public Result<UserDTO> update(@PathVariable Long id, @RequestBody UserDTO user) {
        return Result.ok(user);
    }

    /**
     * Deletes a user.
     */
    @DeleteMapping(path = "/{id}")
    public Result<Void> delete(@PathVariable Long id) {
        return Result.ok(null);
    }

    /**
     * Finds users by name; two paths lead here.
     *
     * @param name     part of the name
     * @param active   only active users, or only inactive ones
     * @param minSpent least amount spent
     * @param ages     ages in years
     */
    @RequestMapping(value = {"/search", "/find"}, method = RequestMethod.GET)
    public List<UserDTO> search(@RequestParam String name, @RequestParam(required = false) Boolean active,
                                @RequestParam(required = false) BigDecimal minSpent,
                                @RequestParam(required = false) List<Integer> ages) {
        return userService.findAll();
    }
}
