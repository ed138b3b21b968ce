/*
 * Stand-in for the dash of a Google Maps line pattern (see j).
 */
package com.google.android.gms.maps.model;

public class g extends j {
    public g(float length) {
        super(length);
    }
}
