// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.io.handler.request.ObservableCache,
// a concurrent map by host that reports each change to one listener.
package com.esri.arcgisruntime.internal.io.handler.request;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Changes reach the listener on the caller's thread after the map updates: put reports ADD or
 * REPLACE by whether a value was mapped, remove reports only a key that had one, and clear reports
 * one CLEAR with a null key and value.
 */
public final class ObservableCache<V> {
  public enum Action { ADD, REPLACE, UPDATE, CLEAR, REMOVE }

  public static final class ChangeEvent {
    private final Map.Entry<String, ?> mEntry;
    private final Action mAction;

    ChangeEvent(Map.Entry<String, ?> entry, Action action) {
      mEntry = entry;
      mAction = action;
    }

    public Map.Entry getEntry() { return mEntry; }

    public Action getAction() { return mAction; }
  }

  public interface ChangeListener {
    void onChange(ChangeEvent event);
  }

  private final ConcurrentHashMap<String, V> mMap;
  private volatile ChangeListener mListener;

  public ObservableCache(int initialCapacity, float loadFactor, int concurrencyLevel) {
    mMap = new ConcurrentHashMap<>(initialCapacity, loadFactor, concurrencyLevel);
  }

  public void setChangeListener(ChangeListener listener) { mListener = listener; }

  public V get(String key) { return mMap.get(key); }

  public V put(String key, V value) {
    V old = mMap.put(key, value);
    fire(key, value, old == null ? Action.ADD : Action.REPLACE);
    return old;
  }

  public V remove(String key) {
    V old = mMap.remove(key);
    if (old != null) fire(key, old, Action.REMOVE);
    return old;
  }

  public void clear() {
    mMap.clear();
    fire(null, null, Action.CLEAR);
  }

  public Set<Map.Entry<String, V>> entrySet() { return mMap.entrySet(); }

  private void fire(String key, Object value, Action action) {
    ChangeListener listener = mListener;
    if (listener != null) listener.onChange(new ChangeEvent(new AbstractMap.SimpleImmutableEntry<>(key, value), action));
  }
}
