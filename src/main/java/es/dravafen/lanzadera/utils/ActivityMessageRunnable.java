package es.dravafen.lanzadera.utils;

import es.dravafen.lanzadera.activities.BaseActivity;

public final class ActivityMessageRunnable implements Runnable {
    // Selects which Utils callback run() forwards to.
    public final int kind;
    public final BaseActivity activity;
    public final String value;

    public ActivityMessageRunnable(BaseActivity baseActivity, String str, int i) {
        this.kind = i;
        this.activity = baseActivity;
        this.value = str;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.value;
        BaseActivity baseActivity = this.activity;
        // Kind 0 sends the string to onExpandShortUrl. Every other kind sends it to
        // onOpenUrlDefault with the same activity.
        switch (i) {
            case 0:
                Utils.resolveShortUrl(baseActivity, str);
                return;
            default:
                Utils.openResolvedUrl(baseActivity, str);
                return;
        }
    }
}
