/*
 * Stand-in for the Google Play services availability check, which this host lacks: it answers
 * available (0), so the map screens run on the stand-in map.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always 0 whatever the device, unlike the real check.
        return 0;
    }

    // no error here can be resolved by the user
    public boolean isUserResolvableError(int result) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int result, int requestCode) {
        return new Dialog(activity);
    }
}
