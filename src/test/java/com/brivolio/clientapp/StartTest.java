/*
 * Tests the launcher's three outcomes under Robolectric with the stub server. First, it loads the
 * restaurants around the device, sorts them nearest first and opens the list. Second, a denied
 * location permission sends the user to the address choice. Third, a failed load ends with a
 * message on the splash screen.
 */
package com.brivolio.clientapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.brivolio.clientapp.Screens.AddressChooseActivity;
import com.brivolio.clientapp.Screens.RestaurantListActivity;
import com.brivolio.clientapp.Screens.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void loadsTheRestaurantsNearTheDeviceNearestFirstAndOpensTheList() throws Exception {
        AppHost.setDeviceLocation(48.1372, 11.5756);
        RestaurantListActivity list = AppHost.launch();
        StringBuilder names = new StringBuilder();
        for (RestaurantDB restaurant : ClientLocalDatabaseMng.getInstance(list, false).GetRestaurantList()) {
            // Dividing by 100 and rounding gives hundreds of metres, for example 2700 m becomes
            // 27, so 0 means less than 50 m.
            names.append(restaurant.GetName()).append(" ").append(Math.round(restaurant.GetDistance() / 100)).append(";");
        }
        assertEquals("Grab and Go Marienplatz 0;Grab and Go Schwabing 27;Grab and Go Sendling 30;", names.toString());
    }

    @Test
    public void asksForTheLocationAndWithoutOneOpensTheAddressChoice() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // 124 has to match the request code the splash screen uses; the test hard-codes it.
        splash.onRequestPermissionsResult(124, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(AddressChooseActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadSaysSo() throws Exception {
        String apiBaseUrl = System.getProperty("clientapp.api_base_url");
        // Appending "missing/" points every request at a path the stub server does not serve;
        // finally restores the base URL for later tests.
        System.setProperty("clientapp.api_base_url", apiBaseUrl + "missing/");
        try {
            AppHost.setDeviceLocation(48.1372, 11.5756);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TextView message = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
            // The message starts as "Grab and Go", so a changed text means the load has finished;
            // idleUntil gives up after 10 s.
            TestSupport.idleUntil(() -> !message.getText().toString().equals("Grab and Go"));
            assertEquals("The restaurants could not be loaded.", message.getText().toString());
        } finally {
            System.setProperty("clientapp.api_base_url", apiBaseUrl);
        }
    }
}
