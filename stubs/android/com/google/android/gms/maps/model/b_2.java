/*
 * Stand-in for the Google Maps icon factory (see maps.MapView).
 */
package com.google.android.gms.maps.model;

public class b_2 {
    // fromResource
    public static a_2 a(int resourceId) {
        return new a_2(resourceId);
    }
}
