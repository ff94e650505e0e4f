/* Stand-in for Google Maps (Play services), which cannot run on this machine: no tiles are drawn. */
package com.google.android.gms.maps.model;

/** A marker icon: the drawable resource it comes from. */
public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
