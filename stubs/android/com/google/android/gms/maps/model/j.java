/*
 * Stand-in for an item of a Google Maps line pattern (see maps.MapView): its length in pixels.
 */
package com.google.android.gms.maps.model;

public class j {
    public final float length;

    j(float length) {
        this.length = length;
    }
}
