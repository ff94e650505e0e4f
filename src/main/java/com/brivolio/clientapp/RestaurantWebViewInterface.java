package com.brivolio.clientapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.brivolio.clientapp.Screens.RestaurantListActivity;

/**
 * What the restaurant's page may call, as restaurantNativeInterface.
 */
public class RestaurantWebViewInterface {
    private RestaurantListActivity mActivity;

    public RestaurantWebViewInterface(RestaurantListActivity activity) {
        mActivity = activity;
    }

    // The page has loaded: show it
    @JavascriptInterface
    public void ShowWebView() {
        mActivity.ShowWebView();
    }

    // The page is done: close it
    @JavascriptInterface
    public void HideWebView() {
        mActivity.HideWebView();
    }

    // Asks for CALL_PHONE first when it is not granted; the answer reaches onRequestPermissionsResult
    @JavascriptInterface
    public void CallRestaurant() {
        if (mActivity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callNow();
        } else {
            mActivity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, RestaurantListActivity.REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public void callNow() {
        String phone = ClientLocalDatabaseMng.getInstance(mActivity, false).GetSelectedRestaurant().GetPhone();
        mActivity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }
}
