/*
 * Stand-in for the Google Maps position (see maps.MapView): b is the latitude, c the longitude.
 */
package com.google.android.gms.maps.model;

public class LatLng {
    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude) {
        // Latitude is not clamped and longitude is not wrapped, unlike the real LatLng.
        this.b = latitude;
        this.c = longitude;
    }
}
