/*
 * Shows the restaurants around the user's reference location on a map, with a slide-out left menu
 * and a web view that loads the selected restaurant's booking page. onCreate wires the drawer and
 * menu, picks a horizontal carousel or a distance-sorted vertical list (the latter when
 * Utils.isWLA is true and there is more than one restaurant), and prepares the web view with a
 * JavaScript bridge. The map arrives later in onMapReady, which chooses the selected restaurant
 * and subscribes to RESTAURANT_SELECTED_EVENT so each selection change redraws markers and camera
 * through locationChanged. The selection lives in the ClientLocalDatabaseMng singleton, which the
 * list, the map and the booking URL all read. GoToNextScreen starts loading with a spinner;
 * ShowWebView and HideWebView swap the page in and out on the UI thread.
 */
package com.brivolio.clientapp.Screens;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.brivolio.clientapp.Address;
import com.brivolio.clientapp.AddressMng;
import com.brivolio.clientapp.CarouselSlideLayoutListener;
import com.brivolio.clientapp.ClientLocalDatabaseMng;
import com.brivolio.clientapp.Dialogs.FilterDialog;
import com.brivolio.clientapp.EventMng.EventMng;
import com.brivolio.clientapp.EventMng.MyEvent;
import com.brivolio.clientapp.MarkerTitleAdapter;
import com.brivolio.clientapp.MyDelegate;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.brivolio.clientapp.RestaurantRecycleAdapter;
import com.brivolio.clientapp.RestaurantWebViewInterface;
import com.brivolio.clientapp.Utils;
import com.brivolio.clientapp.Views.RestaurantRecyclerView;
import com.brivolio.clientapp.Views.WLChainRestaurantView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * Implementing OnMapReadyCallback lets onCreate pass this activity to getMapAsync, so the map is
 * delivered to onMapReady. mResMng and mEventMng are not declared here and come from BaseActivity.
 */
public class RestaurantListActivity extends BaseActivity implements OnMapReadyCallback {
    /**
     * The drawer container and its left panel are both looked up in configureDrawer, which
     * onCreate calls before anything opens or closes the drawer.
     */
    private DrawerLayout mDrawerLayout;
    private RelativeLayout mDrawerLeft;
    /**
     * Created and registered with mEventMng in onMapReady, so selection changes only redraw the
     * map after the map exists.
     */
    private MyEvent mRestaurantSelectedChangedEvent;
    /**
     * Request code given to startActivityForResult for FavoriteActivity; onActivityResult reacts
     * only when this code comes back together with FAVORITE_ACTIVITY_RESULT_GO_TO_RESTAURANT.
     */
    public final static int FAVORITE_ACTIVITY_REQUEST = 10;
    public final static int FAVORITE_ACTIVITY_RESULT_GO_TO_RESTAURANT = 11;

    /**
     * The page view starts hidden behind the loader; its visibility decides what the back button
     * does in onBackPressed.
     */
    WebView mContentWebView;
    /**
     * Holds the last URL built by GoToNextScreen, including any reservation flag.
     */
    String mContentUrl;
    ClientLocalDatabaseMng mLocalDatabaseMng;
    /**
     * Exposed to page scripts in onCreate and reused in onRequestPermissionsResult to finish a
     * call once permission is granted.
     */
    RestaurantWebViewInterface mRestaurantWebInterface;

    /**
     * Registered in onResume and unregistered in onPause; the two calls must stay paired, because
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private BroadcastReceiver mReceiverUpdateStatus = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Request code matched in onRequestPermissionsResult; a grant for this code triggers
     * mRestaurantWebInterface.callNow.
     */
    public final static int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Last left offset of the main layout, computed in onDrawerSlide; the layout-change listener
     * reapplies it so a re-layout does not snap the content back to 0 while the drawer is open.
     */
    int mDrawerLayoutMain_Left = 0;
    /**
     * Stays null when the vertical list is used; onResume only touches it under the opposite
     * branch of the same condition, so the two checks must stay identical.
     */
    RestaurantRecycleAdapter mRecycleAdapter = null;
    /**
     * Null until onMapReady runs; the scrolling delegate checks it because scrolling can start
     * before the map is ready.
     */
    GoogleMap mMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before configureDrawer and setOnClickListeners, since both look
        // up views with findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_list);

        // Configure left drawer
        configureDrawer();
        setOnClickListeners();

