/*
 * Checks AppMeasurementBridge over an o4_2 service. A listener handed to b must see the event
 * passed to k. On the main thread e must return no user properties, yet from a background thread
 * it must return them.
 */
package app.measurement

import android.os.Bundle
import com.google.android.gms.measurement.internal.o4_2
import com.google.android.gms.measurement.internal.w6_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AppMeasurementBridgeTest {

    @Test
    fun logsEventsToListenersAndReadsUserPropertiesOnlyOffTheMainThread() {
        val service = o4_2()
        val bridge = AppMeasurementBridge(service)
        val seen = mutableListOf<String>()
        bridge.b { origin, name, params, _ -> seen += "$origin/$name/${params.getString("zone")}" }
        bridge.k("app", "open_map", Bundle().apply { putString("zone", "Centro") })
        assertEquals(listOf("app/open_map/Centro"), seen)

        service.p.userProperties += w6_2("zone", "Centro")
        assertEquals(emptyMap<String, Any>(), bridge.e(null, null, false))
        var properties: Map<*, *>? = null
        // join() also makes the assignment visible before the assertion reads it.
        thread { properties = bridge.e(null, null, false) }.join()
        assertEquals(mapOf("zone" to "Centro"), properties)
    }
}
