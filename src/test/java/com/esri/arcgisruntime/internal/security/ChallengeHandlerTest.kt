/*
 * Robolectric tests of the credential dialog flow. The challenge is handled on a background
 * thread, which blocks while the dialog runs on the main looper. The test drives that looper by
 * hand to show the dialog, fill it and release the waiting thread. The second test checks that
 * interrupting the waiting thread ends the wait with a null answer and leaves the thread's
 * interrupt flag set.
 */
package com.esri.arcgisruntime.internal.security

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import com.esri.arcgisruntime.R
import com.esri.arcgisruntime.io.RemoteResource
import com.esri.arcgisruntime.security.AuthenticationChallenge
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse
import com.esri.arcgisruntime.security.Credential
import com.esri.arcgisruntime.security.UserCredential
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class ChallengeHandlerTest {

    @Test
    fun answersAUserCredentialChallengeWithWhatTheDialogAsked() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var response: AuthenticationChallengeResponse? = null
        val waiting = thread {
            response = ChallengeHandler(activity).handleChallenge(userCredentialChallenge())
        }
        var dialog: AlertDialog? = null
        // Idles the main looper until the dialog posted from the background thread appears.
        while (dialog == null) {
            shadowOf(Looper.getMainLooper()).idle()
            dialog = ShadowDialog.getLatestDialog() as AlertDialog?
        }
        dialog.findViewById<EditText>(R.id.arcgisruntime_username)!!.setText("vecina")
        dialog.findViewById<EditText>(R.id.arcgisruntime_password)!!.setText("s3creta")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Up to 100 rounds of idling the main looper and a 50 ms join, about five seconds, let the
        // answer reach the waiting thread.
        repeat(100) { if (waiting.isAlive) { shadowOf(Looper.getMainLooper()).idle(); waiting.join(50) } }

        assertEquals(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL, response!!.action)
        val credential = response!!.parameter as UserCredential
        assertEquals("vecina" to "s3creta", credential.username to credential.password)
    }

    @Test
    fun anInterruptEndsTheDialogsWaitWithNoAnswerAndKeepsTheFlag() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Starts non-null, so assertNull below proves requestResponse returned null rather than
        // that the thread never assigned a value.
        var answer: Any? = "none yet"
        var interrupted = false
        val waiting = thread {
            answer = ChallengeDialogController(activity).requestResponse(
                userCredentialChallenge(),
                R.layout.arcgisruntime_cred_dialog)
            // Read on the waiting thread itself, since the flag belongs to that thread.
            interrupted = Thread.currentThread().isInterrupted
        }
        while (ShadowDialog.getLatestDialog() == null) shadowOf(Looper.getMainLooper()).idle()
        waiting.interrupt()
        waiting.join(2000)

        assertFalse("still waiting", waiting.isAlive)
        assertNull(answer)
        assertTrue("interrupt flag lost", interrupted)
    }

    /**
     * A user-credential challenge for a resource that has no credential of its own.
     */
    private fun userCredentialChallenge(): AuthenticationChallenge {
        val resource = object : RemoteResource {
            override fun getUri() = "https://maps.example/arcgis/rest/services"
            override fun getCredential(): Credential? = null
        }
        return AuthenticationChallenge(AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE, resource, null, false)
    }
}
