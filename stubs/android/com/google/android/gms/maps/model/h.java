/*
 * Stand-in for a Google Maps marker (see maps.MapView).
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.c_2;

public class h {
    private final c_2 map;
    private LatLng position;
    private String title;
    private final String snippet;
    public a_2 icon;
    public boolean visible;

    public h(c_2 map, i options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.visible = options.visible;
    }

    // getPosition
    public LatLng a() {
        return position;
    }

    // getSnippet
    public String b() {
        return snippet;
    }

    // getTitle
    public String c() {
        return title;
    }

    public void a(LatLng position) {
        this.position = position;
    }

    // setTitle
    public void a(String title) {
        this.title = title;
    }

    public void a(a_2 icon) {
        this.icon = icon;
    }

    public void a(boolean visible) {
        this.visible = visible;
    }

    // showInfoWindow
    public void d() {
        map.showInfoWindow(this);
    }
}
