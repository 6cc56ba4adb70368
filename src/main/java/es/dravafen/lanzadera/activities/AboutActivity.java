/*
 * Shows the about screen: inflates its layout and titles it with the about menu string, leaving
 * locale and toolbar setup to BaseActivity.
 */
package es.dravafen.lanzadera.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import es.dravafen.lanzadera.R;

public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.mnu_about);
    }
}
