/*
 * Passes credential-changed events to the listener, and routes them to the main thread when the
 * dispatcher was created there.
 */
package com.esri.arcgisruntime.internal.security;

import android.os.Handler;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;

/**
 * A {@link CredentialChangedNotifier} that executes the listener callbacks on the main thread.
 */
public final class CredentialChangedDispatcher extends CredentialChangedNotifier {
  private Handler mHandler;

  public CredentialChangedDispatcher(CredentialChangedListener listener) {
    super(listener);
    // new Handler() binds to the creating thread's looper, which this check makes the main one.
    // When created on another thread, mHandler stays null.
    if (ThreadUtils.isMainThread()) {
      mHandler = new Handler();
    }
  }

  private void deliverCredentialChanged(CredentialChangedEvent e) {
    mListener.credentialChanged(e);
  }

  @Override
  public void dispatchCredentialChanged(final CredentialChangedEvent e) {
    // With no handler, or when already on the main thread, the event is delivered synchronously on
    // the caller's thread. Otherwise it is posted to the main thread.
    if (mHandler == null || ThreadUtils.isMainThread()) {
      deliverCredentialChanged(e);
    } else {
      mHandler.post(new Runnable() {
        @Override
        public void run() {
          deliverCredentialChanged(e);
        }
      });
    }
  }
}
