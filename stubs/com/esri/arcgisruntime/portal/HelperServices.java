// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.portal.HelperServices
// (the portal's helper service URLs), read by Gson from "helperServices".
package com.esri.arcgisruntime.portal;

public class HelperServices {
}
