/*
 * Routes a view click to one of several static handlers chosen by index, passing the clicked view
 * and fragment cast to the type that handler expects.
 */
package com.esri.arcgisruntime.internal.security;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckedTextView;

import com.twitter.sdk.android.tweetui.internal.VideoControlView;

import es.dravafen.lanzadera.fragments.IncidenciaSegundoPasoFragment;
import es.dravafen.lanzadera.fragments.PhotoPages;

/**
 * Dispatches a click to one of several targets, chosen by index.
 */
public final class DispatchingClickListener implements View.OnClickListener {

  /**
   * Indexes 0 to 3 each select one handler, and any other value selects the last one. The fragment
   * must have the type the chosen case casts to, or onClick throws ClassCastException.
   */
  public final int index;
  public final Object fragment;

  public DispatchingClickListener(int index, Object fragment) {
    this.index = index;
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    switch (index) {
      case 0:
        CertificateDialog.onCertificateViewClick((CertificateDialog) fragment, v);
        break;
      case 1:
        // Here fragment is the CheckedTextView itself, not a dialog.
        SelfSignedDialog.onCheckedTextViewClick((CheckedTextView) fragment, v);
        break;
        case 2:
          VideoControlView.a((VideoControlView)fragment, v);
        break;
      case 3:
        IncidenciaSegundoPasoFragment.onAddImageClick((IncidenciaSegundoPasoFragment)fragment, v);
        break;
      default:
        PhotoPages.dismissDialog((Dialog) fragment, v);
        break;
    }
  }
}
