/*
 * Holds three static pattern lists built from the DOT, DASH and GAP constants. It also checks
 * whether Google Play services can be used, offering the library's error dialog when the problem
 * is user-resolvable.
 */
package ir.norvoro.teraker.service;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.maps.model.e_2;
import com.google.android.gms.maps.model.f;
import com.google.android.gms.maps.model.g;
import com.google.android.gms.maps.model.j;

import java.util.Arrays;
import java.util.List;

public class PolylinePatterns {
    private static final f DOT = new f();
    private static final g DASH = new g(20);
    private static final e_2 GAP = new e_2(50);

    /**
     * The lists share the same DOT, DASH and GAP instances, and Arrays.asList gives fixed-size
     * lists, so adding to them throws.
     */
    private static final List<j> PATTERN_POLYLINE_DOTTED = Arrays.asList(DOT, DASH);
    private static final List<j> PATTERN_POLYLINE_GAP = Arrays.asList(GAP, DASH);
    private static final List<j> PATTERN_POLYLINE_DOTTED_GAP =
            Arrays.asList(DOT, DASH, GAP, DASH);


    /**
     * Returns true only for result 0. For other results a dialog is shown only when the error is
     * user-resolvable. False is returned either way.
     */
    public static boolean isPlayServicesAvailable(Activity activity) {
        // Passed to getErrorDialog as the request code that comes back to the activity's result
        // callback.
        int GPS_ERR_DIALOG = 9000;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        // 0 means the services are available
        if(result == 0) {
            return true;
        }else if(googleAPI.isUserResolvableError(result)) {
            Dialog dialog = googleAPI.getErrorDialog(activity, result, GPS_ERR_DIALOG);
            dialog.show();
        }
        return false;
    }
}
