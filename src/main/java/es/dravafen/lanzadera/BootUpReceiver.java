/*
 * Receives broadcasts and ignores them, since onReceive has an empty body.
 */
package es.dravafen.lanzadera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
