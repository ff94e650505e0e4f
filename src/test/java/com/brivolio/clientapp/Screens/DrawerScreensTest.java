/*
 * Tests the white-label drawer screens under the default runner: profile, address choice,
 * languages, about, terms and privacy. The type and text helpers read and write a view's text by
 * id. TestSupport.reset clears saved state before each test, so the selected language starts as
 * English and the terms checks can expect language_code=en.
 */
package com.brivolio.clientapp.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolio.clientapp.AddressMng;
import com.brivolio.clientapp.PersonalData;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.ResourceMng;
import com.brivolio.clientapp.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileSavesWhatIsTypedAndShowsItAgain() {
        // setup runs the activity up to resumed, and pause then triggers the onPause save.
        // Dropping the PersonalData singleton proves the name was written to storage.
        ActivityController<ProfileActivity> profile = Robolectric.buildActivity(ProfileActivity.class).setup();
        assertEquals("Profile", text(profile.get(), R.id.text_view_screen_title));
        type(profile.get(), R.id.edit_text_first_name, "Ada");
        type(profile.get(), R.id.edit_text_phone, "+49 89 1");
        profile.pause();
        PersonalData.deleteInstance();
        assertEquals("Ada", PersonalData.getInstance(profile.get()).GetFirstName());
        // A new profile screen must show the saved phone in its field.
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("+49 89 1", text(again, R.id.edit_text_phone));
    }

    /**
     * An address the stub cannot find gives a toast. A found one is added below the "Current
     * location" row and becomes the reference when tapped. The list screen then marks the geocoded
     * address and shows only the one restaurant near it.
     */
    @Test
    public void aTypedAddressIsFoundSavedAndChosenAndTheListFollowsIt() throws Exception {
        AddressChooseActivity address = Robolectric.buildActivity(AddressChooseActivity.class).setup().get();
        type(address, R.id.edit_text_address, "Nowhere 99");
        address.findViewById(R.id.button_add_address).performClick();
        assertEquals("This address was not found.", ShadowToast.getTextOfLatestToast());

        type(address, R.id.edit_text_address, "Hauptstrasse 5, Berlin");
        address.findViewById(R.id.button_add_address).performClick();
        ListView entries = address.findViewById(R.id.list_view_choose);
        assertEquals("Current location", entries.getAdapter().getItem(0));
        assertEquals("Hauptstrasse 5, Berlin", entries.getAdapter().getItem(1));

        shadowOf(entries).performItemClick(1);
        assertEquals("Hauptstrasse 5, Berlin", AddressMng.getInstance(address).GetCurrentAddressName());
        // follow is applied twice to go from the address screen to the restaurant list.
        RestaurantListActivity list = AppHost.follow(AppHost.follow(address));
        assertEquals("Hauptstrasse 5, 10827 Berlin, Germany", list.mMap.getMarkers().get(0).getTitle());
        assertEquals("Pasta Verde", list.mMap.getMarkers().get(1).getTitle());
        assertEquals(1, ((android.support.v7.widget.RecyclerView) list.findViewById(R.id.recycler_view)).getChildCount());
    }

    /**
     * The lookup runs asynchronously, so the test idles until a toast appears before checking its
     * text. The base URL is restored even if an assertion fails.
     */
    @Test
    public void aFailedAddressLookupSaysSo() throws Exception {
        String mapsBaseUrl = System.getProperty("clientapp.maps_base_url");
        System.setProperty("clientapp.maps_base_url", mapsBaseUrl + "missing/");
        try {
            AddressChooseActivity address = Robolectric.buildActivity(AddressChooseActivity.class).setup().get();
            type(address, R.id.edit_text_address, "Marienplatz 1");
            address.findViewById(R.id.button_add_address).performClick();
            TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("The address could not be looked up: no connection.", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("clientapp.maps_base_url", mapsBaseUrl);
        }
    }

    /**
     * Row 1 is Deutsch because LANGUAGE_CODES lists de second. After picking it, the list screen,
     * the map's own-location marker and the about title and URL all use German. The about URL also
     * carries company_id=7 in this white-label build.
     */
    @Test
    public void aChosenLanguageTranslatesTheListScreenAndThePages() throws Exception {
        LanguagesActivity languages = Robolectric.buildActivity(LanguagesActivity.class).setup().get();
        ListView entries = languages.findViewById(R.id.list_view_choose);
        assertEquals("Deutsch", entries.getAdapter().getItem(1));
        shadowOf(entries).performItemClick(1);
        assertEquals("de", ResourceMng.getInstance(languages).GetSelectedLanguageCode());

        AppHost.setDeviceLocation(48.1372, 11.5756);
        RestaurantListActivity list = AppHost.launch();
        assertEquals("Sprachen", text(list, R.id.text_view_settings_languages));
        assertEquals("Sie sind hier", list.mMap.getMarkers().get(0).getTitle());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Über uns", text(about, R.id.text_view_screen_title));
        assertTrue(shadowOf((WebView) about.findViewById(R.id.web_view_about)).getLastLoadedUrl()
                .endsWith("clientapp/about/?app_name=Grab+and+Go&app_version=1.0.158&language_code=de&company_id=7"));
    }

    /**
     * Each screen is checked against the matching entry of pages by index. The URL is cut at
     * "clientapp/" so the comparison does not depend on the base URL.
     */
    @Test
    public void termsAndPrivacyLoadTheirPagesInTheSelectedLanguage() {
        Class<?>[] screens = {TermsActivity.class, PrivacyActivity.class};
        String[] pages = {"Terms|clientapp/terms/?language_code=en", "Privacy|clientapp/privacy/?language_code=en"};
        for (int i = 0; i < screens.length; i++) {
            Activity page = Robolectric.buildActivity((Class<? extends Activity>) screens[i]).setup().get();
            String url = shadowOf((WebView) page.findViewById(R.id.web_view_about)).getLastLoadedUrl();
            assertEquals(pages[i], text(page, R.id.text_view_screen_title) + "|" + url.substring(url.indexOf("clientapp/")));
        }
    }
}
