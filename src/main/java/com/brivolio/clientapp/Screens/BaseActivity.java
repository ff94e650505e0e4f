package com.brivolio.clientapp.Screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;

import com.brivolio.clientapp.EventMng.EventMng;
import com.brivolio.clientapp.R;
import com.brivolio.clientapp.ResourceMng;

/**
 * Every screen: the string and event managers, and the title bar's back button.
 */
public class BaseActivity extends Activity {
    protected ResourceMng mResMng;
    protected EventMng mEventMng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResMng = ResourceMng.getInstance(this);
        mEventMng = EventMng.getInstance(this);
    }

    public void onClickBack(View v) {
        finish();
        overridePendingTransition(R.anim.screen_next_to_right, R.anim.screen_current_to_right);
    }

    // Writes the web views' cookies and storage to disk, so they survive the app being closed
    public void syncWebStorageToDevice() {
        CookieManager.getInstance().flush();
    }
}
