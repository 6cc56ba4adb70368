/*
 * Declares typed property getters and a user-property map query on top of n5_2;
 * AppMeasurementBridge and DelegatingAppMeasurement in this package implement them.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.n5_2;

import java.util.Map;

public abstract class AppMeasurementCompatBase implements n5_2 {
    public abstract Boolean getBooleanProperty();

    public abstract Double getDoubleProperty();

    public abstract Integer getIntegerProperty();

    public abstract Long getLongProperty();

    public abstract String getStringProperty();

    public abstract Map getUserProperties(boolean includeInternal);
}
