package es.dravafen.lanzadera.fcm;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class with constants and utilities shared by the messaging code.
 */
public final class CommonUtilities {

    // Project id
    static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Server URL
     */
    public static final String SERVER_URL = "https://server.example/lanzadera/dispositivos";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "LanzaderaAyto";

    /**
     * A receiver gets these broadcasts only if it registers for this exact action string.
     */
    private static final String DISPLAY_MESSAGE_ACTION = "es.dravafen.lanzadera.DISPLAY_MESSAGE";

    /**
     * Receivers read the displayed text from this extra key.
     */
    private static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // Implicit broadcast: every receiver registered for the action gets it.
        context.sendBroadcast(intent);
    }
}
