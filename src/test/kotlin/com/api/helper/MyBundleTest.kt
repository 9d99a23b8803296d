/*
 * Checks how MyBundle picks its language. Each test points user.home at a fresh temp folder, fixes
 * the locale and time zone, then writes or deletes the choice file between calls to
 * MyBundle.message. The test only passes if MyBundle reads the choice again on each call.
 */
package com.api.helper

import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Path
import java.util.Locale
import java.util.TimeZone

// Chinese or English from the saved choice in ~/.apiLanguage.txt, else from the time zone.
class MyBundleTest {
    @TempDir
    lateinit var home: Path
    /**
     * Captured when the instance is built, which JUnit does per test before setUp changes these
     * globals; tearDown puts them back.
     */
    private val saved = Triple(System.getProperty("user.home"), Locale.getDefault(), TimeZone.getDefault())
    /**
     * A getter, because home is injected only after construction.
     */
    private val choice get() = File(home.toFile(), ".apiLanguage.txt")

    @BeforeEach
    fun setUp() {
        System.setProperty("user.home", home.toString())
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
    }

    @AfterEach
    fun tearDown() {
        System.setProperty("user.home", saved.first)
        Locale.setDefault(saved.second)
        TimeZone.setDefault(saved.third)
    }

    @Test
    fun savedChoiceWinsOverTimeZone() {
        // Shanghai with a saved "other" still gives English, and New York with "china" gives
        // Chinese, so the file beats the zone both ways.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        choice.writeText("other")
        assertEquals("Send", MyBundle.message("app.setting.UrlSendPanel.sendButton"))
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        choice.writeText("china")
        assertEquals("发送", MyBundle.message("app.setting.UrlSendPanel.sendButton"))
    }

    @Test
    fun withoutChoiceTheTimeZoneDecidesAndIsSaved() {
        // Blank content counts as no choice: New York gives English and saves "other". A missing
        // file in Shanghai saves "china".
        choice.writeText("  ")
        assertEquals("Send", MyBundle.message("app.setting.UrlSendPanel.sendButton"))
        assertEquals("other", choice.readText())

        choice.delete()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        assertEquals("发送", MyBundle.message("app.setting.UrlSendPanel.sendButton"))
        assertEquals("china", choice.readText())
    }

    @Test
    fun idsAreTheSameInBothLanguages() {
        // Ids, names and URLs stay untranslated; the upload test finds its action by such an id.
        val keys = listOf("ideaPlugin.name", "app.software", "app.setting.exportOpenApiAction.id", "api.getUserTeams.url")
        choice.writeText("other")
        val english = keys.map { MyBundle.message(it) }
        choice.writeText("china")
        assertEquals(english, keys.map { MyBundle.message(it) })
    }
}
