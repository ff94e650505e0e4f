package com.brivolio.clientapp.Screens;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.brivolio.clientapp.R;
import com.brivolio.clientapp.Utils;

/**
 * A page of the ordering service in the selected language, in the About screen's layout.
 */
public class TermsActivity extends BaseActivity {
    // The page's path under Utils.getApiBaseUrl() + "clientapp/", and the screen's title
    protected String mPage = "terms";
    protected int mTitleId = R.string.left_drawer_menu_terms;
    protected String mTitleKey = "left_drawer_menu_terms";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.text_view_screen_title)).setText(mResMng.GetString(mTitleId, mTitleKey));

        WebView pageWebView = findViewById(R.id.web_view_about);
        pageWebView.loadUrl(Utils.getApiBaseUrl() + "clientapp/" + mPage + "/?language_code=" + mResMng.GetSelectedLanguageCode());
    }
}
