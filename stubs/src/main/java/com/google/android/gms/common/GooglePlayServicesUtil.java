// Stand-in for Google Play services' GooglePlayServicesUtil (play-services-base): the availability
// check looks for the package "com.google.android.gms" in the device's PackageManager. Not the
// real library.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public final class GooglePlayServicesUtil {

    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    /**
     * SUCCESS when the device holds the Google Play services package, SERVICE_MISSING otherwise.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /**
     * A missing Google Play services can be installed by the user, so it counts as recoverable.
     */
    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    /**
     * A plain dialog telling the user that Google Play services is missing. requestCode is
     * accepted for the callers' sake; the dialog starts nothing.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services is missing on this device.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
