/*
 * Stand-in for the Google Maps camera update factory (see MapView).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    // newLatLng
    public static a_2 a(LatLng target) {
        return new a_2(null, target, null);
    }

    // newLatLngZoom
    public static a_2 a(LatLng target, float zoom) {
        return new a_2(null, target, zoom);
    }

    // newCameraPosition
    public static a_2 a(CameraPosition position) {
        return new a_2(position, null, null);
    }
}
