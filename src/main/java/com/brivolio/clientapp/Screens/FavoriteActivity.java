/*
 * Shows the names of the restaurants in ClientLocalDatabaseMng's filtered list and, on a tap,
 * makes that restaurant both the stored favorite and the selected one. It records that the user
 * chose a favorite, returns FAVORITE_ACTIVITY_RESULT_GO_TO_RESTAURANT to the caller and closes.
 */
package com.brivolio.clientapp.Screens;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolio.clientapp.ClientLocalDatabaseMng;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.Restaurant.RestaurantDB;
import com.brivolio.clientapp.Utils;

import java.util.ArrayList;

/**
 * Picks the favorite among the loaded restaurants; the list screen then opens it.
 */
public class FavoriteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_list);
        ((TextView) findViewById(R.id.text_view_screen_title)).setText(mResMng.GetString(R.string.left_drawer_menu_favorite, "left_drawer_menu_favorite"));

        final ClientLocalDatabaseMng localDatabaseMng = ClientLocalDatabaseMng.getInstance(this, false);
        // Names are added in list order, so a tapped position indexes the same restaurant in
        // GetRestaurantList.
        ArrayList<String> names = new ArrayList<>();
        for (RestaurantDB restaurant : localDatabaseMng.GetRestaurantList()) {
            names.add(restaurant.GetName());
        }

        ListView restaurantsListView = findViewById(R.id.list_view_choose);
        restaurantsListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        restaurantsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RestaurantDB favoriteRestaurant = localDatabaseMng.GetRestaurantList().get(position);
                // The favorite is written to the device; the selection is kept only in memory.
                localDatabaseMng.SetFavoriteRestaurant(favoriteRestaurant);
                localDatabaseMng.SetSelectedRestaurant(favoriteRestaurant);
                Utils.SetUserChoseFavorite(FavoriteActivity.this);

                // The caller checks this result code to open the restaurant.
                setResult(RestaurantListActivity.FAVORITE_ACTIVITY_RESULT_GO_TO_RESTAURANT);
                finish();
            }
        });
    }
}
