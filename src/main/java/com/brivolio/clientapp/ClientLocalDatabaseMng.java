package com.brivolio.clientapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The restaurants loaded near the reference location, the favorite and the selected restaurant.
 * The list, the favorite and the order-type filter are kept on the device as JSON, so a restored
 * screen still has them.
 */
public class ClientLocalDatabaseMng {

    private static ClientLocalDatabaseMng mInstance = null;
    private SharedPreferences mPrefs;
    private Gson mGson = new Gson();
    private ArrayList<RestaurantDB> mAllRestaurants;
    private ArrayList<RestaurantDB> mRestaurants;
    private RestaurantDB mFavoriteRestaurant;
    private RestaurantDB mSelectedRestaurant = null;
    // Shown order types: delivery, pickup, table reservation
    private boolean[] mOrderTypes;

    private ClientLocalDatabaseMng(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("ClientLocalDatabase", Context.MODE_PRIVATE);
        mAllRestaurants = mGson.fromJson(mPrefs.getString("restaurants", "[]"), new TypeToken<ArrayList<RestaurantDB>>(){}.getType());
        mFavoriteRestaurant = mGson.fromJson(mPrefs.getString("favorite", "null"), RestaurantDB.class);
        mOrderTypes = mGson.fromJson(mPrefs.getString("order_types", "[true,true,true]"), boolean[].class);
        filterRestaurants();
    }

    /**
     * reload: read the data again from the device instead of keeping the instance in memory.
     */
    public static ClientLocalDatabaseMng getInstance(Context context, boolean reload) {
        if (mInstance == null || reload) {
            mInstance = new ClientLocalDatabaseMng(context);
        }
        return mInstance;
    }

    // The loaded restaurants that offer at least one of the shown order types
    public ArrayList<RestaurantDB> GetRestaurantList() {
        return mRestaurants;
    }

    public void SetRestaurantList(ArrayList<RestaurantDB> restaurants) {
        mAllRestaurants = restaurants;
        mPrefs.edit().putString("restaurants", mGson.toJson(restaurants)).commit();
        filterRestaurants();
    }

    public RestaurantDB GetFavoriteRestaurant() {
        return mFavoriteRestaurant;
    }

    public void SetFavoriteRestaurant(RestaurantDB restaurant) {
        mFavoriteRestaurant = restaurant;
        mPrefs.edit().putString("favorite", mGson.toJson(restaurant)).commit();
    }

    public RestaurantDB GetSelectedRestaurant() {
        return mSelectedRestaurant;
    }

    public void SetSelectedRestaurant(RestaurantDB restaurant) {
        mSelectedRestaurant = restaurant;
    }

    public boolean[] GetOrderTypes() {
        return mOrderTypes.clone();
    }

    public void SetOrderTypes(boolean[] orderTypes) {
        mOrderTypes = orderTypes;
        mPrefs.edit().putString("order_types", mGson.toJson(orderTypes)).commit();
        filterRestaurants();
    }

    private void filterRestaurants() {
        mRestaurants = new ArrayList<>();
        for (RestaurantDB restaurant : mAllRestaurants) {
            if ((mOrderTypes[0] && restaurant.GetHasDelivery()) || (mOrderTypes[1] && restaurant.GetHasPickup())
                    || (mOrderTypes[2] && (restaurant.GetHasReservation() || restaurant.GetHasPreserve()))) {
                mRestaurants.add(restaurant);
            }
        }
    }
}
