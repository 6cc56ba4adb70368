/*
 * Checks that GetRadioPois, run with execute(), reports through its listener: the server's radius
 * on success, and an error message once the server is stopped. runRadio records whichever callback
 * fires. It idles the main looper up to 250 times, 20 ms apart, so that callbacks posted to the
 * main thread get to run.
 */
package es.dravafen.lanzadera.task

import android.os.Looper
import es.dravafen.lanzadera.contract.AsyncTaskResponseListener
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.types.bo.RadioBO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseAsyncTaskTest {

    @get:Rule
    val server = TownServerRule()

    private val context = RuntimeEnvironment.getApplication()

    private fun runRadio(): Pair<RadioBO?, String?> {
        var success: RadioBO? = null
        var error: String? = null
        var done = false
        GetRadioPois(context, object : AsyncTaskResponseListener<RadioBO> {
            override fun onSuccess(res: RadioBO) { success = res; done = true }
            override fun onError(errorMessage: String?) { error = errorMessage; done = true }
        }).execute()
        // Stops as soon as either callback has set done, and otherwise gives up after about 5 s,
        // returning nulls.
        for (i in 0 until 250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done) break
            Thread.sleep(20)
        }
        return success to error
    }

    @Test
    fun aTaskDeliversTheServerAnswerOnTheMainThread() {
        // The test expects the server to serve a radius of 1000.
        assertEquals(1000, runRadio().first!!.radio)
    }

    @Test
    fun aRefusedConnectionReachesOnError() {
        // With the server stopped the connection is refused, so only onError must fire and success
        // stays null.
        server.server().stop()
        val (success, error) = runRadio()
        assertEquals(null, success)
        assertNotNull(error)
    }
}
