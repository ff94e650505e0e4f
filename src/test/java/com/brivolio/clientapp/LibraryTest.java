/*
 * Robolectric tests for the helpers in Utils, PersonalData, PictureMng, RestaurantDB parsing and
 * SwipeGestureDetector. They run under the default runner, so the app counts as the white-label
 * build here. setUp clears shared state through TestSupport.reset, so saved preferences, files and
 * singletons do not leak between tests. Network-backed helpers run against StubServer and the URL
 * held in the clientapp.maps_base_url system property.
 */
package com.brivolio.clientapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.MotionEvent;

import com.brivolio.clientapp.EventMng.EventMng;
import com.brivolio.clientapp.EventMng.MyEvent;
import com.brivolio.clientapp.Restaurant.OpenHourDB;
import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Fresh application object for each test, used as the Context for every helper call.
     */
    Application mApp;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the first result's formatted_address from a geocoding answer, so assertions can
     * compare a single string.
     */
    static String place(JsonObject geocode) {
        return geocode.getAsJsonArray("results").get(0).getAsJsonObject().get("formatted_address").getAsString();
    }

    /**
     * Minutes can run past one day and still read as a clock time. For example, 1530 minus 1440 is
     * 90, which reads as 01:30, and 1380 reads as 23:00. The device's TIME_12_24 setting picks
     * 24-hour or AM/PM output, and 750 minutes reads as 12:30 PM.
     */
    @Test
    public void openHoursReadInTheDevicesClockWithMinutesPastMidnightWrapped() {
        FacebookSdk.sdkInitialize(mApp);
        OpenHourDB hours = new Gson().fromJson("{\"opening_minute\": 1530, \"closing_minute\": 1380}", OpenHourDB.class);
        // The format is read from the system setting on each call, so changing it between calls
        // changes the output of the same OpenHourDB.
        Settings.System.putString(mApp.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("01:30 - 23:00", Utils.GetOpenHoursReadable(hours));
        Settings.System.putString(mApp.getContentResolver(), Settings.System.TIME_12_24, "12");
        assertEquals("01:30 AM - 11:00 PM", Utils.GetOpenHoursReadable(hours));
        OpenHourDB noonHour = new Gson().fromJson("{\"opening_minute\": 690, \"closing_minute\": 750}", OpenHourDB.class);
        assertEquals("11:30 AM - 12:30 PM", Utils.GetOpenHoursReadable(noonHour));
    }

    /**
     * The map thumbnail must have the requested pixel count, 640 by 480. The teaser is fetched
     * from the stub server, whose image is 64 pixels wide.
     */
    @Test
    public void imagesComeFromTheMapAndPictureServers() throws Exception {
        Bitmap map = Utils.getGoogleMapThumbnail(mApp, 48.1, 11.5, 640, 480);
        assertEquals(640 * 480, map.getWidth() * map.getHeight());
        Bitmap teaser = Utils.getImageFromUrl(mApp, StubServer.start() + "/cdn/teaser_r1.png");
        assertEquals(64, teaser.getWidth());
    }

    /**
     * An address whose place cannot be found is looked up again within the given country. The same
     * vague text therefore resolves to a German or an Austrian street depending on the country
     * code. A failed connection returns null and sends a broadcast.
     */
    @Test
    public void geocodingRetriesAVagueAddressWithinTheCountryAndTellsAFailedConnection() {
        assertEquals("Marienplatz 1, 80331 München, Germany", place(Utils.getLocationInfo(mApp, "Marienplatz 1, München", "DE")));
        assertEquals("Hauptstrasse 5, 10827 Berlin, Germany", place(Utils.getLocationInfo(mApp, "Hauptstrasse 5, Nowhere, Germany", "DE")));
        assertEquals("Hauptstrasse 5, 1010 Wien, Austria", place(Utils.getLocationInfo(mApp, "Hauptstrasse 5, Nowhere, Germany", "AT")));

        String mapsBaseUrl = System.getProperty("clientapp.maps_base_url");
        // Pointing the maps base URL at a path that does not exist simulates a failed lookup. The
        // finally block restores it so later tests reach the stub again.
        System.setProperty("clientapp.maps_base_url", mapsBaseUrl + "missing/");
        try {
            assertNull(Utils.getLocationInfo(mApp, "Marienplatz 1", "DE"));
            assertEquals("com.brivolio.clientapp.GET_ADDRESS_CONNECTION_ERROR", shadowOf(mApp).getBroadcastIntents().get(0).getAction());
        } finally {
            System.setProperty("clientapp.maps_base_url", mapsBaseUrl);
        }
    }

    /**
     * A latitude of 0 is a valid place when the longitude is not also 0. Only 0,0 and an empty
     * results array give null.
     */
    @Test
    public void latLongKeepsPlacesOnTheEquatorAndGivesNullForNoLocation() {
        String answer = "{\"results\": [{\"geometry\": {\"location\": {\"lat\": %s, \"lng\": %s}}}]}";
        LatLng onEquator = Utils.getLatLong(JsonParser.parseString(String.format(answer, 0, 32.5)).getAsJsonObject());
        assertEquals(32.5, onEquator.longitude, 0);
        assertNull(Utils.getLatLong(JsonParser.parseString(String.format(answer, 0, 0)).getAsJsonObject()));
        assertNull(Utils.getLatLong(JsonParser.parseString("{\"results\": []}").getAsJsonObject()));
    }

    /**
     * The favorite flag is false on a fresh install and true once set. isWLA is true under this
     * runner. For distances, 5000 is shown as 3.1 mi for en_US (5000 / 1609.344 ≈ 3.107) and as
     * 5.0 km for de_DE.
     */
    @Test
    public void appFactsAndTheFavoriteFlag() {
        assertFalse(Utils.GetUserChoseFavorite(mApp));
        Utils.SetUserChoseFavorite(mApp);
        assertTrue(Utils.GetUserChoseFavorite(mApp));
        assertTrue(Utils.isWLA(mApp));
        assertEquals("Grab and Go 1.0.158", Utils.GetApplicationName(mApp) + " " + Utils.GetAppVersion(mApp));
        assertEquals("3.1 mi", Utils.GetDistanceLocalized("en_US", 5000));
        assertEquals("5.0 km", Utils.GetDistanceLocalized("de_DE", 5000));
    }

    /**
     * deleteInstance drops the singleton, so the next getInstance must read the values back from
     * storage. This proves they were saved and not just held in memory.
     */
    @Test
    public void personalDataIsKeptAndAFreshInstallIsNotStarted() {
        PersonalData data = PersonalData.getInstance(mApp);
        assertFalse(data.GetAppIsStarted());
        data.SaveFirstName("Ada");
        data.SaveLastName("Lovelace");
        data.SaveEmail("ada@example.org");
        data.SavePhone("+44 1");
        data.SetAppIsStarted(true);
        PersonalData.deleteInstance();
        data = PersonalData.getInstance(mApp);
        assertEquals("Ada Lovelace ada@example.org +44 1 true",
                data.GetFirstName() + " " + data.GetLastName() + " " + data.GetEmail() + " " + data.GetPhone() + " " + data.GetAppIsStarted());
    }

    /**
     * Both saves announce RESTAURANT_THEME_IMAGE_LOADED, so the counter reaches 2. A null bitmap
     * still returns true and leaves r2 with a teaser. The r1 teaser read back keeps its 8-pixel
     * width.
     */
    @Test
    public void aTeaserIsSavedOnceReadBackAndAnnounced() {
        AtomicInteger loaded = new AtomicInteger();
        EventMng.getInstance(mApp).AddEvent(new MyEvent("RESTAURANT_THEME_IMAGE_LOADED", param -> loaded.incrementAndGet()));
        assertFalse(PictureMng.HasTeasePicture(mApp, "r1"));
        assertNull(PictureMng.GetTeasePicture(mApp, "r1"));

        Bitmap picture = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        assertTrue(PictureMng.SaveTeaserPicture(mApp, "r1", picture, "teaser_r1.png"));
        assertTrue(PictureMng.SaveTeaserPicture(mApp, "r2", null, "teaser_r1.png"));
        assertEquals(2, loaded.get());
        assertTrue(PictureMng.HasTeasePicture(mApp, "r2"));
        assertEquals(8, PictureMng.GetTeasePicture(mApp, "r1").getWidth());
    }

    /**
     * Template for a restaurant whose %s fills the brivolio field. One teaser has density 2 and
     * the theme has density 1, so the tablet test can tell the two apart.
     */
    static final String RESTAURANT = "{\"id\": 5, \"uid\": \"u5\", \"brivolio\": \"%s\", \"pictures\": {"
            + "\"native_teaser\": {\"filename\": \"t.jpg\", \"density\": 2}, \"native_theme\": {\"filename\": \"h.jpg\", \"density\": 1}}}";

    /**
     * On a phone the picture names pass through unchanged, and the sales tax type defaults to
     * GROSS. The brivolio field works like this: REVIEW means shown and in review, NO means hidden
     * and not in review, and a missing field means shown and not in review.
     */
    @Test
    public void aRestaurantParsesFromJsonWithItsPictureNamesAndDefaults() {
        RestaurantDB restaurant = new Gson().fromJson(String.format(RESTAURANT, "REVIEW"), RestaurantDB.class);
        assertEquals("u5 t.jpg h.jpg GROSS", restaurant.GetUID() + " " + restaurant.GetPicturesUrlHash(mApp).get("native_teaser")
                + " " + restaurant.GetPicturesUrlHash(mApp).get("native_theme") + " " + restaurant.GetSalesTaxType());
        assertTrue(restaurant.ShowInBrivolio() && restaurant.IsInReview());
        RestaurantDB hidden = new Gson().fromJson(String.format(RESTAURANT, "NO"), RestaurantDB.class);
        assertFalse(hidden.ShowInBrivolio() || hidden.IsInReview());
        RestaurantDB unmarked = new Gson().fromJson("{\"id\": 6}", RestaurantDB.class);
        assertTrue(unmarked.ShowInBrivolio() && !unmarked.IsInReview());
    }

    /**
     * With the sw600dp qualifier, only the density-2 teaser gets the _d2 suffix. The density-1
     * theme keeps its plain name.
     */
    @Test
    @Config(qualifiers = "sw600dp")
    public void aTabletGetsTheHighDensityPicturesOnly() {
        RestaurantDB restaurant = new Gson().fromJson(String.format(RESTAURANT, "YES"), RestaurantDB.class);
        assertEquals("t_d2.jpg h.jpg", restaurant.GetPicturesUrlHash(mApp).get("native_teaser") + " " + restaurant.GetPicturesUrlHash(mApp).get("native_theme"));
    }

    /**
     * A leftward fling (x from 300 to 100) calls the delegate. A rightward one is consumed but
     * calls nothing. A move that is as much vertical as horizontal is rejected, so the counter
     * stays at 1.
     */
    @Test
    public void onlyALeftSwipeCallsTheDelegate() {
        AtomicInteger swiped = new AtomicInteger();
        SwipeGestureDetector detector = new SwipeGestureDetector(mApp, param -> swiped.incrementAndGet());
        MotionEvent start = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0);
        assertTrue(detector.onFling(start, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0), -1000, 0));
        assertEquals(1, swiped.get());
        assertTrue(detector.onFling(start, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 100, 0), 1000, 0));
        assertFalse(detector.onFling(start, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0), -1000, 0));
        assertEquals(1, swiped.get());
    }
}
