/*
 * Binds each card to the restaurant at the same position of ClientLocalDatabaseMng's filtered
 * list, which also gives the item count. A missing teaser picture is downloaded at most once per
 * restaurant on a background thread; saving it fires an event that redraws all cards. Taps go
 * through the selected restaurant held by ClientLocalDatabaseMng: the first tap selects and fires
 * RESTAURANT_SELECTED_EVENT, a second opens the next screen.
 */
package com.brivolio.clientapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivolio.clientapp.EventMng.EventMng;
import com.brivolio.clientapp.EventMng.MyEvent;
import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.brivolio.clientapp.Screens.RestaurantListActivity;

import java.util.HashSet;

/**
 * The carousel's cards, one per restaurant: name, cuisines, distance, open status and teaser
 * picture. A tap selects the restaurant; a tap on the selected one opens its menu.
 */
public class RestaurantRecycleAdapter extends RecyclerView.Adapter<RestaurantRecycleAdapter.CardHolder> {
    private Context mContext;
    private ClientLocalDatabaseMng mLocalDatabaseMng;
    /**
     * UIDs whose teaser download has been asked for; a failed or skipped download is not asked for
     * again while this adapter lives.
     */
    private HashSet<String> mRequestedTeasers = new HashSet<>();

    static class CardHolder extends RecyclerView.ViewHolder {
        CardHolder(View view) {
            super(view);
        }
    }

    public RestaurantRecycleAdapter(Context context, ClientLocalDatabaseMng localDatabaseMng) {
        mContext = context;
        mLocalDatabaseMng = localDatabaseMng;

        // A teaser picture saved on the device refreshes the cards
        EventMng.getInstance(context).AddEvent(new MyEvent("RESTAURANT_THEME_IMAGE_LOADED", new MyDelegate() {
            @Override
            public void Execute(Object... param) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // FireEvent runs the delegate on the thread that fired it, which can be
                        // the download thread, so the redraw is posted to the UI thread; mContext
                        // must be an Activity.
                        notifyDataSetChanged();
                    }
                });
            }
        }));
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(mContext).inflate(R.layout.restaurant_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        final RestaurantDB restaurant = mLocalDatabaseMng.GetRestaurantList().get(position);
        ResourceMng resMng = ResourceMng.getInstance(mContext);
        View card = holder.itemView;

        ((TextView) card.findViewById(R.id.text_view_name)).setText(restaurant.GetName());
        ((TextView) card.findViewById(R.id.text_view_cuisines)).setText(restaurant.GetCuisines());
        ((TextView) card.findViewById(R.id.text_view_distance)).setText(Utils.GetDistanceLocalized(restaurant.GetLocale(), restaurant.GetDistance()));
        // GetRestaurantStatus yields all-false flags for a restaurant without status, so its card
        // shows closed; a restaurant is open when delivery or pickup is both offered and open now.
        Boolean open = RestaurantStatusList.getInstance(mContext).GetRestaurantStatus(restaurant.GetId()).IsOpen(restaurant.GetHasDelivery(), restaurant.GetHasPickup());
        ((TextView) card.findViewById(R.id.text_view_restaurant_offline)).setText(open
                ? resMng.GetString(R.string.screen_restaurant_page_open, "screen_restaurant_page_open")
                : resMng.GetString(R.string.screen_restaurant_page_closed, "screen_restaurant_page_closed"));

        Bitmap teaser = PictureMng.GetTeasePicture(mContext, restaurant.GetUID());
        ((ImageView) card.findViewById(R.id.image_view_teaser)).setImageBitmap(teaser);
        // HashSet.add returns false for a UID already in the set, so each restaurant starts at
        // most one download.
        if (teaser == null && mRequestedTeasers.add(restaurant.GetUID())) {
            downloadTeaser(restaurant);
        }

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestaurantDB selectedRestaurant = mLocalDatabaseMng.GetSelectedRestaurant();
                // Compared by UID, not by reference; the tap on the card that is already selected
                // needs the context to be a RestaurantListActivity.
                if (selectedRestaurant != null && selectedRestaurant.GetUID().contentEquals(restaurant.GetUID())) {
                    ((RestaurantListActivity) mContext).GoToNextScreen(false);
                } else {
                    mLocalDatabaseMng.SetSelectedRestaurant(restaurant);
                    // Only the selection is stored here; the RESTAURANT_SELECTED_EVENT delegates
                    // run synchronously before onClick returns.
                    EventMng.getInstance(mContext).FireEvent("RESTAURANT_SELECTED_EVENT");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLocalDatabaseMng.GetRestaurantList().size();
    }

    // Off the UI thread; saving the picture fires RESTAURANT_THEME_IMAGE_LOADED
    private void downloadTeaser(final RestaurantDB restaurant) {
        // The teaser's file name comes from the restaurant's picture table under native_teaser;
        // without one nothing is downloaded, yet the UID stays in mRequestedTeasers.
        final String pictureName = restaurant.GetPicturesUrlHash(mContext).get("native_teaser");
        if (pictureName == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The URL is the CDN prefix followed by the file name; a null bitmap saves nothing
                // and leaves the card's image empty.
                Bitmap picture = Utils.getImageFromUrl(mContext, restaurant.GetCdn() + pictureName);
                if (picture != null) {
                    PictureMng.SaveTeaserPicture(mContext, restaurant.GetUID(), picture, pictureName);
                }
            }
        }).start();
    }
}