        mLocalDatabaseMng = ClientLocalDatabaseMng.getInstance (RestaurantListActivity.this, false);

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map_restaurant_list_info);
        // Asynchronous: map setup and marker drawing happen in onMapReady, not here.
        mapFragment.getMapAsync(this);

        Button recommendButton = findViewById(R.id.button_favorite_restaurant);
        TextView recommendTextView = findViewById(R.id.text_view_favorite_restaurant);
        recommendTextView.setText (mResMng.GetString(R.string.screen_restaurant_list_no_restaurants, "screen_restaurant_list_no_restaurants"));
        recommendButton.setText (mResMng.GetString(R.string.screen_restaurant_list_reccomend_restaurant, "screen_restaurant_list_reccomend_restaurant"));

        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        Typeface typeFace = Typeface.createFromAsset(getAssets(),"fonts/SegoePrint.ttf");
        recommendTextView.setTypeface(typeFace);

        // Builds an email draft asking for a restaurant to be added. The message/rfc822 type
        // limits the chooser to mail-capable apps, and when none exists the
        // ActivityNotFoundException is caught and a toast is shown instead of crashing.
        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String emailBody = "";
                String recipient = "contact@mealapp.example";
                String subject = "Please add this restaurant";

                emailBody = emailBody + "Dear MealApp team, \n \n";
                emailBody = emailBody + "Can you please add this restaurant: \n";

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{recipient});
                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                i.putExtra(Intent.EXTRA_TEXT   , emailBody);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(RestaurantListActivity.this, mResMng.GetString(R.string.screen_feedback_no_email_clients, "screen_feedback_no_email_clients"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        RestaurantRecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayout wlChainLayout = findViewById(R.id.layout_wl_chain_master);
        // Layout choice: the vertical list appears only when Utils.isWLA is true and there are at
        // least two restaurants; with zero or one restaurant, or when Utils.isWLA is false, the
        // carousel is used. onResume and locationChanged repeat this condition and must agree with
        // it.
        if (Utils.isWLA(this) && mLocalDatabaseMng.GetRestaurantList().size() > 1) {
            recyclerView.setVisibility(View.GONE);
            wlChainLayout.setVisibility(View.VISIBLE);

            ScrollView wlScrollView = findViewById(R.id.scroll_view_wl_chain);
            // Adds an elastic bounce when the vertical list is dragged past its ends.
            OverScrollDecoratorHelper.setUpOverScroll(wlScrollView);
        }
        else {
            // Horizontal, non-reversed carousel; CarouselSlideLayoutListener adjusts each item
            // after layout to give the sliding look.
            final CarouselLayoutManager layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL, false);
            layoutManager.setPostLayoutListener(new CarouselSlideLayoutListener());

            mRecycleAdapter = new RestaurantRecycleAdapter(RestaurantListActivity.this, mLocalDatabaseMng);

            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mRecycleAdapter);
            // CenterScrollListener snaps the nearest item to the centre when a scroll settles.
            recyclerView.addOnScrollListener(new CenterScrollListener());
            // Lets the pool hold up to 20 spare item views of view type 0 instead of the default,
            // which cuts view inflation while flinging through the carousel.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 20);

            // Given to the recycler view as its scrolling delegate; it stops any running camera
            // animation so the map does not keep moving toward an old selection while the user
            // scrolls.
            MyDelegate scrollingDelegate = new MyDelegate() {
                @Override
                public void Execute(Object... param) {
                    if (mMap != null) {
                        mMap.stopAnimation();
                    }
                }
            };

            recyclerView.SetScrollingDelegate(scrollingDelegate);
        }

        // The recommend panel appears only when there are no restaurants, no favorite and
        // Utils.isWLA is false; in every other case it stays as the layout defines it.
        if (mLocalDatabaseMng.GetRestaurantList().size() == 0 && mLocalDatabaseMng.GetFavoriteRestaurant() == null && !Utils.isWLA(this)) {
            RelativeLayout layoutRecommend = findViewById(R.id.layout_recommend_restaurant);
            layoutRecommend.setVisibility(View.VISIBLE);
        }

        // Create the content web view
        mContentWebView = findViewById(R.id.web_view_content);

        // The booking page needs JavaScript and DOM storage; file and content access let it load
        // local and content-provider resources.
        WebSettings webSettings = mContentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        // Add the NativeInterface
        mRestaurantWebInterface = new RestaurantWebViewInterface(this);
        // The page reaches the bridge as window.restaurantNativeInterface, so this name must match
        // what the page's scripts call.
        mContentWebView.addJavascriptInterface(mRestaurantWebInterface, "restaurantNativeInterface");
    }

    // Setup the map
    @Override
    public void onMapReady(GoogleMap map) {
        // Everything below needs the map, so this is where map-dependent setup and the selection
        // subscription live.
        mMap = map;

        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);

        // Info windows are drawn by MarkerTitleAdapter instead of the default bubble.
        mMap.setInfoWindowAdapter(new MarkerTitleAdapter(getLayoutInflater()));

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Padding pushes the map's usable area toward the lower middle so markers stay clear of
        // overlaid views. For a 1080x1920 screen: padding = 1080 / 2.5 = 432 on the left, top and
        // right, and 1920 / 2 = 960 at the bottom. The bounds fit in locationChanged works inside
        // this padded region.
        int padding = (int) (width / 2.5);
        mMap.setPadding(padding, padding, padding, height / 2);

        AddressMng addressMng = AddressMng.getInstance(RestaurantListActivity.this);

        LatLng currentLoc;
        // The reference point is either a saved address chosen by the user or the device's current
        // location; locationChanged uses the same rule.
        if (addressMng.GetReferenceLocationIsAddress()) {
            Address currentAddress = addressMng.GetAddress(addressMng.GetCurrentAddressName());
            currentLoc = new LatLng(currentAddress.GetLatitude(), currentAddress.GetLongitude());
        }
        else {
            currentLoc = addressMng.GetCurrentLocation();
        }

        // Zoom 13 is only the starting view; locationChanged animates to fit the user and the
        // selected restaurant once one exists.
        CameraUpdate initialPos = CameraUpdateFactory.newLatLngZoom (currentLoc, 13.0f);
        mMap.moveCamera(initialPos);

        // Select the favorite restaurant, or else the first one in the list
        RestaurantDB toSelectRestaurant = null;

        // Selection rule: the first restaurant in the list, replaced by the favorite if one
        // exists. With an empty list and no favorite nothing is selected, and locationChanged then
        // draws only the user's marker.
        if (mLocalDatabaseMng.GetRestaurantList().size() > 0) {
            RestaurantDB firstRestaurant = mLocalDatabaseMng.GetRestaurantList().get(0);
            if (firstRestaurant != null) {
                toSelectRestaurant = firstRestaurant;
            }
        }

        RestaurantDB favoriteRestaurant = mLocalDatabaseMng.GetFavoriteRestaurant();
        if (favoriteRestaurant != null) {
            toSelectRestaurant = favoriteRestaurant;
        }

        if (toSelectRestaurant != null) {
            mLocalDatabaseMng.SetSelectedRestaurant(toSelectRestaurant);
        }

        // Each firing of RESTAURANT_SELECTED_EVENT rebuilds all markers and the camera.
        MyDelegate restaurantSelectedDelegate = new MyDelegate() {
            @Override
            public void Execute(Object... param) {
                locationChanged();
            }
        };
        mRestaurantSelectedChangedEvent = new MyEvent("RESTAURANT_SELECTED_EVENT", restaurantSelectedDelegate);
        mEventMng.AddEvent(mRestaurantSelectedChangedEvent);

        // Draws the initial state right away, without waiting for an event.
        locationChanged();
    }

    @Override
    protected void onResume(){
        // Menu strings are re-read on every resume, so a change of the selected language shows
        // when returning to this screen.
        SetInitialStrings();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brivolio.clientapp.UPDATE_RESTAURANT_ONLINE_STATUS");
        // Registration happens before super.onResume, and onPause undoes it, keeping the pair
        // balanced across each resume and pause.
        registerReceiver(mReceiverUpdateStatus, filter);

        super.onResume();

        // Same condition as in onCreate: the vertical list is rebuilt from scratch, while the
        // carousel only needs its adapter told that the data may have changed.
        if (Utils.isWLA(this) && mLocalDatabaseMng.GetRestaurantList().size() > 1) {
            reloadWLChainRestaurants();
        }
        else {
            mRecycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mReceiverUpdateStatus);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page's own history; at the first page it hides the web view, and
        // only when the page is not showing does the activity handle back normally.
        if (mContentWebView.getVisibility() == View.VISIBLE) {
            if (mContentWebView.canGoBack()) {
                mContentWebView.goBack();
            } else {
                HideWebView();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult (requestCode, resultCode, intent);

        // A favorite chosen in FavoriteActivity closes the menu and opens that restaurant's
        // booking page directly, without the reservation flag.
        if (requestCode == FAVORITE_ACTIVITY_REQUEST && resultCode == FAVORITE_ACTIVITY_RESULT_GO_TO_RESTAURANT) {
            mDrawerLayout.closeDrawer(mDrawerLeft);
            this.GoToNextScreen(false);
        }
    }

    private void reloadWLChainRestaurants() {
        // Float.compare orders by ascending distance and handles NaN and -0.0 consistently, unlike
        // a subtraction-based comparison.
        Comparator<RestaurantDB> restaurantComparator = new Comparator<RestaurantDB>() {
            @Override
            public int compare(RestaurantDB r1, RestaurantDB r2) {
                return Float.compare(r1.GetDistance(), r2.GetDistance());
            }
        };

        ArrayList<RestaurantDB> restaurantList = mLocalDatabaseMng.GetRestaurantList();
        // Sorts the list returned by the database manager in place, so the nearest restaurant is
        // added first.
        Collections.sort(restaurantList, restaurantComparator);

        final LinearLayout wlRestaurantChainLayout = findViewById(R.id.layout_wl_chain);

        // Clearing first keeps repeated resumes from stacking duplicate rows.
        wlRestaurantChainLayout.removeAllViews();

        for (RestaurantDB restaurant : restaurantList) {
            WLChainRestaurantView restaurantView = new WLChainRestaurantView(this, restaurant);

            wlRestaurantChainLayout.addView(restaurantView);
        }

        // The ScrollView height is set with a delay, once the list items have been laid out
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                timer.cancel();
                RestaurantListActivity.this.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        View shadowView = findViewById(R.id.view_wl_shadow);
                        TextView locByDistTextView = findViewById(R.id.text_view_locations_by_distance);
                        View separatorView = findViewById(R.id.view_wl_separator);
                        View content = RestaurantListActivity.this.getWindow().findViewById(android.R.id.content);
                        int screenHeight = content.getHeight();
                        int shadowH = shadowView.getHeight();
                        int locationH = locByDistTextView.getHeight();
                        int separatorH = separatorView.getHeight();
                        int restaurantListH = wlRestaurantChainLayout.getHeight();

                        ScrollView wlScrollView = findViewById(R.id.scroll_view_wl_chain);
                        // The list may take at most half the content height minus the label,
                        // shadow and separator. Example: content 1800, shadow 20, label 60,
                        // separator 2 gives 900 - 82 = 818; a 600-pixel list keeps 600, while a
                        // 1200-pixel list is capped at 818 and scrolls.
                        int scrollMaxH = screenHeight / 2  - shadowH - locationH - separatorH;
                        int scrollH = scrollMaxH;
                        if (restaurantListH < scrollMaxH) {
                            scrollH = restaurantListH;
                        }

                        wlScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, scrollH));
                    }
                });
            }
        }, 1000);
    }

    private void locationChanged() {
        // Map calls must run on the main thread, and the selection event may be delivered from
        // elsewhere, so the redraw is posted there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removes every marker so each redraw starts empty and old selection pins do not
                // remain.
                mMap.clear();

                AddressMng addressMng = AddressMng.getInstance(RestaurantListActivity.this);

                // Default title for the device location; replaced by the address text when the
                // reference point is a saved address.
                String markerTitle = mResMng.GetString(R.string.screen_restaurant_list_you_are_here, "screen_restaurant_list_you_are_here");

                LatLng currentLoc;
                if (addressMng.GetReferenceLocationIsAddress()) {
                    Address currentAddress = addressMng.GetAddress(addressMng.GetCurrentAddressName());

                    currentLoc = new LatLng(currentAddress.GetLatitude(), currentAddress.GetLongitude());
                    markerTitle = currentAddress.GetAddress();
                } else {
                    currentLoc = addressMng.GetCurrentLocation();
                }

                Marker markerYourLocation = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red_48))
                        .position(currentLoc)
                        .title(markerTitle).visible(true));

                ClientLocalDatabaseMng localDbMng = ClientLocalDatabaseMng.getInstance(RestaurantListActivity.this, false);

                RestaurantDB selectedRestaurant = localDbMng.GetSelectedRestaurant();
                if (selectedRestaurant != null) {
                    // Coordinates are stored as strings; Double.parseDouble throws
                    // NumberFormatException if one is not numeric.
                    double latitude = Double.parseDouble(selectedRestaurant.GetLatitude());
                    double longitude = Double.parseDouble(selectedRestaurant.GetLongitude());
                    LatLng restaurantLocation = new LatLng(latitude, longitude);

                    Marker markerSelectedRestaurant = mMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_green_48))
                            .position(restaurantLocation)
                            .title(selectedRestaurant.GetName()).visible(true));

                    // The map shows only one info window at a time, so the second call leaves the
                    // restaurant's window open and closes the user's.
                    markerYourLocation.showInfoWindow();
                    markerSelectedRestaurant.showInfoWindow();

                    ArrayList<Marker> markersList = new ArrayList<>();
                    markersList.add(markerYourLocation);
                    markersList.add(markerSelectedRestaurant);

                    // The bounds cover exactly the user's position and the selected restaurant, so
                    // the camera frames both.
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    for (Marker marker : markersList) {
                        builder.include(marker.getPosition());
                    }

                    LatLngBounds bounds = builder.build();
                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    int height = size.y;

                    // Fits the bounds to the full screen size with no extra padding; the map
                    // padding set in onMapReady still applies, so both points land in the lower
                    // middle area. The move animates over 300 ms.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, width, height, 0);
                    mMap.animateCamera(cameraUpdate, 300, null);

                    // Display the rest of the restaurants
                    for (int i = 0; i < ClientLocalDatabaseMng.getInstance(RestaurantListActivity.this, false).GetRestaurantList().size(); i++) {
                        RestaurantDB restaurant = localDbMng.GetRestaurantList().get(i);

                        double latitude1 = Double.parseDouble(restaurant.GetLatitude());
                        double longitude1 = Double.parseDouble(restaurant.GetLongitude());
                        LatLng restaurantLocation1 = new LatLng(latitude1, longitude1);

                        if (!selectedRestaurant.GetUID().contentEquals(restaurant.GetUID())) {
                            BitmapDescriptor restaurantPin = BitmapDescriptorFactory.fromResource(R.drawable.pin_grey_48);
                            if (Utils.isWLA(RestaurantListActivity.this) && mLocalDatabaseMng.GetRestaurantList().size() > 1) {
                                restaurantPin = BitmapDescriptorFactory.fromResource(R.drawable.pin_green_48);
                            }

                            mMap.addMarker(new MarkerOptions().icon(restaurantPin).position(restaurantLocation1).title(restaurant.GetName()));
                        }
                    }
                }
            }
        });
    }

    // Configure the left drawer menu from the slide menu button
    private void configureDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout_restaurant_list);
        mDrawerLeft = findViewById(R.id.left_drawer_restaurant_list);
        final RelativeLayout mainLayout = findViewById(R.id.layout_main_restaurant_list);
        final LinearLayout leftDrawerLayoutContent = findViewById(R.id.left_drawer_content_restaurant_list);

        // Touches on the main layout are discarded while another window covers it.
        mainLayout.setFilterTouchesWhenObscured(true);

        // Keep the main layout at the drawer offset after every re-layout
        mDrawerLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mainLayout.setLeft(mDrawerLayoutMain_Left);
            }
        });

        DrawerLayout.DrawerListener listener = new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                if (drawerView == mDrawerLeft) {
                    float moveFactor = slideOffset * mDrawerLeft.getWidth();
                    int max = (int)(0.75 * mDrawerLeft.getWidth());
                    mDrawerLayoutMain_Left = (int)moveFactor;
                    mainLayout.setLeft ((int)moveFactor);
                    leftDrawerLayoutContent.setLeft((int) (max * (1 - slideOffset)));
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        };

        // setDrawerListener replaces any listener set before, so this is the only drawer listener.
        mDrawerLayout.setDrawerListener(listener);
    }

    // Open the left drawer menu
    public void button_settings_onClick(View v) {
        // Opens only the left panel found in configureDrawer.
        mDrawerLayout.openDrawer(mDrawerLeft);
    }

    public void button_filter_onClick(View v) {
        // A new dialog is built on each tap.
        FilterDialog filterDialog = new FilterDialog(RestaurantListActivity.this);
        filterDialog.show();
    }

    // Set the click and touch listeners of the left drawer menu items
    public void setOnClickListeners() {
        LinearLayout homeLayout = findViewById(R.id.layout_settings_home);
        LinearLayout profileLayout = findViewById(R.id.layout_settings_profile);
        LinearLayout addressLayout = findViewById(R.id.layout_settings_address);
        LinearLayout favoriteLayout = findViewById(R.id.layout_settings_favorite);
        LinearLayout languagesLayout = findViewById(R.id.layout_settings_languages);
        LinearLayout feedbackLayout = findViewById(R.id.layout_settings_feedback);
        LinearLayout termsLayout = findViewById(R.id.layout_settings_terms);
        LinearLayout aboutLayout = findViewById(R.id.layout_settings_about);
        LinearLayout privacyLayout = findViewById(R.id.layout_settings_privacy);

        // Home only closes the drawer, because this activity is the home screen.
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(mDrawerLeft);
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantListActivity.this, ProfileActivity.class);

                startActivity(intent);
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantListActivity.this, AddressChooseActivity.class);

                startActivity(intent);
            }
        });

        // When Utils.isWLA is true the favorites entry is hidden and gets no click listener; the
        // touch listener below is still attached but never fires on a gone view.
        if (Utils.isWLA(this)) {
            favoriteLayout.setVisibility(View.GONE);
        }
        else {
            favoriteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RestaurantListActivity.this, FavoriteActivity.class);

                    // Started for a result so onActivityResult can open the chosen restaurant's
                    // booking page.
                    startActivityForResult(intent, FAVORITE_ACTIVITY_REQUEST);
                }
            });
        }

        languagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantListActivity.this, LanguagesActivity.class);

                startActivity(intent);
            }
        });

        // Feedback follows the same rule as favorites: hidden with no click listener when
        // Utils.isWLA is true.
        if (Utils.isWLA(this)) {
            feedbackLayout.setVisibility(View.GONE);
        }
        else {
            feedbackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RestaurantListActivity.this, FeedbackActivity.class);

                    startActivity(intent);
                }
            });
        }

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantListActivity.this, TermsActivity.class);

                startActivity(intent);
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantListActivity.this, AboutActivity.class);

                startActivity(intent);
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RestaurantListActivity.this, PrivacyActivity.class);

                startActivity(intent);
            }
        });

        // Each menu row swaps its icon to the white version on press and back on release or
        // cancel. Returning false lets the event continue to the row's click listener. The
        // per-listener flag restores the icon only after a press this listener saw, and each row
        // keeps its own flag.
        homeLayout.setOnTouchListener(new View.OnTouchListener() {
            Boolean mHasBeenDown = false;
            ImageView homeImageView = findViewById(R.id.image_view_settigs_home);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        homeImageView.setBackgroundResource(R.drawable.s_home_white);

                        this.mHasBeenDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.mHasBeenDown) {
                            homeImageView.setBackgroundResource(R.drawable.s_home);
                        }

                        this.mHasBeenDown = false;
                }

                return false;
            }
        });

        // Same press-highlight pattern as the home row, for the profile icon.
        profileLayout.setOnTouchListener(new View.OnTouchListener() {
            Boolean mHasBeenDown = false;
            ImageView profileImageView = findViewById(R.id.image_view_settigs_profile);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        profileImageView.setBackgroundResource(R.drawable.s_profile_white);

                        this.mHasBeenDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.mHasBeenDown) {
                            profileImageView.setBackgroundResource(R.drawable.s_profile);
                        }

                        this.mHasBeenDown = false;
                }

                return false;
            }
        });

        // Same press-highlight pattern, for the address icon.
        addressLayout.setOnTouchListener(new View.OnTouchListener() {
            Boolean mHasBeenDown = false;
            ImageView addressImageView = findViewById(R.id.image_view_settigs_address);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        addressImageView.setBackgroundResource(R.drawable.s_location_white);

                        this.mHasBeenDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.mHasBeenDown) {
                            addressImageView.setBackgroundResource(R.drawable.s_location);
                        }

                        this.mHasBeenDown = false;
                }

                return false;
            }
        });

        // Same press-highlight pattern, for the favorites icon.
        favoriteLayout.setOnTouchListener(new View.OnTouchListener() {
            Boolean mHasBeenDown = false;
            ImageView favoriteImageView = findViewById(R.id.image_view_settigs_favorite);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        favoriteImageView.setBackgroundResource(R.drawable.s_favorite_white);

                        this.mHasBeenDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.mHasBeenDown) {
                            favoriteImageView.setBackgroundResource(R.drawable.s_favorite);
                        }

                        this.mHasBeenDown = false;
                }

                return false;
            }
        });

        // Same press-highlight pattern, for the languages icon.
        languagesLayout.setOnTouchListener(new View.OnTouchListener() {
            Boolean mHasBeenDown = false;
            ImageView languagesImageView = findViewById(R.id.image_view_settigs_languages);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        languagesImageView.setBackgroundResource(R.drawable.s_languages_white);

                        this.mHasBeenDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.mHasBeenDown) {
                            languagesImageView.setBackgroundResource(R.drawable.s_languages);
                        }

                        this.mHasBeenDown = false;
                }

                return false;
            }
        });

        // Same press-highlight pattern, for the feedback icon.
        feedbackLayout.setOnTouchListener(new View.OnTouchListener() {
            Boolean mHasBeenDown = false;
            ImageView feedbackImageView = findViewById(R.id.image_view_settigs_feedback);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        feedbackImageView.setBackgroundResource(R.drawable.s_feedback_white);

                        this.mHasBeenDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.mHasBeenDown) {
                            feedbackImageView.setBackgroundResource(R.drawable.s_feedback);
                        }

                        this.mHasBeenDown = false;
                }

                return false;
            }
        });

        // Same press-highlight pattern, for the terms icon.
        termsLayout.setOnTouchListener(new View.OnTouchListener() {
            Boolean mHasBeenDown = false;
            ImageView termsImageView = findViewById(R.id.image_view_settigs_terms);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        termsImageView.setBackgroundResource(R.drawable.s_terms_white);

                        this.mHasBeenDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.mHasBeenDown) {
                            termsImageView.setBackgroundResource(R.drawable.s_terms);
                        }

                        this.mHasBeenDown = false;
                }

                return false;
            }
        });

        // Same press-highlight pattern, for the about icon.
        aboutLayout.setOnTouchListener(new View.OnTouchListener() {
            Boolean mHasBeenDown = false;
            ImageView aboutImageView = findViewById(R.id.image_view_settigs_about);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        aboutImageView.setBackgroundResource(R.drawable.s_about_white);

                        this.mHasBeenDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.mHasBeenDown) {
                            aboutImageView.setBackgroundResource(R.drawable.s_about);
                        }

                        this.mHasBeenDown = false;
                }

                return false;
            }
        });

        // Same press-highlight pattern, for the privacy icon.
        privacyLayout.setOnTouchListener(new View.OnTouchListener() {
            Boolean mHasBeenDown = false;
            ImageView privacyImageView = findViewById(R.id.image_view_settigs_privacy);

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        privacyImageView.setBackgroundResource(R.drawable.s_privacy_white);

                        this.mHasBeenDown = true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (this.mHasBeenDown) {
                            privacyImageView.setBackgroundResource(R.drawable.s_privacy);
                        }

                        this.mHasBeenDown = false;
                }

                return false;
            }
        });
    }

    // Next restaurant screen with the web view with the restaurant's booking flow
    public void GoToNextScreen(Boolean goToTableReservation) {
        String source = "android";

        // The source and branded query values follow Utils.isWLA: true gives
        // source=android_branded and branded=true, false gives source=android and branded=false,
        // since a Boolean concatenates as its text.
        Boolean isWla = Utils.isWLA(RestaurantListActivity.this);
        if (isWla) {
            source = "android_branded";
        }

        String languageCode = mResMng.GetSelectedLanguageCode();
        // Parameters are appended with "&", so the widget URL is expected to already carry a query
        // string. The URL adds the selected language code, fixed client fields, the source, the
        // branded flag and the app version.
        mContentUrl = mLocalDatabaseMng.GetSelectedRestaurant().GetWidgetUrl() + "&language_code=" + languageCode + "&client=brivolio&client_platform=android&source=" + source + "&branded=" + isWla + "&client_version=" + Utils.GetAppVersion(RestaurantListActivity.this);

        // The reservation flag is added only when the caller asks for the table-reservation flow;
        // onActivityResult passes false.
        if (goToTableReservation) {
            mContentUrl += "&reservation=true";
        }

        // Loading starts before the loader appears; the web view itself stays hidden until
        // ShowWebView is called.
        mContentWebView.loadUrl(mContentUrl);

        ImageView progressCircleImage = findViewById(R.id.progress_circle);
        Animation rotation = AnimationUtils.loadAnimation(RestaurantListActivity.this, R.anim.progress_indeterminate_anim);
        // The spinner repeats indefinitely until ShowWebView clears its animation.
        rotation.setRepeatCount(Animation.INFINITE);
        progressCircleImage.startAnimation(rotation);

        RelativeLayout layoutWebLoader = findViewById(R.id.layout_web_loader);
        Animation inAnimation = AnimationUtils.loadAnimation(RestaurantListActivity.this, R.anim.screen_next_to_left);
        // The loader slides in and is made visible at once, covering the screen while the page
        // loads.
        layoutWebLoader.startAnimation(inAnimation);
        layoutWebLoader.setVisibility(View.VISIBLE);
    }

    /**
     * Called from onResume so these labels follow the currently selected language.
     */
    private void SetInitialStrings() {
        TextView homeTextView = findViewById(R.id.text_view_settings_home);
        TextView profileTextView = findViewById(R.id.text_view_settings_profile);
        TextView addressTextView = findViewById(R.id.text_view_settings_address);
        TextView favoriteTextView = findViewById(R.id.text_view_settings_favorite);
        TextView otherTextView = findViewById(R.id.text_view_settings_other);
        TextView languagesTextView = findViewById(R.id.text_view_settings_languages);
        TextView feedbackTextView = findViewById(R.id.text_view_settings_feedback);
        TextView termsTextView = findViewById(R.id.text_view_settings_terms);
        TextView aboutTextView = findViewById(R.id.text_view_settings_about);
        TextView privacyTextView = findViewById(R.id.text_view_settings_privacy);
        TextView locationsByDistanceTextView = findViewById(R.id.text_view_locations_by_distance);

        homeTextView.setText(mResMng.GetString(R.string.left_drawer_menu_home, "left_drawer_menu_home"));
        profileTextView.setText(mResMng.GetString(R.string.left_drawer_menu_profile, "left_drawer_menu_profile"));
        addressTextView.setText(mResMng.GetString(R.string.left_drawer_menu_address, "left_drawer_menu_address"));
        favoriteTextView.setText(mResMng.GetString(R.string.left_drawer_menu_favorite, "left_drawer_menu_favorite"));
        otherTextView.setText(mResMng.GetString(R.string.left_drawer_menu_other, "left_drawer_menu_other"));
        languagesTextView.setText(mResMng.GetString(R.string.left_drawer_menu_languages, "left_drawer_menu_languages"));
        feedbackTextView.setText(mResMng.GetString(R.string.left_drawer_menu_feedback, "left_drawer_menu_feedback"));
        termsTextView.setText(mResMng.GetString(R.string.left_drawer_menu_terms, "left_drawer_menu_terms"));
        aboutTextView.setText(mResMng.GetString(R.string.left_drawer_menu_about, "left_drawer_menu_about"));
        privacyTextView.setText(mResMng.GetString(R.string.left_drawer_menu_privacy, "left_drawer_menu_privacy"));
        locationsByDistanceTextView.setText(mResMng.GetString(R.string.screen_restaurant_list_locations_by_distance, "screen_restaurant_list_locations_by_distance"));
    }

    public void ShowWebView() {
        // Posted to the UI thread, so callers on other threads can use it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Notifies subscribers before the page is revealed, then stops the spinner, hides
                // the loader and shows the web view.
                EventMng.getInstance(RestaurantListActivity.this).FireEvent("NAVIGATE_TO_RESTAURANT_VIEW");
                RelativeLayout layoutWebLoader = findViewById(R.id.layout_web_loader);
                ImageView progressImageView = findViewById(R.id.progress_circle);
                progressImageView.clearAnimation();
                layoutWebLoader.setVisibility(View.GONE);

                mContentWebView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void HideWebView() {
        // Posted to the UI thread like ShowWebView.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation outAnimation = AnimationUtils.loadAnimation(RestaurantListActivity.this, R.anim.screen_current_to_right);
                mContentWebView.startAnimation(outAnimation);

                outAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    // The view becomes INVISIBLE only when the slide-out ends, so a back press
                    // during the animation still sees it as visible.
                    public void onAnimationEnd(Animation animation) {
                        mContentWebView.setVisibility(View.INVISIBLE);
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                // Runs right after the animation starts, not when it ends.
                RestaurantListActivity.this.syncWebStorageToDevice();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // An empty grantResults array means the request was interrupted; callNow runs only
                // when the first requested permission was granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mRestaurantWebInterface.callNow();
                }

                break;

            default:
                // Codes other than REQUEST_CODE_ASK_PERMISSIONS go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
