package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.CoreDoneLoadingCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreErrorCode;
import com.esri.arcgisruntime.internal.jni.CoreErrorDomain;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatus;
import com.esri.arcgisruntime.internal.jni.CoreLoadStatusChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLoadableObject;
import com.esri.arcgisruntime.internal.jni.CoreRequestRequiredCallbackListener;

/**
 * Base class with code common to portal items that requires loading from the portal.
 */
public abstract class LoadableCorePortalBase implements CoreLoadableObject {

  /**
   * Null whenever no load error is recorded. It is volatile because getLoadError reads it without
   * taking mLock.
   */
  private volatile com.esri.arcgisruntime.internal.util.CoreErrorImpl mCoreError = null;
  /**
   * Every object starts NOTLOADED. Status changes happen under mLock, except in setLoaded.
   */
  private volatile CoreLoadStatus mCoreLoadStatus = CoreLoadStatus.NOTLOADED;
  private CoreLoadStatusChangedCallbackListener mCoreLoadStatusChangedCallbackListener;
  private CoreDoneLoadingCallbackListener mCoreDoneLoadingCallbackListener;
  private CoreRequestRequiredCallbackListener mCoreRequestRequiredCallbackListener;

  /**
   * Guards status and error changes only. doLoad and all listener callbacks run after the lock is
   * released, so listeners can call back into this object.
   */
  private final Object mLock = new Object();
  private volatile PortalLoadRequest mPendingRequest;
  private volatile Throwable mLoadUserDefinedFailure;

  @Override
  public void setDoneLoadingListener(CoreDoneLoadingCallbackListener callbackListener) {
    mCoreDoneLoadingCallbackListener = callbackListener;
  }

  /**
   * Invokes the load status changed callback to inform the Core that the load status on this object has changed.
   */
  public final void notifyLoadStatusChanged() {
    // The status-changed listener must be set before any status change is reported.
    mCoreLoadStatusChangedCallbackListener.onLoadStatusChanged(mCoreLoadStatus);
  }

  @Override
  public void setLoadStatusChangedListener(CoreLoadStatusChangedCallbackListener callbackListener) {
    mCoreLoadStatusChangedCallbackListener = callbackListener;
  }

  @Override
  public void setRequestRequiredListener(CoreRequestRequiredCallbackListener callbackListener) {
    mCoreRequestRequiredCallbackListener = callbackListener;
  }

  /**
   * Starts a load or retry depending on the passed-in flag.
   *
   * @param isRetry load or retry
   */
  private void startLoad(boolean isRetry) {

    // avoid sync lock holding during load request
    boolean needLoad = false;
    boolean needNotify = false;

    // Only NOTLOADED starts a load. LOADED and FAILEDTOLOAD re-report the stored result, and
    // LOADING does nothing.
    synchronized (mLock) {

      // holding on to sync is brief as nothing async done when it's locked
      switch (mCoreLoadStatus) {
        case LOADED:
        case FAILEDTOLOAD:
        default:
          needNotify = true;
          break;
        case LOADING:
          // just need to wait for load to complete, nothing new to start or notify.
          break;
        case NOTLOADED:
          // Switching to LOADING inside the lock means only one of several concurrent callers sees
          // NOTLOADED, so doLoad runs once.
          mCoreLoadStatus = CoreLoadStatus.LOADING;
          needLoad = true;
          break;
      }
    }

    if (needLoad) {

      // outside of holding sync, make async call to load
      doLoad(isRetry);

    } else if (needNotify) {

      // outside of holding sync, notify useful
      notifyDoneLoading();
    }
  }

  /**
   * Fails the load operation with a user defined exception.
   *
   * @param throwable user defined exception
   */
  public void failLoad(Throwable throwable) {
    // A null throwable marks the load as succeeded (LOADED, no error). A non-null one marks it
    // FAILEDTOLOAD with that cause.
    synchronized (mLock) {
      mLoadUserDefinedFailure = throwable;
      if (mLoadUserDefinedFailure != null) {
        mCoreError = new com.esri.arcgisruntime.internal.util.CoreErrorImpl(mLoadUserDefinedFailure);
        mCoreLoadStatus = CoreLoadStatus.FAILEDTOLOAD;
      } else {
        mCoreError = null;
        mCoreLoadStatus = CoreLoadStatus.LOADED;
      }
    }

    // Both notifications come after the lock is released, status change first and then done.
    notifyLoadStatusChanged();
    notifyDoneLoading();
  }

  /**
   * Passes null on success and the stored error on failure or cancel.
   */
  public void notifyDoneLoading() {
    mCoreDoneLoadingCallbackListener.onDoneLoading(mCoreError);
  }

  /**
   * Called outside the lock, once per NOTLOADED to LOADING transition. It must finish the load,
   * for example through failLoad.
   */
  public abstract void doLoad(boolean isRetry);

  /**
   * The request is stored before the callback fires, so a cancelLoad arriving during or after the
   * callback can reach it.
   */
  public final void requestPendingRequest() {

    // cannot complete load until this request is done, so setup for this
    mPendingRequest = new PortalLoadRequest();

    // call core callback to inform something has to be done about this request
    mCoreRequestRequiredCallbackListener.onRequestRequired(mPendingRequest);
  }

  @Override
  public void cancelLoad() {
    boolean doAsyncWorkAndNotify = false;

    // avoid sync lock holding during async call or notify methods
    synchronized (mLock) {

      // must be loading to be able to cancel a load
      if (mCoreLoadStatus == CoreLoadStatus.LOADING) {
        mCoreLoadStatus = CoreLoadStatus.FAILEDTOLOAD;
        mCoreError = new com.esri.arcgisruntime.internal.util.CoreErrorImpl(CoreErrorCode.COMMONUSERCANCELED.getValue(),
            CoreErrorDomain.ARCGISRUNTIME);
        doAsyncWorkAndNotify = true;
      }
    }

    // outside of sync block, do work that completed a load and notify useful
    if (doAsyncWorkAndNotify) {

      // may have pending control-request out, indicate load aborted
      PortalLoadRequest pendingRequest = mPendingRequest;
      if (pendingRequest != null) {
        pendingRequest.onCancelRequest();
      }

      notifyLoadStatusChanged();
      notifyDoneLoading();
    }
  }

  /**
   * Takes no lock and sends no notification. The caller is responsible for notifying.
   */
  public void setLoaded() {
    mCoreLoadStatus = CoreLoadStatus.LOADED;
  }

  @Override
  public void load() {
    startLoad(false);
  }

  @Override
  public void retryLoad() {

    synchronized (mLock) {
      // Only a failed load is reset. In any other state, startLoad just waits or re-reports the
      // current result.
      if (mCoreLoadStatus == CoreLoadStatus.FAILEDTOLOAD) {

        // fix portal load status to not loaded and clear failure reason
        mCoreLoadStatus = CoreLoadStatus.NOTLOADED;
        mCoreError = null;
        mLoadUserDefinedFailure = null;
      }
    }

    startLoad(true);
  }

  @Override
  public CoreError getLoadError() {
    return mCoreError;
  }

  @Override
  public CoreLoadStatus getLoadStatus() {
    return mCoreLoadStatus;
  }
}
