/*
 * Confirms a submitted subscription. It takes the translated name of the ChannelBO passed under
 * "channel_extra" as the title, shows it after a fixed message, and closes when the user taps
 * accept.
 */
package es.dravafen.lanzadera.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.utils.LocaleUtils

class SubscriptionSuccesfullyActivity : BaseActivity() {

    private fun setupView() {
        val textResource = findViewById<TextView>(R.id.subscription_succesfully__label__text)
        val introductionText = getString(R.string.subscribe_notification_submitted_text) + " " + title
        textResource.text = introductionText
        val acceptButton = findViewById<Button>(R.id.subscription_succesfully__btn__accept)
        acceptButton.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_succesfully)
        val lang = LocaleUtils.getLangInt(this)
        val parcelable = intent?.extras?.getParcelable<ChannelBO>(
                "channel_extra")
        // The title must be set before setupView, which appends it to the message; when there are
        // no extras, a null parcelable is passed here.
        title = LocaleUtils.getTranslatedValue(lang, parcelable, "name")
        setupView()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, SubscriptionSuccesfullyActivity::class.java)
            context.startActivity(intent)
        }
    }
}
