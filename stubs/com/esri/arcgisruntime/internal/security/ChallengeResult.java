// Stand-in for the ArcGIS Runtime SDK for Android (not served on Maven Central): com.esri.arcgisruntime.internal.security.ChallengeResult,
// marks a ChallengeDialog whose answer ChallengeDialogController gets elsewhere (the system key
// picker), so the controller does not take the dialog's own result.
package com.esri.arcgisruntime.internal.security;

public interface ChallengeResult {
}
