/*
 * Stand-in for the Google Play services availability check, which this host lacks: it answers
 * available (0), so the map screens run on the stand-in map.
 */
package b.a.a.a.b;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public class d_2 {
    private static final d_2 INSTANCE = new d_2();

    // getInstance
    public static d_2 a() {
        return INSTANCE;
    }

    // isGooglePlayServicesAvailable
    public int a(Context context) {
        return 0;
    }

    // isUserResolvableError: no error here can be resolved by the user
    public boolean b(int result) {
        return false;
    }

    // getErrorDialog
    public Dialog a(Activity activity, int result, int requestCode) {
        return new Dialog(activity);
    }
}
