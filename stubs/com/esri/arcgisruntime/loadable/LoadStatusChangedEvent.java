// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.loadable.LoadStatusChangedEvent.
package com.esri.arcgisruntime.loadable;

import java.util.EventObject;

public class LoadStatusChangedEvent extends EventObject {
  private final LoadStatus mNewLoadStatus;

  public LoadStatusChangedEvent(Object source, LoadStatus newLoadStatus) {
    super(source);
    mNewLoadStatus = newLoadStatus;
  }

  public LoadStatus getNewLoadStatus() { return mNewLoadStatus; }
}
