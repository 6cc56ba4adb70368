// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.security.AuthenticationType.
package com.esri.arcgisruntime.security;

public enum AuthenticationType { HTTP, CERTIFICATE, TOKEN }
