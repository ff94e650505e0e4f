/*
 * Drives the restaurant list screen under Robolectric against the stub server. setUp clears the
 * app singletons, sets a device location and follows the launcher until it opens the list. Each
 * test then pokes that screen and reads back what it produced: view visibility and texts, the stub
 * map's markers, camera and padding, the URLs and history of the shadowed web view, requested
 * permissions and started intents. Order matters in setUp, since the launcher reads the location
 * and the database during launch.
 */
package com.brivolio.clientapp.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolio.clientapp.ClientLocalDatabaseMng;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.TestSupport;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

/** The white-label build's list screen, opened by the start near the stub's chain. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantListTest {
    /**
     * The screen that launch reached; after the filter is applied the activity is rebuilt, so this
     * reference goes stale.
     */
    RestaurantListActivity mList;

    /**
     * TestSupport.reset must come first so no singleton from an earlier test survives. The
     * location must be set before launch, because with it the launcher goes on to this list, while
     * StartTest shows a denied permission leads to the address choice instead.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        AppHost.setDeviceLocation(48.1372, 11.5756);
        mList = AppHost.launch();
    }

    /**
     * A missing id gives a null view and then a NullPointerException, which fails the test rather
     * than returning an empty string.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Rows come nearest first, and each row's status text comes from the stub server's data.
     */
    @Test
    public void showsTheChainNearestFirstAndTheMapHasYouAreHereTheSelectedAndTheOthers() {
        ViewGroup rows = mList.findViewById(R.id.layout_wl_chain);
        // With the chain rows shown, the card list stays hidden.
        assertEquals(View.GONE, mList.findViewById(R.id.recycler_view).getVisibility());
        String[] expected = {"Grab and Go Marienplatz|Open", "Grab and Go Schwabing|Preorder", "Grab and Go Sendling|Closed"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(rows.getChildAt(i), R.id.text_view_name) + "|" + text(rows.getChildAt(i), R.id.text_view_restaurant_offline));
        }
        // StartTest rounds Schwabing to 27 hundred metres, shown here with one decimal as 2.7 km.
        assertEquals("2.7 km", text(rows.getChildAt(1), R.id.text_view_distance));

        List<Marker> markers = mList.mMap.getMarkers();
        // One "You are here" marker plus one marker per restaurant gives 4 for three restaurants.
        assertEquals(4, markers.size());
        assertEquals("You are here", markers.get(0).getTitle());
        assertEquals(R.drawable.pin_red_48, markers.get(0).getIcon().resourceId);
        // The stub Marker holds an info window only after showInfoWindow has asked the adapter, so
        // this also proves the screen opened it.
        assertEquals("You are here", ((TextView) markers.get(0).getInfoWindow()).getText().toString());
        assertEquals("Grab and Go Marienplatz", markers.get(1).getTitle());
        assertEquals(R.drawable.pin_green_48, markers.get(3).getIcon().resourceId);
        // The 0.0001 tolerance accepts any latitude from 48.1372 to 48.1374.
        assertEquals(48.1373, mList.mMap.getCamera().target.latitude, 0.0001);
        // Padding is kept as left, top, right, bottom, so index 0 is the left padding.
        assertEquals(128, mList.mMap.getPadding()[0]);
    }

    @Test
    public void aChainRowWithMenuAndReservationOffersBothAndEachOpensTheOrderingPage() {
        ViewGroup rows = mList.findViewById(R.id.layout_wl_chain);
        View both = rows.getChildAt(0);
        // Tapping a row that offers both options opens its button strip instead of loading a page.
        both.performClick();
        assertEquals(View.VISIBLE, both.findViewById(R.id.layout_buttons).getVisibility());

        both.findViewById(R.id.text_view_see_menu).performClick();
        String url = shadowOf(mList.mContentWebView).getLastLoadedUrl();
        // The query carries fixed client parameters, including client_version, so a change of app
        // version breaks this match.
        assertTrue(url, url.endsWith("/widget/?restaurant_uid=r1&language_code=en&client=brivolio&client_platform=android"
                + "&source=android_branded&branded=true&client_version=1.0.158"));
        // The loader stays visible until the page reports itself through ShowWebView.
        assertEquals(View.VISIBLE, mList.findViewById(R.id.layout_web_loader).getVisibility());

        both.findViewById(R.id.text_view_table_reservation).performClick();
        assertTrue(shadowOf(mList.mContentWebView).getLastLoadedUrl().endsWith("&reservation=true"));

        // The test expects the second row to load r2's page with reservation=true, with no buttons
        // opened. It also expects the first row's strip to close.
        rows.getChildAt(1).performClick();
        assertEquals(View.GONE, both.findViewById(R.id.layout_buttons).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.layout_buttons).getVisibility());
        url = shadowOf(mList.mContentWebView).getLastLoadedUrl();
        assertTrue(url, url.contains("restaurant_uid=r2&") && url.endsWith("&reservation=true"));
    }

    @Test
    public void thePageShowsAndClosesItselfBackGoesBackInItAndItCallsTheRestaurant() {
        // The page's calls take effect only once the main looper runs, hence the idle before
        // checking.
        mList.mRestaurantWebInterface.ShowWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, mList.mContentWebView.getVisibility());
        assertEquals(View.GONE, mList.findViewById(R.id.layout_web_loader).getVisibility());

        // Two history entries make back navigation possible inside the page, so back goes back one
        // step there and does not leave the screen.
        shadowOf(mList.mContentWebView).pushEntryToHistory("menu");
        shadowOf(mList.mContentWebView).pushEntryToHistory("cart");
        mList.onBackPressed();
        assertEquals(1, shadowOf(mList.mContentWebView).getGoBackInvocations());
        mList.mRestaurantWebInterface.HideWebView();
        // One second of looper time lets delayed messages run; a plain idle runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, mList.mContentWebView.getVisibility());

        // CallRestaurant dials the selected restaurant, so one must be selected first; here it is
        // the nearest, Marienplatz.
        ClientLocalDatabaseMng.getInstance(mList, false).SetSelectedRestaurant(ClientLocalDatabaseMng.getInstance(mList, false).GetRestaurantList().get(0));
        mList.mRestaurantWebInterface.CallRestaurant();
        assertNotNull(shadowOf(mList).getLastRequestedPermission());
        assertEquals(RestaurantListActivity.REQUEST_CODE_ASK_PERMISSIONS, shadowOf(mList).getLastRequestedPermission().requestCode);
        // Robolectric does not answer the permission request, so the test grants it and delivers
        // the result itself with the same request code.
        shadowOf(mList.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        mList.onRequestPermissionsResult(RestaurantListActivity.REQUEST_CODE_ASK_PERMISSIONS, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(mList).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+4989100001", call.getDataString());
    }

    @Test
    public void theDrawerOpensEachScreenHidesFavoriteAndFeedbackAndPressedIconsTurnWhite() {
        DrawerLayout drawer = mList.findViewById(R.id.drawer_layout_restaurant_list);
        // The view argument is passed as null, which this handler accepts.
        mList.button_settings_onClick(null);
        for (int i = 0; i < 20; i++) { // the settle animation moves on as the drawer is drawn
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Languages", text(mList.getWindow().getDecorView(), R.id.text_view_settings_languages));

        // The two arrays are paired by index: each row must open the screen at the same position.
        int[] rows = {R.id.layout_settings_profile, R.id.layout_settings_address, R.id.layout_settings_languages,
                R.id.layout_settings_terms, R.id.layout_settings_about, R.id.layout_settings_privacy};
        Class<?>[] screens = {ProfileActivity.class, AddressChooseActivity.class, LanguagesActivity.class,
                TermsActivity.class, AboutActivity.class, PrivacyActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mList.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(mList).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(View.GONE, mList.findViewById(R.id.layout_settings_favorite).getVisibility());
        assertEquals(View.GONE, mList.findViewById(R.id.layout_settings_feedback).getVisibility());

        // ACTION_DOWN alone swaps the icon to its white form and ACTION_UP restores it, so the
        // pressed look lasts exactly as long as the touch.
        mList.findViewById(R.id.layout_settings_languages).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ImageView languagesIcon = mList.findViewById(R.id.image_view_settigs_languages);
        assertEquals(R.drawable.s_languages_white, shadowOf(languagesIcon.getBackground()).getCreatedFromResId());
        mList.findViewById(R.id.layout_settings_languages).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(R.drawable.s_languages, shadowOf(languagesIcon.getBackground()).getCreatedFromResId());
        ImageView feedbackIcon = mList.findViewById(R.id.image_view_settigs_feedback);
        // An untouched row keeps its normal icon.
        assertEquals(R.drawable.s_feedback, shadowOf(feedbackIcon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void theFilterShowsOnlyTheRestaurantsOfTheChosenOrderTypes() {
        // The view argument is unused here as well; the dialog is read back from ShadowDialog.
        mList.button_filter_onClick(null);
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        assertEquals("Delivery", ((CheckBox) filter.findViewById(R.id.check_box_delivery)).getText().toString());
        ((CheckBox) filter.findViewById(R.id.check_box_delivery)).setChecked(false);
        ((CheckBox) filter.findViewById(R.id.check_box_pickup)).setChecked(false);
        filter.findViewById(R.id.button_apply_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(filter.isShowing());
        // Applying the filter rebuilds the activity, so the new screen is taken from
        // AppHost.sScreen, whose get() follows the recreate.
        RestaurantListActivity rebuilt = (RestaurantListActivity) AppHost.sScreen.get();
        ViewGroup rows = rebuilt.findViewById(R.id.layout_wl_chain);
        assertEquals(2, rows.getChildCount());
        assertEquals("Grab and Go Schwabing", text(rows.getChildAt(1), R.id.text_view_name));
        // Two restaurants are left, plus the "You are here" marker, which gives 3.
        assertEquals(3, rebuilt.mMap.getMarkers().size());
    }
}
