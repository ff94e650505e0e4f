/*
 * Builds one list row for a restaurant in a chain, showing its name, address, distance, service
 * icons and an open, preorder or closed badge, then wires the taps. Tapping the row either slides
 * in a two-button panel, when the restaurant offers both ordering and table reservation, or stores
 * the restaurant as selected and calls GoToNextScreen on the host screen. Rows coordinate through
 * one named event in EventMng: a tap fires it so the other rows hide their panels, while the
 * tapped row's flag keeps its own panel. The context must be a RestaurantListActivity, because the
 * listeners cast it to one.
 */
package com.brivolio.clientapp.Views;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolio.clientapp.ClientLocalDatabaseMng;
import com.brivolio.clientapp.EventMng.EventMng;
import com.brivolio.clientapp.EventMng.MyEvent;
import com.brivolio.clientapp.MyDelegate;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.ResourceMng;
import com.brivolio.clientapp.Restaurant.OpenStatusDB;
import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.brivolio.clientapp.RestaurantStatusList;
import com.brivolio.clientapp.Screens.RestaurantListActivity;
import com.brivolio.clientapp.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class WLChainRestaurantView extends LinearLayout {

    Context mContext;

    RestaurantDB mRestaurant;

    /**
     * Computed once in the constructor from the restaurant's flags: the first is true for delivery
     * or pickup, the second for reservation or preserve.
     */
    Boolean mHasPickupOrDelivery;
    Boolean mHasTableReservation;

    ResourceMng mResMng;

    /**
     * Set true just before this row fires the hide event, so this row's own handler skips hiding;
     * the handler resets it to false on each run.
     */
    Boolean mShowButtonsForThis;
    MyEvent mHideButtonsEvent;
    MyDelegate mHideButtonsDelegate;

    public WLChainRestaurantView(Context context, RestaurantDB restaurant) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.wl_chain_restaurant_view, this);

        mResMng = ResourceMng.getInstance(context);

        mContext = context;
        mRestaurant = restaurant;

        mHasPickupOrDelivery = mRestaurant.GetHasDelivery() || mRestaurant.GetHasPickup();
        mHasTableReservation = mRestaurant.GetHasReservation() || mRestaurant.GetHasPreserve();

        TextView nameTextView = findViewById(R.id.text_view_name);
        TextView addressTextView = findViewById(R.id.text_view_address);
        TextView distanceTextView = findViewById(R.id.text_view_distance);
        TextView offlineTextView = findViewById(R.id.text_view_restaurant_offline);

        nameTextView.setText(mRestaurant.GetName());
        // Address is shown as city first, then street, joined by a comma.
        addressTextView.setText(mRestaurant.GetCity() + ", "  + mRestaurant.GetStreet());
        distanceTextView.setText(Utils.GetDistanceLocalized(mRestaurant.GetLocale(), mRestaurant.GetDistance()));

        ImageView pickupImageView = findViewById(R.id.image_view_pickup);
        if (mRestaurant.GetHasPickup()) {
            pickupImageView.setVisibility(VISIBLE);
        }
        else {
            pickupImageView.setVisibility(GONE);
        }

        ImageView deliveryImageView = findViewById(R.id.image_view_delivery);
        if (mRestaurant.GetHasDelivery()) {
            deliveryImageView.setVisibility(VISIBLE);
        }
        else {
            deliveryImageView.setVisibility(GONE);
        }

        ImageView reservationImageView = findViewById(R.id.image_view_reservation);
        if (mRestaurant.GetHasReservation()) {
            reservationImageView.setVisibility(VISIBLE);
        }
        else {
            reservationImageView.setVisibility(GONE);
        }

        ImageView preserveImageView = findViewById(R.id.image_view_preserve);
        if (mRestaurant.GetHasPreserve()) {
            preserveImageView.setVisibility(VISIBLE);
        }
        else {
            preserveImageView.setVisibility(GONE);
        }

        // Open takes priority over preorder: a restaurant that is open for its delivery or pickup
        // flags shows green even if it allows ordering later; only a closed one with GetOrderLater
        // shows yellow, otherwise red.
        OpenStatusDB restOpenStatus = RestaurantStatusList.getInstance(mContext).GetRestaurantStatus(mRestaurant.GetId());
        Boolean open = restOpenStatus.IsOpen(mRestaurant.GetHasDelivery(), mRestaurant.GetHasPickup());
        if (open) {
            offlineTextView.setText(mResMng.GetString(R.string.screen_restaurant_page_open, "screen_restaurant_page_open"));
            offlineTextView.setBackgroundResource(R.drawable.status_shape_green);
        }
        else if (mRestaurant.GetOrderLater()) {
            offlineTextView.setText(mResMng.GetString(R.string.screen_restaurant_page_preorder, "screen_restaurant_page_preorder"));
            offlineTextView.setBackgroundResource(R.drawable.status_shape_yellow);
        }
        else {
            offlineTextView.setText(mResMng.GetString(R.string.screen_restaurant_page_closed, "screen_restaurant_page_closed"));
            offlineTextView.setBackgroundResource(R.drawable.button_shape_red);
        }

        mShowButtonsForThis = false;
        // In a freshly built view this field is always null, so every row registers its own
        // delegate under the same event name, and one FireEvent reaches every registered row.
        if (mHideButtonsEvent == null) {
            mHideButtonsDelegate = new MyDelegate() {
                @Override
                public void Execute(Object... param) {
                    ((Activity)mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For the row that was tapped the flag is true, so it keeps its panel
                            // and clears the flag; on the next event fired by another row the flag
                            // is false and the panel hides.
                            if (!mShowButtonsForThis) {
                                hideButtons();
                            }
                            mShowButtonsForThis = false;
                        }
                    });
                }
            };
            mHideButtonsEvent = new MyEvent("RESTAURANT_CHAIN_VIEW_HIDE_BTNS", mHideButtonsDelegate);
            EventMng.getInstance(mContext).AddEvent(mHideButtonsEvent);
        }

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Raised before firing so this row's handler can tell it is the source, and the
                // other rows close any open panel.
                mShowButtonsForThis = true;
                EventMng.getInstance(mContext).FireEvent("RESTAURANT_CHAIN_VIEW_HIDE_BTNS");

                // Only with both kinds of service is there a choice to make, so the panel is shown
                // and a timer closes it after 3000 ms.
                if (mHasPickupOrDelivery && mHasTableReservation) {
                    showButtons();

                    // The Timer runs its task on its own thread, so the hide is posted back to the
                    // UI thread; cancelling inside run makes it a one-shot that ends the timer's
                    // thread.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override public void run() {
                            timer.cancel();
                            ((Activity)mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideButtons();
                                }
                            });
                        }
                    }, 3000);
                }
                else {
                    // With a single kind of service the row navigates directly: true follows the
                    // same path as the table reservation button, false the same as the see-menu
                    // button.
                    if (mHasTableReservation) {
                        ClientLocalDatabaseMng.getInstance(mContext, false).SetSelectedRestaurant(mRestaurant);
                        ((RestaurantListActivity) mContext).GoToNextScreen(true);
                    } else {
                        ClientLocalDatabaseMng.getInstance(mContext, false).SetSelectedRestaurant(mRestaurant);
                        ((RestaurantListActivity) mContext).GoToNextScreen(false);
                    }
                }
            }
        });

        TextView seeMenuTextView = findViewById(R.id.text_view_see_menu);
        TextView tableReservationTextView = findViewById(R.id.text_view_table_reservation);

        seeMenuTextView.setText(mResMng.GetString(R.string.screen_restaurant_page_see_menu, "screen_restaurant_page_see_menu"));
        tableReservationTextView.setText(mResMng.GetString(R.string.order_type_table_reservation, "order_type_table_reservation"));

        seeMenuTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ClientLocalDatabaseMng.getInstance(mContext, false).SetSelectedRestaurant(mRestaurant);
                ((RestaurantListActivity)mContext).GoToNextScreen(false);
            }
        });

        tableReservationTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ClientLocalDatabaseMng.getInstance(mContext, false).SetSelectedRestaurant(mRestaurant);
                ((RestaurantListActivity)mContext).GoToNextScreen(true);
            }
        });

        // Each button appears only when its kind of service exists, so a row with both shows two
        // buttons in the panel.
        if (mHasPickupOrDelivery) {
            seeMenuTextView.setVisibility(VISIBLE);
        }
        else {
            seeMenuTextView.setVisibility(GONE);
        }

        if (mHasTableReservation) {
            tableReservationTextView.setVisibility(VISIBLE);
        }
        else {
            tableReservationTextView.setVisibility(GONE);
        }
    }

    public void showButtons() {
        LinearLayout buttonsLayout = findViewById(R.id.layout_buttons);
        LinearLayout mainLayout = findViewById(R.id.layout_main_wl);
        // The panel is sized to the main layout's current measured width and height so it covers
        // the row; before the row has been laid out both are 0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mainLayout.getWidth(), mainLayout.getHeight());
        buttonsLayout.setLayoutParams(params);
        buttonsLayout.setVisibility(VISIBLE);
        // The panel is shown first and then animated in with the slide resource.
        Animation slide = AnimationUtils.loadAnimation(mContext, R.anim.screen_next_to_right);
        buttonsLayout.startAnimation(slide);
    }

    public void hideButtons() {
        LinearLayout buttonsLayout = findViewById(R.id.layout_buttons);
        // Hiding an already hidden panel does nothing, so a timer firing after an event-driven
        // hide, or repeated events, start no extra animation.
        if (buttonsLayout.getVisibility() == VISIBLE) {
            Animation slide = AnimationUtils.loadAnimation(mContext, R.anim.screen_current_to_left);
            buttonsLayout.startAnimation(slide);
            // Visibility drops to GONE right after the slide-out starts, while the animation still
            // plays.
            buttonsLayout.setVisibility(GONE);
        }
    }
}
