/*
 * Shows a screen whose body is an about page fetched from the server into a WebView. The request
 * URL is built from the API base URL, the URL-encoded application name, the app version and the
 * selected language code, plus a company id whenever white-label restaurant data is already
 * loaded. The title text comes from ResourceMng, and the back handler closes the screen with a
 * slide-out animation.
 */
package com.brivolio.clientapp.Screens;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivolio.clientapp.R;
import com.brivolio.clientapp.ResourceMng;
import com.brivolio.clientapp.Utils;
import com.brivolio.clientapp.WLRestaurantMng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before setInitialStrings and findViewById run, or the view
        // lookups return null.
        setContentView(R.layout.activity_about);

        setInitialStrings();

        // Load the 'about' text in language 'languageCode'
        WebView aboutWebView = findViewById(R.id.web_view_about);
        WLRestaurantMng restaurantMng = WLRestaurantMng.getInstance(this);
        String appName = "Ordering Mobile Software";
        try {
            // The name is encoded because it goes into a query string, where a space becomes "+".
            appName = URLEncoder.encode(Utils.GetApplicationName(this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            appName = "Ordering Mobile Software";
        }
        String appVersion = Utils.GetAppVersion(this);
        String languageCode = ResourceMng.getInstance(this).GetSelectedLanguageCode();

        String strURL = Utils.getApiBaseUrl() + "clientapp/about/" + "?app_name=" + appName + "&app_version=" + appVersion + "&language_code="
                + languageCode;
        // company_id is added only when restaurant data exists, so the about page can still load
        // without it.
        if (restaurantMng.GetWLRestaurantsData() != null) {
            strURL += "&company_id=" + restaurantMng.GetWLRestaurantsData().GetCompanyId();
        }

        aboutWebView.loadUrl(strURL);
    }

    /**
     * The public signature with a single View parameter is the form that android:onClick layout
     * attributes need.
     */
    public void onClickBack(View v) {
        finish();
        // Called right after finish() so that the given animations replace the default transition
        // for closing this screen.
        overridePendingTransition(R.anim.screen_next_to_right, R.anim.screen_current_to_right);
    }

    private void setInitialStrings() {
        TextView screenTitleTextView = findViewById(R.id.text_view_screen_title);
        screenTitleTextView.setText(ResourceMng.getInstance(this).GetString(R.string.screen_about_title,"screen_about_title"));
    }
}
