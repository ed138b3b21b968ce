/*
 * Stand-in for the gap of a Google Maps line pattern (see j).
 */
package com.google.android.gms.maps.model;

public class e_2 extends j {
    public e_2(float length) {
        super(length);
    }
}
