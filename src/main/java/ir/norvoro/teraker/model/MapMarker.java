/*
 * A mutable pair. Both fields are public, and here only the constructor sets them.
 */
package ir.norvoro.teraker.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point of a drawn route with the title its marker shows there.
 */
public class MapMarker {
    public LatLng position;
    public String title;

    public MapMarker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }
}
