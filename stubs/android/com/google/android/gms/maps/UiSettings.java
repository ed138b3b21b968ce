/*
 * Stand-in for the Google Maps UI settings (see MapView).
 */
package com.google.android.gms.maps;

public class UiSettings {
    public boolean zoomControlsEnabled;

    // setZoomControlsEnabled
    public void a(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
