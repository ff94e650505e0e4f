/* Stand-in for Google Maps (Play services), which cannot run on this machine: no tiles are drawn. */
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap mMap;
    private final MarkerOptions mOptions;
    private View mInfoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        mMap = map;
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.mPosition;
    }

    public String getTitle() {
        return mOptions.mTitle;
    }

    public BitmapDescriptor getIcon() {
        return mOptions.mIcon;
    }

    /** Asks the map's info-window adapter for the view to show above the marker. */
    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = mMap.getInfoWindowAdapter();
        if (adapter != null) {
            mInfoWindow = adapter.getInfoWindow(this);
            if (mInfoWindow == null) {
                mInfoWindow = adapter.getInfoContents(this);
            }
        }
    }

    public View getInfoWindow() {
        return mInfoWindow;
    }
}
