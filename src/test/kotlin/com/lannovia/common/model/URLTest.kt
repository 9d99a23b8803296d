/*
 * Checks URL.concat, which joins a class path and a method path with exactly one slash between
 * them and, for lists, gives every combination.
 */
package com.lannovia.common.model

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// Class path + method path, as the Spring exporter joins them; the tree splits toString on ",".
class URLTest {

    @Test
    fun joinsWithOneSlash() {
        assertEquals("/api/users", URL.of("/api/").concat(URL.of("/users")).toString())
        assertEquals("/api/users", URL.of("/api").concat(URL.of("users")).toString())
        // Joining onto nil keeps the other path as it is, with no leading slash added.
        assertEquals("users", URL.nil().concat(URL.of("users")).url())
        assertEquals("/api", URL.of("/api").concat(URL.of("")).toString())
        assertEquals("/api", URL.of("/api").concat(URL.nil()).toString())
    }

    @Test
    fun multiPathsJoinEveryPair() {
        // 2 × 2 gives 4 paths in left-major order; "x" gets a slash added, "/y" keeps its own.
        val url = URL.of(listOf("/a", "/b")).concat(URL.of(listOf("x", "/y")))

        assertEquals("/a/x,/a/y,/b/x,/b/y", url.toString())
        // url() gives only the first of the joined paths.
        assertEquals("/a/x", url.url())
        assertFalse(url.single())
        assertTrue(URL.nil().single())
        assertTrue(URL.of("/a").concat(URL.of("b")).single())
    }
}
