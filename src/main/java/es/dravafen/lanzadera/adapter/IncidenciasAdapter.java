/*
 * Pages a fixed number of PhotoPages fragments in a ViewPager and runs the fragment transactions
 * itself. instantiateItem reuses or creates the fragment cached for a position and adds it to the
 * pager's container under a position tag. destroyItem removes that fragment and clears its slot,
 * so returning to the page builds a new instance.
 */
package es.dravafen.lanzadera.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import es.dravafen.lanzadera.fragments.PhotoPages;

public class IncidenciasAdapter extends PagerAdapter {

    public static int NUM_FOTOS = 3;
    private FragmentManager fragmentManager;
    private PhotoPages[] fragments;

    public IncidenciasAdapter(@NonNull FragmentManager fm) {
        this.fragmentManager = fm;
        // One slot per page, sized from NUM_FOTOS at construction; later changes to NUM_FOTOS do
        // not resize the array.
        this.fragments = new PhotoPages[NUM_FOTOS];
    }

    @Override
    public int getCount() {
        return NUM_FOTOS;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page matches when the fragment's root view is the view the pager holds for it.
        return ((Fragment) object).getView() == view;
    }

    @NonNull
    @Override
    public PhotoPages instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoPages fragment = getItem(position);

        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.add(container.getId(), fragment, "fragment:" + position);
        // commitAllowingStateLoss lets the change go through even after the host has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.remove(this.fragments[position]);
        transaction.commitAllowingStateLoss();
        this.fragments[position] = null;
    }

    private PhotoPages getItem(int position) {
        if (this.fragments[position] == null)
            this.fragments[position] = PhotoPages.newInstance(position);

        return this.fragments[position];
    }

}
