/*
 * Forwards a click to PhotoPages: code 0 to onTakePhotoClick, any other code to
 * onSelectPhotoClick, each with the clicked view; both targets are package-private, hence the
 * shared package.
 */
package es.dravafen.lanzadera.fragments;

import android.view.View;

public final class PhotoPagesClickListener implements View.OnClickListener {
    public final int action;
    public final PhotoPages pages;

    public PhotoPagesClickListener(PhotoPages pages, int action) {
        this.action = action;
        this.pages = pages;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                this.pages.onTakePhotoClick(view);
                break;
            }
            default: {
                this.pages.onSelectPhotoClick(view);
                break;
            }
        }
    }
}
