/*
 * Stand-in for the Google Maps initializer (see MapView): the stand-in map needs no set-up.
 */
package com.google.android.gms.maps;

import android.content.Context;

public class d_2 {
    public static void a(Context context) {
    }
}
