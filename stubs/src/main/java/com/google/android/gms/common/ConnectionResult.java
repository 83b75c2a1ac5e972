// Stand-in for Google Play services' ConnectionResult (play-services-base): only the result codes
// the app's availability check needs. Not the real library.
package com.google.android.gms.common;

public final class ConnectionResult {

    /** Google Play services is present on the device. */
    public static final int SUCCESS = 0;

    /** Google Play services is not installed on the device. */
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
