/*
 * Stand-in for the Google Maps camera position (see maps.MapView): b the target, c the zoom,
 * d the bearing, e the tilt.
 */
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng b;
    public final float c;
    public final float d;
    public final float e;

    public CameraPosition(LatLng target, float zoom, float bearing, float tilt) {
        // Values are kept as given, while the real class rejects a null target or a tilt outside 0
        // to 90 and wraps the bearing.
        this.b = target;
        this.c = zoom;
        this.d = bearing;
        this.e = tilt;
    }

    // builder
    public static class a_2 {
        private LatLng target;
        private float zoom;
        private float bearing;
        private float tilt;

        public a_2 a(LatLng target) {
            this.target = target;
            return this;
        }

        public a_2 c(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public a_2 a(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public a_2 b(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public CameraPosition a() {
            return new CameraPosition(target, zoom, bearing, tilt);
        }
    }
}
