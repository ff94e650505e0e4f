/*
 * Lists the supported languages, each written in its own language, and stores the one the user
 * taps as the selected language code. The screen then closes. A tapped row's position is used as
 * an index back into LANGUAGE_CODES.
 */
package com.brivolio.clientapp.Screens;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brivolio.clientapp.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's languages, each named in itself; the one picked becomes the selected language.
 */
public class LanguagesActivity extends BaseActivity {
    /**
     * The order here is the order of the rows. onItemClick turns a row's position into a code
     * through this array, so names and codes stay in step only because both come from it.
     */
    private static final String[] LANGUAGE_CODES = {"en", "de"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the generic choose-list layout. Only the title and the rows are specific to this
        // screen.
        setContentView(R.layout.activity_choose_list);
        ((TextView) findViewById(R.id.text_view_screen_title)).setText(mResMng.GetString(R.string.left_drawer_menu_languages, "left_drawer_menu_languages"));

        ArrayList<String> names = new ArrayList<>();
        for (String languageCode : LANGUAGE_CODES) {
            // Naming each language in its own locale lets a reader find their language even while
            // the app is in another one, e.g. "de" gives "Deutsch".
            names.add(new Locale(languageCode).getDisplayLanguage(new Locale(languageCode)));
        }

        ListView languagesListView = findViewById(R.id.list_view_choose);
        languagesListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        languagesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position matches the index in LANGUAGE_CODES because the adapter was filled from
                // that array in the same order. finish returns to the screen that opened this one.
                mResMng.SetSelectedLanguageCode(LANGUAGE_CODES[position]);
                finish();
            }
        });
    }
}
