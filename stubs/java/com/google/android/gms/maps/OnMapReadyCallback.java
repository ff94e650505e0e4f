/* Stand-in for Google Maps (Play services), which cannot run on this machine: no tiles are drawn. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
