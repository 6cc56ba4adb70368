/*
 * Checks that a DependentCorePortal loads only through its parent. While the parent fails, the
 * child ends FAILEDTOLOAD with the parent's error and sends no request. After a retry with a
 * succeeding parent, it sends exactly one request and ends LOADED.
 */
package com.esri.arcgisruntime.internal

import com.esri.arcgisruntime.internal.jni.CoreLoadStatus
import com.esri.arcgisruntime.internal.jni.CoreRequest
import com.esri.arcgisruntime.internal.portal.DependentCorePortal
import com.esri.arcgisruntime.internal.portal.LoadableCorePortal
import org.junit.Assert.assertEquals
import org.junit.Test

class DependentCorePortalTest {

    @Test
    fun loadsAfterItsParentAndFailsWithIt() {
        var parentFails = true
        val parent = object : LoadableCorePortal() {
            // failLoad with null completes the parent's load without error; with an exception it
            // fails the load.
            override fun doLoad(isRetry: Boolean) = failLoad(if (parentFails) RuntimeException("offline") else null)
        }
        val requests = ArrayList<CoreRequest>()
        val child = DependentCorePortal()
        child.setParentCorePortal(parent)
        child.setLoadStatusChangedListener { }
        child.setDoneLoadingListener { }
        child.setRequestRequiredListener { requests.add(it); child.failLoad(null) }

        child.load()
        assertEquals(CoreLoadStatus.FAILEDTOLOAD, child.loadStatus)
        assertEquals("offline", child.loadError.exception.message)

        parentFails = false
        child.retryLoad()
        assertEquals(1, requests.size)
        assertEquals(CoreLoadStatus.LOADED, child.loadStatus)
    }
}
