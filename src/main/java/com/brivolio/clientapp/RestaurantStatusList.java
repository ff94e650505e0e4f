package com.brivolio.clientapp;

import android.content.Context;

import com.brivolio.clientapp.Restaurant.OpenStatusDB;
import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.google.gson.Gson;

/**
 * The open status of the loaded restaurants, by restaurant id.
 */
public class RestaurantStatusList {

    private static RestaurantStatusList mInstance = null;
    private Context mContext;

    private RestaurantStatusList(Context context) {
        mContext = context.getApplicationContext();
    }

    public static RestaurantStatusList getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RestaurantStatusList(context);
        }
        return mInstance;
    }

    // A restaurant that is not loaded, or has no status, reads as closed
    public OpenStatusDB GetRestaurantStatus(long id) {
        for (RestaurantDB restaurant : ClientLocalDatabaseMng.getInstance(mContext, false).GetRestaurantList()) {
            if (restaurant.GetId() == id && restaurant.GetOpeningStatus() != null) {
                return new Gson().fromJson(restaurant.GetOpeningStatus(), OpenStatusDB.class);
            }
        }
        return new OpenStatusDB();
    }
}
