package com.example.demo.controller;

import com.example.demo.common.ApiConstants;
import com.example.demo.common.Result;
import org.springframework.web.bind.annotation.*;
import org.springframework.web.multipart.MultipartFile;

/**
 * Upload and download of files.
 */
@RestController
@RequestMapping(ApiConstants.API_PREFIX + ApiConstants.VERSION + "/files")
public class FileController {

    /**
     * Uploads one file.
     *
     * @param file        the file
     * @param description what it is
     * @return the stored name
     */
    @PostMapping(value = "/upload", consumes = "multipart/form-data")
    public Result<String> upload(@RequestParam("file") MultipartFile file,
                                 @RequestParam(required = false) String description) {
        return Result.ok(file.getOriginalFilename());
    }

    /**
     * Downloads a file by name.
     *
     * @param name    file name
     * @param session session cookie
     */
    @RequestMapping(value = "/download/{name}", method = {RequestMethod.GET, RequestMethod.HEAD})
    public byte[] download(@PathVariable String name, @CookieValue(name = "SESSION", required = false) String session) {
        return new byte[0];
    }
}
