/*
 * Turns a device-channels success callback into a call to the static success handler of
 * MainActivity or SplashActivity; it holds no activity instance, only the selector.
 */
package es.dravafen.lanzadera.activities;

import es.dravafen.lanzadera.utils.ChannelsDeviceUtil;

// kind 0 notifies MainActivity, any other value SplashActivity.
public final class ChannelsDeviceSuccessListener implements ChannelsDeviceUtil.Companion.ChannelsDeviceListener {
    public final int kind;

    public ChannelsDeviceSuccessListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
            case 0 -> MainActivity.onChannelsDeviceSuccess();
            default -> SplashActivity.onChannelsDeviceSuccess();
        }
    }
}
