/*
 * Stand-in for the Google Maps marker options (see maps.MapView).
 */
package com.google.android.gms.maps.model;

public class i {
    LatLng position;
    String title;
    String snippet;
    a_2 icon;
    boolean visible = true;

    public i a(LatLng position) {
        this.position = position;
        return this;
    }

    // title
    public i b(String title) {
        this.title = title;
        return this;
    }

    // snippet
    public i a(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public i a(a_2 icon) {
        this.icon = icon;
        return this;
    }

    public i a(boolean visible) {
        this.visible = visible;
        return this;
    }
}
