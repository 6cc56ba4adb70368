package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreError;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asynchronous (non-blocking) load of a dependent portal item into the ArcGIS Core through the JNI. The dependent
 * portal loads after the parent portal it depends on loads.
 */
public final class DependentCorePortal extends LoadableCorePortalBase {

  /**
   * True from doLoad until the parent reports done or the load is cancelled. getAndSet lets only
   * one of those two paths act.
   */
  private final AtomicBoolean mIsParentCorePortalLoadPending = new AtomicBoolean(false);
  private LoadableCorePortal mParentCorePortal;
  private final CoreDoneLoadingCallbackListener mParentPortalDoneLoadingListener = new CoreDoneLoadingCallbackListener() {
    @Override
    public void onDoneLoading(CoreError e) {

      // if we weren't waiting for this, ignore it
      boolean waiting = mIsParentCorePortalLoadPending.getAndSet(false);
      if (!waiting) {
        return;
      }

      if (e == null) {
        // parent loaded, so start async load on this portal
        onParentLoaded(DependentCorePortal.this);
      } else {
        // if there was a load failure on the parent, just indicate failure on this portal too
        failLoad(e.getException() != null ? e.getException() : new IllegalStateException("Parent portal failed to load"));
      }
    }
  };

  /**
   * A loaded parent does not finish this load directly. It raises a pending request through the
   * request-required listener.
   */
  public static void onParentLoaded(DependentCorePortal dependentCorePortal) {
    dependentCorePortal.requestLoad();

  }

  public void setParentCorePortal(LoadableCorePortal parentCorePortal) {
    this.mParentCorePortal = parentCorePortal;
  }

  /**
   * Returns the live flag, so changes made through it affect this portal.
   */
  public static AtomicBoolean getParentLoadPending(DependentCorePortal dependentCorePortal) {
    return dependentCorePortal.mIsParentCorePortalLoadPending;
  }

  @Override
  public void doLoad(boolean isRetry) {

    // notify Core we have started load
    notifyLoadStatusChanged();

    // add callback listener for when parent portal is done loading so we can schedule load of this portal
    mParentCorePortal.addDoneLoadingListener(mParentPortalDoneLoadingListener);
    // Must be set before the parent load call, because a done callback that finds the flag false
    // is ignored.
    mIsParentCorePortalLoadPending.set(true);

    // load the parent item if it is not loaded
    if (isRetry) {
      mParentCorePortal.retryLoad();
    } else {
      mParentCorePortal.load();
    }
  }

  private void requestLoad() {
    requestPendingRequest();
  }

  @Override
  public void cancelLoad() {

    // The parent is only detached and cancelled while this portal is still waiting on it.
    if (mIsParentCorePortalLoadPending.getAndSet(false)) {
      // remove listener and cancel the parent loading load (since it will never see it)
      mParentCorePortal.removeDoneLoadingListener(mParentPortalDoneLoadingListener);
      mParentCorePortal.cancelLoad();
    }
    super.cancelLoad();
  }

  @Override
  public void load() {
    // setParentCorePortal must be called before load or retryLoad.
    if (mParentCorePortal == null) {
      throw new IllegalStateException("Portal must be set");
    }

    super.load();
  }

  @Override
  public void retryLoad() {
    if (mParentCorePortal == null) {
      throw new IllegalStateException("Portal must be set");
    }

    super.retryLoad();
  }
}
