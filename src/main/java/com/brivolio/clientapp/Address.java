/*
 * A value object that AddressMng turns into JSON with Gson, saves under the address name and reads
 * back; the JSON keys come from the SerializedName annotations, not from the field names.
 */
package com.brivolio.clientapp;

import com.google.gson.annotations.SerializedName;

/**
 * A saved address and where it is.
 */
public class Address {
    @SerializedName("address")
    private String mAddress;

    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    public Address(String address, double latitude, double longitude) {
        mAddress = address;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String GetAddress() { return mAddress; }

    public double GetLatitude() { return mLatitude; }

    public double GetLongitude() { return mLongitude; }
}
