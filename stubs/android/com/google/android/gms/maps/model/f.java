/*
 * Stand-in for the dot of a Google Maps line pattern (see j).
 */
package com.google.android.gms.maps.model;

public class f extends j {
    public f() {
        super(0);
    }
}
