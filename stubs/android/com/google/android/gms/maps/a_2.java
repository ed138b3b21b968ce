/*
 * Stand-in for a Google Maps camera update (see MapView): a new target, with a new zoom or the
 * current one, or a whole camera position.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class a_2 {
    private final CameraPosition position;
    private final LatLng target;
    private final Float zoom;

    a_2(CameraPosition position, LatLng target, Float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    CameraPosition apply(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition(target, zoom != null ? zoom : current.c, current.d, current.e);
    }
}
