/*
 * Stand-in for the Google Maps map (see MapView): keeps markers, polylines, the camera, the map
 * type, the info-window adapter and the click listener as state.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.h;
import com.google.android.gms.maps.model.i;
import com.google.android.gms.maps.model.l;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    // callback of a camera move: j() when it has finished, f() when it was cancelled
    public interface a_2 {
        void j();

        void f();
    }

    // gives the view of a marker's info window: a() the whole window, or null to fill the
    // default frame with b()
    public interface b_2 {
        View a(h marker);

        View b(h marker);
    }

    // map click listener
    public interface c_3 {
        void a(LatLng latLng);
    }

    public final List<h> markers = new ArrayList<>();
    public final List<l> polylines = new ArrayList<>();
    public int mapType = 1;
    public boolean myLocationEnabled;
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0, 0);
    private b_2 infoWindowAdapter;
    private c_3 clickListener;

    c_2(MapView view) {
        this.view = view;
    }

    // setMyLocationEnabled
    public void a(boolean enabled) {
        myLocationEnabled = enabled;
    }

    // setMapType
    public void a(int type) {
        mapType = type;
    }

    // getUiSettings
    public UiSettings d() {
        return uiSettings;
    }

    // addMarker
    public h a(i options) {
        h marker = new h(this, options);
        markers.add(marker);
        return marker;
    }

    // addPolyline
    public void a(l options) {
        // Stores the options object itself and returns nothing, whereas the real addPolyline
        // returns a Polyline.
        polylines.add(options);
    }

    // clear: removes every marker, polyline and open info window
    public void a() {
        markers.clear();
        polylines.clear();
        view.removeAllViews();
    }

    // animateCamera: the stand-in moves at once
    public void a(com.google.android.gms.maps.a_2 update) {
        camera = update.apply(camera);
    }

    public void a(com.google.android.gms.maps.a_2 update, int durationMs, a_2 callback) {
        camera = update.apply(camera);
        // j() runs before this returns and f() never runs, while the real map calls back after the
        // animation.
        if (callback != null) {
            callback.j();
        }
    }

    // moveCamera
    public void b(com.google.android.gms.maps.a_2 update) {
        camera = update.apply(camera);
    }

    // getCameraPosition
    public CameraPosition b() {
        return camera;
    }

    // stopAnimation: the camera never animates here
    public void c() {
    }

    // setInfoWindowAdapter
    public void a(b_2 adapter) {
        infoWindowAdapter = adapter;
    }

    // setOnMapClickListener
    public void a(c_3 listener) {
        clickListener = listener;
    }

    void click() {
        if (clickListener != null) {
            clickListener.a(camera.b);
        }
    }

    public void showInfoWindow(h marker) {
        // Without an adapter nothing is shown, unlike the real map's default title-and-snippet
        // window.
        if (infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.a(marker);
        if (window == null) {
            window = infoWindowAdapter.b(marker);
        }
        view.removeAllViews();
        if (window != null) {
            view.addView(window);
        }
    }
}
