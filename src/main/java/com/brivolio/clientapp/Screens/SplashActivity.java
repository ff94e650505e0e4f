/*
 * Starts the app by settling on a reference location and fetching the restaurants near it. If the
 * reference is the device's position and location permission is missing, the permission is
 * requested first and loading continues once the answer arrives. loadRestaurants stores the parsed
 * list in ClientLocalDatabaseMng before opening the restaurant list. With no location at all, it
 * opens the address chooser instead.
 */
package com.brivolio.clientapp.Screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.brivolio.clientapp.Address;
import com.brivolio.clientapp.AddressMng;
import com.brivolio.clientapp.ClientLocalDatabaseMng;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.RequestMethod;
import com.brivolio.clientapp.RestClient;
import com.brivolio.clientapp.RestResponse;
import com.brivolio.clientapp.RestTask;
import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.brivolio.clientapp.Utils;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The launcher: loads the restaurants near the reference location (the chosen address, else the
 * device's location) and opens the restaurant list; with no location it opens the address choice.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Request code passed with the location permission request.
     */
    private final int REQUEST_CODE_ASK_LOCATION_PERMISSION = 124;
    private TextView mMessageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(getApplicationContext());

        // A bare TextView is the whole screen. It shows the app name while loading and is reused
        // to show the failure message.
        mMessageTextView = new TextView(this);
        mMessageTextView.setText(R.string.app_name);
        setContentView(mMessageTextView);

        // The permission only matters when the reference is the device's own location. With a
        // chosen address, loading starts at once with no prompt.
        if (!AddressMng.getInstance(this).GetReferenceLocationIsAddress()
                && checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_LOCATION_PERMISSION);
        } else {
            loadRestaurants();
        }
    }

    // Granted or not: without the permission there is no device location, so the address is asked
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        loadRestaurants();
    }

    /**
     * Picks the coordinates in one of two ways. If the reference is an address, it uses that
     * stored address's latitude and longitude; otherwise it uses AddressMng's current device
     * location. A null location means neither source is available.
     */
    private void loadRestaurants() {
        AddressMng addressMng = AddressMng.getInstance(this);
        LatLng location;
        if (addressMng.GetReferenceLocationIsAddress()) {
            Address address = addressMng.GetAddress(addressMng.GetCurrentAddressName());
            location = new LatLng(address.GetLatitude(), address.GetLongitude());
        } else {
            location = addressMng.GetCurrentLocation();
        }

        // finish removes the splash, so pressing back from the address chooser does not land on an
        // empty splash screen.
        if (location == null) {
            startActivity(new Intent(this, AddressChooseActivity.class));
            finish();
            return;
        }

        RestClient restClient = new RestClient(this);
        // The coordinates go into the query string as plain doubles. For example, 48.1372 and
        // 11.5756 give "clientapp/restaurants/?latitude=48.1372&longitude=11.5756" after the base
        // URL.
        restClient.SetUrl(Utils.getApiBaseUrl() + "clientapp/restaurants/?latitude=" + location.latitude + "&longitude=" + location.longitude);
        new RestTask(this) {
            @Override
            protected void onPostExecute(RestResponse response) {
                // Any status other than 200 leaves the user on the splash with the failure text.
                // There is no retry or navigation here.
                if (response.mCode != 200) {
                    mMessageTextView.setText(mResMng.GetString(R.string.screen_splash_load_failed, "screen_splash_load_failed"));
                    return;
                }
                // The TypeToken carries the full generic type to Gson, so each element is parsed
                // as a RestaurantDB rather than a generic map.
                ArrayList<RestaurantDB> restaurants = new Gson().fromJson(response.mResponse, new TypeToken<ArrayList<RestaurantDB>>(){}.getType());
                // The list is stored before the list screen starts, because that screen reads the
                // restaurants from this store.
                ClientLocalDatabaseMng.getInstance(SplashActivity.this, false).SetRestaurantList(restaurants);

                // CLEAR_TOP drops any copy of the list screen already in the back stack above its
                // existing instance. finish then removes the splash.
                startActivity(new Intent(SplashActivity.this, RestaurantListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }.execute(restClient, RequestMethod.GET);
    }
}
