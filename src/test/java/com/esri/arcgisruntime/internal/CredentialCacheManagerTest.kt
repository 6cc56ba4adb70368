/*
 * Tests that CredentialCacheManager writes a stored credential through to its persistence. It also
 * checks that the cache's JSON form restores an equal certificate credential after the cache is
 * cleared. MemoryPersistence keeps entries in an insertion-ordered map keyed by server context.
 */
package com.esri.arcgisruntime.internal

import com.esri.arcgisruntime.internal.security.CertificateCredentialData
import com.esri.arcgisruntime.internal.security.CredentialCacheManager
import com.esri.arcgisruntime.security.CredentialCacheEntry
import com.esri.arcgisruntime.security.CredentialPersistence
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CredentialCacheManagerTest {

    private class MemoryPersistence : CredentialPersistence() {
        val entries = LinkedHashMap<String, CredentialCacheEntry>()
        /**
         * add and update both overwrite by server context, so a second put for the same server
         * replaces the entry.
         */
        override fun add(entry: CredentialCacheEntry) { entries[entry.serverContext] = entry }
        override fun update(entry: CredentialCacheEntry) { entries[entry.serverContext] = entry }
        override fun remove(serverContext: String) { entries.remove(serverContext) }
        override fun clear() = entries.clear()
        override fun getCredentials(): List<CredentialCacheEntry> = ArrayList(entries.values)
    }

    @Test
    fun storesPersistsWritesJsonAndReadsItBack() {
        val persistence = MemoryPersistence()
        CredentialCacheManager.setCredentialPersistence(persistence)
        // Polls until the manager reports the persistence, so the test does not depend on the
        // setter having taken effect by the time it returns.
        while (CredentialCacheManager.getCredentialPersistence() == null) Thread.sleep(10)
        val cache = CredentialCacheManager.getInstance()
        val credential = CertificateCredentialData("/sdcard/cert.p12", "secreto")
        cache.putCredential("https://portal.example", credential)
        assertEquals(credential, persistence.entries["https://portal.example"]!!.credential)

        val json = cache.toJson2()
        cache.clear()
        assertNull(cache.getCredential("https://portal.example"))
        cache.loadFromJson(json)
        val restored = cache.getCredential("https://portal.example") as CertificateCredentialData
        assertEquals("/sdcard/cert.p12", restored.path)
        assertEquals("secreto", restored.password)
        assertEquals(credential, restored)
        // The manager is a process-wide singleton, so the persistence is unset to keep it out of
        // later tests.
        CredentialCacheManager.setCredentialPersistence(null)
    }
}
