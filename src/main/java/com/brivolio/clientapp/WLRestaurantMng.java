package com.brivolio.clientapp;

import android.content.Context;

import com.brivolio.clientapp.Restaurant.CompanyDB;
import com.brivolio.clientapp.Restaurant.RestaurantDB;

import java.util.ArrayList;

/**
 * The white-label chain: in a white-label build, the company of the loaded restaurants.
 */
public class WLRestaurantMng {

    private static WLRestaurantMng mInstance = null;
    private Context mContext;

    private WLRestaurantMng(Context context) {
        mContext = context.getApplicationContext();
    }

    public static WLRestaurantMng getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new WLRestaurantMng(context);
        }
        return mInstance;
    }

    // null in the non-white-label build and before restaurants are loaded
    public CompanyDB GetWLRestaurantsData() {
        ArrayList<RestaurantDB> restaurants = ClientLocalDatabaseMng.getInstance(mContext, false).GetRestaurantList();
        if (!Utils.isWLA(mContext) || restaurants.isEmpty()) {
            return null;
        }
        return restaurants.get(0).GetCompany();
    }
}
