package es.dravafen.lanzadera.utils;

import es.dravafen.lanzadera.activities.BaseActivity;

public final class ActivityMessageRunnable implements Runnable {
    // Selects which Utils callback run() forwards to.
    public final int kind;
    public final BaseActivity activity;
    public final String value;

    public ActivityMessageRunnable(BaseActivity activity, String value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        // Kind 0 sends the string to resolveShortUrl. Every other kind sends it to
        // openResolvedUrl with the same activity.
        switch (kind) {
            case 0:
                Utils.resolveShortUrl(activity, value);
                return;
            default:
                Utils.openResolvedUrl(activity, value);
                return;
        }
    }
}
