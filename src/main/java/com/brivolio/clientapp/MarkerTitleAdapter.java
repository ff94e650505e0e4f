/*
 * Supplies the whole info window of a map marker, a layout that shows only the marker's title.
 */
package com.brivolio.clientapp;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * The map's info windows: the marker's title.
 */
public class MarkerTitleAdapter implements GoogleMap.InfoWindowAdapter {
    private LayoutInflater mInflater;

    public MarkerTitleAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // A fresh view on each call, showing the title of the marker asked for.
        View view = mInflater.inflate(R.layout.marker_title, null);
        ((TextView) view.findViewById(R.id.text_view_marker_title)).setText(marker.getTitle());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The map asks for contents only when getInfoWindow returns null, which it never does
        // here.
        return null;
    }
}
