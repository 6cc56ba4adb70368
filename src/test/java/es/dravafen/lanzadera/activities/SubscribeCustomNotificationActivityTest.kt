/*
 * Drives the custom-channel subscription form from end to end under Robolectric, with a paused
 * main looper, against the server TownServerRule starts for the class. The form screen is built
 * from a ChannelBO that carries two register fields. The test fills the generated EditTexts by
 * position and submits. It then checks the device's channels on the server, and that the activity
 * started next is the success screen and names the channel.
 */
package es.dravafen.lanzadera.activities

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.server.TownServerRule
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.types.bo.FieldBO
import es.dravafen.lanzadera.view.DynamicFieldView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SubscribeCustomNotificationActivityTest {
    @get:Rule val server = TownServerRule()

    @Test
    fun theFormsValuesReachTheServerAndTheConfirmationNamesTheChannel() {
        val dev = registerDevice()
        val app = RuntimeEnvironment.getApplication()
        // The test expects the two FieldBOs to appear as the form's children 0 and 1 in this
        // order, which is why the street goes into child 0 and the DNI into child 1.
        val channel = ChannelBO(4, "Obras en mi calle", type = 2, checked = false, registerFields = listOf(FieldBO("calle", "Calle", "Carrer"), FieldBO("dni", "DNI", "DNI")))

        val a = Robolectric.buildActivity(SubscribeCustomNotificationActivity::class.java,
            Intent(app, SubscribeCustomNotificationActivity::class.java).putExtra("channel_extra", channel)).setup().get()
        val form = layOut(a.window.decorView).findViewById<DynamicFieldView>(R.id.subscribe_channel__dynamic_form)!!
        assertTrue((0 until form.childCount).all { form.getChildAt(it).onScreen() }) // each field, one below the other
        (form.getChildAt(0) as EditText).setText("Calle Mayor")
        (form.getChildAt(1) as EditText).setText("12345678Z")
        a.findViewById<Button>(R.id.subscribe_channel__btn__dynamic_form)!!.apply { assertEquals(a.getString(R.string.form_accept), text.toString()) }.performClick()
        // Submitting runs off the main thread, and takeIf yields null until the activity is
        // finishing, so the server is only asked once the submit has completed.
        awaitOnMain { a.takeIf { it.isFinishing } }

        val subscribed = deviceChannels(dev)
        // deviceChannels returns text, which is passed as the assertion message so that a failure
        // shows what the server holds for the device.
        assertTrue(subscribed, subscribed.contains("Calle Mayor"))
        // Robolectric does not launch the next activity itself, so the success screen is built
        // here from the intent the form recorded as started, with the same extras.
        val done = Robolectric.buildActivity(SubscriptionSuccesfullyActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // Only the ending is checked: the label must end with a space and the channel name,
        // whatever words come before it.
        assertTrue(done.findViewById<TextView>(R.id.subscription_succesfully__label__text)!!.text.endsWith(" Obras en mi calle"))
        val accept = done.findViewById<Button>(R.id.subscription_succesfully__btn__accept)!!
        assertEquals(done.getString(R.string.form_accept), accept.text.toString())
        accept.performClick()
        // Tapping accept must close the success screen.
        assertTrue(done.isFinishing)
    }
}
