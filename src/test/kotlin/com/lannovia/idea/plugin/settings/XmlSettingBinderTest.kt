/*
 * Tests that settings saved by one XmlSettingBinder are read back by a fresh one, covering
 * top-level fields and the nested proxyData. It also tests that XmlSerializer restores the
 * plugin's own types but rejects other classes.
 */
package com.lannovia.idea.plugin.settings

import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test
import com.lannovia.idea.plugin.api.account.ProjectAndModule
import com.lannovia.idea.plugin.settings.xml.XmlSerializer
import com.thoughtworks.xstream.security.ForbiddenClassException
import java.io.File

// What a settings page saves is what the next reader gets, field by field across both levels.
class XmlSettingBinderTest {

    @Test
    fun savedSettingsAreReadBackByANewBinder() {
        // Keeps the current settings so they can be saved back at the end, because save writes to
        // a shared store that outlives the test.
        val before = XmlSettingBinder().read()
        val settings = before.copy()
        settings.apiServer = "http://localhost:1"
        settings.apiAccessToken = "token-1"
        settings.apiProjectIds = arrayOf("p1")
        settings.lineMarkerProviderIcon = false
        settings.proxyData = before.proxyData.copy(useDefault = false)
        settings.recommendConfigs = "a,b"
        // Saves a copy, so the values checked below must come from storage and not from the same
        // object.
        XmlSettingBinder().save(settings.copy())

        val read = XmlSettingBinder().read()
        assertEquals("http://localhost:1", read.apiServer)
        assertEquals("token-1", read.apiAccessToken)
        assertArrayEquals(arrayOf("p1"), read.apiProjectIds)
        assertFalse(read.getLineMarkerProviderIcon())
        assertFalse(read.proxyData.useDefault)
        assertEquals("a,b", read.recommendConfigs)
        XmlSettingBinder().save(before)
    }

    @Test
    fun storedTextReadsBackOnlyThePluginsOwnTypes() {
        // A ProjectAndModule must survive serialize then deserialize and still be equal.
        val mapping = ProjectAndModule(true, "m", "p", "Root", "", "0", "1")
        assertEquals(mapping, XmlSerializer.deserializeObj<ProjectAndModule>(XmlSerializer.serializeObj(mapping)))
        // For a File, deserializeObj gives null, while the next line shows that the xStream
        // underneath throws ForbiddenClassException. So deserializeObj turns the rejection into
        // null.
        assertNull(XmlSerializer.deserializeObj<File>(XmlSerializer.serializeObj(File("a"))))
        assertThrows(ForbiddenClassException::class.java) { XmlSerializer.xStream.fromXML(XmlSerializer.xStream.toXML(File("a"))) }
    }
}
