/*
 * Lists a current-location entry followed by the saved address names in sorted order, and lets the
 * user add an address by looking up the typed text. Choosing an entry stores it through AddressMng
 * as the current address, or clears it for current location, then starts SplashActivity and closes
 * this screen. The lookup result is saved as an Address under the typed text, so typing a name
 * that already exists replaces its address.
 */
package com.brivolio.clientapp.Screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivolio.clientapp.Address;
import com.brivolio.clientapp.AddressMng;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The reference location: "current location" or a saved address. A typed address is looked up and
 * saved under the text typed; choosing an entry reloads the restaurants for it through the start.
 */
public class AddressChooseActivity extends BaseActivity {
    private AddressMng mAddressMng;
    /**
     * Backs the list view; index 0 is always the current-location label, so saved names start at
     * index 1.
     */
    private ArrayList<String> mEntries = new ArrayList<>();
    private ArrayAdapter<String> mEntriesAdapter;

    /**
     * Shows a toast while this screen is alive whenever a GET_ADDRESS_CONNECTION_ERROR broadcast
     * arrives.
     */
    private BroadcastReceiver mConnectionErrorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(AddressChooseActivity.this, mResMng.GetString(R.string.screen_address_connection_error, "screen_address_connection_error"), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before mResMng is used, since BaseActivity sets it there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_choose);
        ((TextView) findViewById(R.id.text_view_screen_title)).setText(mResMng.GetString(R.string.left_drawer_menu_address, "left_drawer_menu_address"));
        ((EditText) findViewById(R.id.edit_text_address)).setHint(mResMng.GetString(R.string.screen_address_hint, "screen_address_hint"));
        ((Button) findViewById(R.id.button_add_address)).setText(mResMng.GetString(R.string.screen_address_add, "screen_address_add"));

        mAddressMng = AddressMng.getInstance(this);
        mEntriesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mEntries);
        ListView addressListView = findViewById(R.id.list_view_choose);
        addressListView.setAdapter(mEntriesAdapter);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first entry is the device's current location
                mAddressMng.SetCurrentAddressName(position == 0 ? null : mEntries.get(position));
                startActivity(new Intent(AddressChooseActivity.this, SplashActivity.class));
                finish();
            }
        });
        reloadEntries();

        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(mConnectionErrorReceiver, new IntentFilter("com.brivolio.clientapp.GET_ADDRESS_CONNECTION_ERROR"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mConnectionErrorReceiver);
        super.onDestroy();
    }

    public void onClickAddAddress(View v) {
        String typedAddress = ((EditText) findViewById(R.id.edit_text_address)).getText().toString().trim();
        // Passes the device locale's country code along with the text, which was trimmed of
        // surrounding spaces.
        JsonObject locationInfo = Utils.getLocationInfo(this, typedAddress, Locale.getDefault().getCountry());
        if (locationInfo == null) {
            // The connection error broadcast tells the user
            return;
        }

        LatLng latLng = Utils.getLatLong(locationInfo);
        if (latLng == null) {
            Toast.makeText(this, mResMng.GetString(R.string.screen_address_not_found, "screen_address_not_found"), Toast.LENGTH_SHORT).show();
            return;
        }

        // Reads formatted_address of the first entry in results, the same response that gave the
        // coordinates; for example, a short typed name is stored together with the full address
        // the service returned.
        String foundAddress = locationInfo.getAsJsonArray("results").get(0).getAsJsonObject().get("formatted_address").getAsString();
        mAddressMng.SaveAddress(typedAddress, new Address(foundAddress, latLng.latitude, latLng.longitude));
        reloadEntries();
    }

    /**
     * Rebuilt in place because the adapter keeps a reference to mEntries; notifyDataSetChanged
     * then redraws the list.
     */
    private void reloadEntries() {
        mEntries.clear();
        mEntries.add(mResMng.GetString(R.string.screen_address_current_location, "screen_address_current_location"));
        mEntries.addAll(mAddressMng.GetAddressNames());
        mEntriesAdapter.notifyDataSetChanged();
    }
}
