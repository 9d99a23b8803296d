package com.example.demo.service;

import com.example.demo.dto.UserDTO;
import org.springframework.stereotype.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps users in memory; has no request mappings.
 */
@Service
public class UserService {

    private final List<UserDTO> users = new ArrayList<>();

    public List<UserDTO> findAll() {
        return users;
    }

    public UserDTO save(UserDTO user) {
        users.add(user);
        return user;
    }
}
