package com.brivolio.clientapp.Screens;

import com.brivolio.clientapp.R;

/**
 * The privacy page, shown the way the terms are.
 */
public class PrivacyActivity extends TermsActivity {
    public PrivacyActivity() {
        mPage = "privacy";
        mTitleId = R.string.left_drawer_menu_privacy;
        mTitleKey = "left_drawer_menu_privacy";
    }
}
