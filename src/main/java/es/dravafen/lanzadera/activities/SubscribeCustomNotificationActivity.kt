/*
 * Lets the user subscribe to a notification channel by filling in a form built from the channel's
 * register fields. onCreate calls setupForm, which reads the ChannelBO passed under
 * "channel_extra", sets the translated title and intro text, builds the inputs, wires the send
 * button and may show a description dialog. Pressing the button sends the entered values through
 * ChannelsDeviceUtil. On success the channel is marked checked, the success screen starts, and
 * this activity finishes with a result that carries the channel id.
 */
package es.dravafen.lanzadera.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import es.dravafen.lanzadera.R
import es.dravafen.lanzadera.contract.OnChannelSubscribedListener
import es.dravafen.lanzadera.types.bo.ChannelBO
import es.dravafen.lanzadera.utils.ChannelsDeviceUtil
import es.dravafen.lanzadera.utils.LocaleUtils
import es.dravafen.lanzadera.view.DynamicFieldView

class SubscribeCustomNotificationActivity : BaseActivity() {
    /**
     * Assigned only in setupForm once a parcelable is found; the dialog and the button handler
     * that read it are set up after that point.
     */
    lateinit var channel: ChannelBO

    private fun setupForm() {
        val parcelable = intent.getParcelableExtra<ChannelBO>("channel_extra")
        // With no channel there is nothing to show, so the screen backs out and returns before
        // channel is assigned.
        if (parcelable == null) {
            onBackPressed()
            return
        }
        channel = parcelable
        val lang = LocaleUtils.getLangInt(this)
        title = LocaleUtils.getTranslatedValue(lang, channel, "name")
        val textResource = findViewById<TextView>(R.id.subscribe_channel__label__introduction)
        // Reads title just after it was set from the channel's translated name, so the intro text
        // ends with that name.
        val introductionText = getString(R.string.subscribe_notification_introduction) + " " + title
        textResource.text = introductionText
        val fields = channel.registerFields
        // A channel with no register fields gets no inputs in the form.
        if (fields != null) {
            val form = findViewById<DynamicFieldView>(R.id.subscribe_channel__dynamic_form)
            form.createEditTexts(fields)
        }
        onSend(channel)
        showInfoDialog()
    }

    private fun showInfoDialog() {
        // This lookup passes the activity itself rather than the language index used for the
        // title; the dialog appears only when a description is found.
        val description = LocaleUtils.getTranslatedValue(this, channel, "descripcion")
        if (description != null) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(resources.getString(R.string.suscribirse))
            builder.setMessage(description)
            builder.setPositiveButton(android.R.string.ok, { dialog, which ->
                // the dialog only informs; nothing to do on confirm
            })
            builder.create()
            builder.show()
        }
    }

    private fun onSend(channelBO: ChannelBO) {
        val subscribeButton = findViewById<Button>(R.id.subscribe_channel__btn__dynamic_form)
        subscribeButton.setOnClickListener({
            subscribeChannel(channelBO)
        })
    }

    private fun subscribeChannel(channelBO: ChannelBO) {
        val subscribeButton = findViewById<Button>(R.id.subscribe_channel__btn__dynamic_form)
        val progress = findViewById<ProgressBar>(R.id.subscribe_channel__progress_indicator__loader)
        // Shows the spinner and disables and blanks the button before the request, so a second tap
        // cannot send it again while it runs; both views are then handed to ChannelsDeviceUtil
        // along with the request.
        progress.visibility = View.VISIBLE
        subscribeButton.isClickable = false
        subscribeButton.text = null
        val dynamicFieldView = findViewById<DynamicFieldView>(R.id.subscribe_channel__dynamic_form)
        val valuesRegisterFields = dynamicFieldView.getValuesList()
        // Pairs the channel's register fields with the entered values to build the request body.
        val customNotificationBodyDto = ChannelsDeviceUtil.createBodyRequestCustomNotification(channelBO.registerFields, valuesRegisterFields)
        val anchorView = findViewById<View>(R.id.subscribe_channel__dynamic_form)
        ChannelsDeviceUtil.subscribeCustomNotification(applicationContext, anchorView, channelBO.id,
                customNotificationBodyDto, subscribeButton, progress, object : OnChannelSubscribedListener {
            override fun onSuccess() {
                goSubscriptionSuccesfully(channelBO)
            }

            override fun onError() {
                // A failed request leaves the channel marked unchecked.
                channelBO.checked = false
            }
        })
    }

    private fun goSubscriptionSuccesfully(bo: ChannelBO) {
        bo.checked = true
        val param = Bundle()
        param.putParcelable("channel_extra", bo)
        val intent = Intent(this, SubscriptionSuccesfullyActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtras(param)
        startActivity(intent)
        // Reports the change to the caller with the channel id under "canal"; the result must be
        // set before finish to reach the caller.
        setResult(MiPortalActivity.RESULT_CODE_SUSCRIPCION_CAMBIADA,
                Intent().putExtra("canal", bo.id))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscribe_custom_notification)
        setupForm()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, SubscribeCustomNotificationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
