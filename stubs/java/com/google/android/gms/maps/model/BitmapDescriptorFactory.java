/* Stand-in for Google Maps (Play services), which cannot run on this machine: no tiles are drawn. */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
