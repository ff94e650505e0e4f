/*
 * Screen tests for the non-white-label build, run under ClientAppPackageRunner so resources come
 * from the renamed-package resource APK. They cover the restaurant carousel, the drawer's favorite
 * picker, the recommend button shown when nothing is nearby, and feedback mailing. AppHost sets a
 * fake device location and launches through to the restaurant list, and each test starts from
 * TestSupport.reset.
 */
package com.brivolio.clientapp.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolio.clientapp.ClientAppPackageRunner;
import com.brivolio.clientapp.ClientLocalDatabaseMng;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.TestSupport;
import com.brivolio.clientapp.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import host.AppHost;

/** The non-white-label build (package com.brivolio.clientapp): carousel, Favorite, Feedback, recommend. */
@RunWith(ClientAppPackageRunner.class)
public class ClientAppBuildTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    @Test
    public void theCarouselShowsEveryRestaurantWithItsTeaserATapSelectsAndASecondTapOpens() throws Exception {
        // These coordinates are where the stub serves three restaurants.
        AppHost.setDeviceLocation(48.1372, 11.5756);
        RestaurantListActivity list = AppHost.launch();
        RecyclerView carousel = list.findViewById(R.id.recycler_view);
        assertEquals(3, carousel.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_settings_favorite).getVisibility());

        View card = carousel.getChildAt(1);
        assertEquals("Grab and Go Schwabing", ((TextView) card.findViewById(R.id.text_view_name)).getText().toString());
        // The teaser image arrives asynchronously, so the test idles the loopers until the card's
        // ImageView has a drawable.
        TestSupport.idleUntil(() -> ((ImageView) carousel.getChildAt(1).findViewById(R.id.image_view_teaser)).getDrawable() != null);
        assertNotNull(((ImageView) carousel.getChildAt(1).findViewById(R.id.image_view_teaser)).getDrawable());

        // The first tap only selects the restaurant and moves the map. The main looper is idled so
        // the selection is applied before it is checked.
        carousel.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("r2", ClientLocalDatabaseMng.getInstance(list, false).GetSelectedRestaurant().GetUID());
        assertEquals("Grab and Go Schwabing", list.mMap.getMarkers().get(1).getTitle());
        // A second tap on the already selected card opens its page. The URL carries the restaurant
        // uid and branded=false for this build.
        carousel.getChildAt(1).performClick();
        String url = shadowOf(list.mContentWebView).getLastLoadedUrl();
        assertTrue(url, url.contains("restaurant_uid=r2&") && url.contains("&source=android&branded=false&"));
    }

    @Test
    public void withNoRestaurantsTheRecommendButtonMailsUsOrSaysThereIsNoMailApp() throws Exception {
        // A point with no restaurants in the stub's data, so the list shows the recommend layout
        // instead of cards.
        AppHost.setDeviceLocation(40.0, -30.0);
        RestaurantListActivity list = AppHost.launch();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_recommend_restaurant).getVisibility());

        list.findViewById(R.id.button_favorite_restaurant).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(list).getNextStartedActivity().getAction());
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves. This is how the no-mail-app toast is reached.
        shadowOf(list.getApplication()).checkActivities(true);
        list.findViewById(R.id.button_favorite_restaurant).performClick();
        assertEquals("There is no e-mail client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFavoritePickedInTheDrawerIsKeptAndOpened() throws Exception {
        AppHost.setDeviceLocation(48.1372, 11.5756);
        RestaurantListActivity list = AppHost.launch();
        list.findViewById(R.id.layout_settings_favorite).performClick();
        // Robolectric records the request but does not run the started activity, so the favorite
        // screen is built by hand from the same intent.
        Intent favoriteIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        FavoriteActivity favorite = Robolectric.buildActivity(FavoriteActivity.class, favoriteIntent).setup().get();
        ListView restaurants = favorite.findViewById(R.id.list_view_choose);
        shadowOf(restaurants).performItemClick(2);

        assertEquals(RestaurantListActivity.FAVORITE_ACTIVITY_RESULT_GO_TO_RESTAURANT, shadowOf(favorite).getResultCode());
        assertTrue(Utils.GetUserChoseFavorite(list));
        assertEquals("r3", ClientLocalDatabaseMng.getInstance(list, true).GetFavoriteRestaurant().GetUID());
        // The result is fed back by hand because it is not delivered automatically. The list then
        // opens the chosen favorite's page.
        list.onActivityResult(RestaurantListActivity.FAVORITE_ACTIVITY_REQUEST, RestaurantListActivity.FAVORITE_ACTIVITY_RESULT_GO_TO_RESTAURANT, null);
        assertTrue(shadowOf(list.mContentWebView).getLastLoadedUrl().contains("restaurant_uid=r3&"));
    }

    /**
     * The typed text must become the mail body. Once no activity can resolve the intent, the same
     * click shows a toast instead.
     */
    @Test
    public void feedbackIsMailedOrTheScreenSaysThereIsNoMailApp() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.edit_text_feedback)).setText("Great burgers");
        feedback.findViewById(R.id.button_send_feedback).performClick();
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals("Great burgers", mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(feedback.getApplication()).checkActivities(true);
        feedback.findViewById(R.id.button_send_feedback).performClick();
        assertEquals("There is no e-mail client installed.", ShadowToast.getTextOfLatestToast());
    }
}
