/*
 * Stand-in for the Google Maps line options (see maps.MapView).
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public class l {
    public final List<LatLng> points = new ArrayList<>();
    public float width = 10f;
    public int color = 0xff000000;

    public l a(LatLng point) {
        points.add(point);
        return this;
    }

    public l a(float width) {
        this.width = width;
        return this;
    }

    public l a(int color) {
        this.color = color;
        return this;
    }
}
