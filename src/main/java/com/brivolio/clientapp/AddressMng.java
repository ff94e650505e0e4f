package com.brivolio.clientapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The reference location of the restaurant search: a saved address that the user chose, else the
 * device's current location. Addresses are kept on the device by name.
 */
public class AddressMng {

    private static AddressMng mInstance = null;
    private Context mContext;
    private SharedPreferences mAddressPrefs;
    private SharedPreferences mClientAppPrefs;

    private AddressMng(Context context) {
        mContext = context.getApplicationContext();
        mAddressPrefs = mContext.getSharedPreferences("AddressDataFile", Context.MODE_PRIVATE);
        mClientAppPrefs = mContext.getSharedPreferences(Utils.CLIENT_APP_PREFS, Context.MODE_PRIVATE);
    }

    public static AddressMng getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AddressMng(context);
        }
        return mInstance;
    }

    public Boolean GetReferenceLocationIsAddress() {
        return GetCurrentAddressName() != null;
    }

    public String GetCurrentAddressName() {
        return mClientAppPrefs.getString("current_address", null);
    }

    // null makes the device's current location the reference location
    public void SetCurrentAddressName(String name) {
        mClientAppPrefs.edit().putString("current_address", name).commit();
    }

    public Address GetAddress(String name) {
        return new Gson().fromJson(mAddressPrefs.getString(name, "null"), Address.class);
    }

    public void SaveAddress(String name, Address address) {
        mAddressPrefs.edit().putString(name, new Gson().toJson(address)).commit();
    }

    public ArrayList<String> GetAddressNames() {
        ArrayList<String> names = new ArrayList<>(mAddressPrefs.getAll().keySet());
        Collections.sort(names);
        return names;
    }

    // The device's last known location, or null when there is none or no permission to read it
    public LatLng GetCurrentLocation() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null) {
                    return new LatLng(location.getLatitude(), location.getLongitude());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return null;
    }
}
