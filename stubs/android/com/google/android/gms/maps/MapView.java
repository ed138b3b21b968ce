/*
 * Stand-in for the Google Maps view, a renderer backed by Google Play services, which this host
 * lacks. A plain layout that holds one map (c_2) as state and draws no tiles; it shows the info
 * window that a marker opens, and a click on it is a click on the map at the camera's target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public final c_2 map = new c_2(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // onCreate
    public void a(Bundle savedInstanceState) {
    }

    // onDestroy
    public void a() {
    }

    // onLowMemory
    public void b() {
    }

    // onPause
    public void c() {
    }

    // onResume
    public void d() {
    }

    // hands the map to the callback once it is ready, on the main thread
    public void a(final e_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(map);
            }
        });
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.click();
        // Always true, whereas View.performClick reports whether a click listener ran.
        return true;
    }
}
