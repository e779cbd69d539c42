// Stand-in for Play services' GooglePlayServicesRepairableException
// (com.google.android.gms:play-services-basement), not served here. The stand-in
// ProviderInstaller has nothing to repair, so nothing throws it.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
