// Stand-in for Play services' ProviderInstaller (com.google.android.gms:play-services-base), not
// served here. The real one installs an up-to-date security provider from Play services; here the
// platform's own providers are already current, so it only checks that they offer TLS 1.2 and
// reports them unavailable otherwise.
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.security.Security;

public class ProviderInstaller {
    private static final int SERVICE_MISSING = 1;

    public static void installIfNeeded(Context context)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
        if (Security.getProviders("SSLContext.TLSv1.2") == null) {
            throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
        }
    }
}
