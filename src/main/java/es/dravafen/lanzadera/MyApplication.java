/*
 * Keeps the running Application in a static field set in onCreate, so getInstance returns null
 * before that.
 */
package es.dravafen.lanzadera;

import android.app.Application;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }
}
