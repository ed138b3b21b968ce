/*
 * Stand-in for the Google Maps ready callback (see MapView).
 */
package com.google.android.gms.maps;

public interface e_2 {
    void a(c_2 map);
}
