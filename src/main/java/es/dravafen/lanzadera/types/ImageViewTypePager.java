/*
 * A ViewPager whose setOnPageSelectedListener wraps a one-method listener in a page-change
 * listener. Each call adds one more listener, and earlier ones keep getting pages too.
 */
package es.dravafen.lanzadera.types;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The preview's pager: a ViewPager that reports each selected page to one listener.
 */
public class ImageViewTypePager extends ViewPager {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public ImageViewTypePager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This runs each time a page becomes selected, with that page's index.
                listener.onPageSelected(position);
            }
        });
    }
}
