/*
 * Shows the agenda as two tabs sharing one container: selecting a tab swaps in a new featured or
 * topics fragment, and the featured one is placed at startup. Fragments are created fresh on every
 * switch, so no tab state survives between selections.
 */
package es.dravafen.lanzadera.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import es.dravafen.lanzadera.R;
import es.dravafen.lanzadera.fragments.AgendaDestacadaFragment;
import es.dravafen.lanzadera.fragments.AgendaTemasFragment;

public class AgendaActivity extends BaseActivity {

    private TabLayout mTabLayout;

    static {
        // Enables AppCompat's support for vector drawables referenced from resources; it runs once
        // when the class loads, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda);
        setTitle(R.string.agenda);

        this.mTabLayout = findViewById(R.id.tablayout);

        TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 maps to the featured fragment and every other position to the topics
                // fragment, so a third tab would also show topics.
                if (tab.getPosition() == 0) {
                    Fragment fragment = AgendaDestacadaFragment.newInstance();
                    FragmentManager supportFragmentManager = AgendaActivity.this.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // replace removes whatever fragment is in layout_container before adding the
                    // new one, so only one tab's content exists at a time.
                    transaction.replace(R.id.layout_container, fragment);
                    transaction.commit();
                } else {
                    Fragment fragment = AgendaTemasFragment.newInstance();
                    FragmentManager supportFragmentManager = AgendaActivity.this.getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.replace(R.id.layout_container, fragment);
                    transaction.commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Método necesario, pero podemos dejarlo vacío si no se necesita ninguna lógica
            }

            // Reselecting the current tab does nothing, so it does not reload the fragment.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Método necesario, pero podemos dejarlo vacío si no se necesita ninguna lógica
            }
        };

        // Agrega el TabSelectedListener
        mTabLayout.addOnTabSelectedListener(onTabSelectedListener);

        // Muestra el primer fragmento (Destacadas) por defecto
        Fragment defaultFragment = AgendaDestacadaFragment.newInstance();
        // Puts the featured fragment in place at startup, matching what selecting position 0
        // shows.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.layout_container, defaultFragment);
        transaction.commit();
    }
}
