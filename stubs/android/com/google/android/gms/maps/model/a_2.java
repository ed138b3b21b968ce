/*
 * Stand-in for a Google Maps marker icon (see maps.MapView): the drawable it shows.
 */
package com.google.android.gms.maps.model;

public class a_2 {
    public final int resourceId;

    a_2(int resourceId) {
        this.resourceId = resourceId;
    }
}
