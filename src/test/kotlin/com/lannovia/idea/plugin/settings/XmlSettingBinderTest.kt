package com.lannovia.idea.plugin.settings

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

// What a settings page saves is what the next reader gets, field by field across both levels.
class XmlSettingBinderTest {

    @Test
    fun savedSettingsAreReadBackByANewBinder() {
        val before = XmlSettingBinder().read()
        // Working on a copy leaves before untouched, so it can be saved back at the end.
        val settings = before.copy()
        settings.apiServer = "http://localhost:1"
        settings.apiAccessToken = "token-1"
        settings.apiProjectIds = arrayOf("p1")
        settings.lineMarkerProviderIcon = false
        settings.proxyData = before.proxyData.copy(useDefault = false)
        settings.recommendConfigs = "a,b"
        // Saving a copy means the later read cannot return the very object that was changed here.
        XmlSettingBinder().save(settings.copy())

        val read = XmlSettingBinder().read()
        assertEquals("http://localhost:1", read.apiServer)
        assertEquals("token-1", read.apiAccessToken)
        assertArrayEquals(arrayOf("p1"), read.apiProjectIds)
        assertFalse(read.getLineMarkerProviderIcon())
        assertFalse(read.proxyData.useDefault)
        assertEquals("a,b", read.recommendConfigs)
        // This restores the earlier settings only if every assertion passed, because a failure
        // stops the test before this line.
        XmlSettingBinder().save(before)
    }
}
