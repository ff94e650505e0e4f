/*
 * Sends one request to the URL set by SetUrl and blocks until the response arrives; RestTask calls
 * it off the UI thread.
 */
package com.brivolio.clientapp;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * One request to a URL, run on the calling thread.
 */
public class RestClient {
    private String mUrl;

    public RestClient(Context context) {
    }

    public void SetUrl(String url) {
        mUrl = url;
    }

    public RestResponse Execute(RequestMethod method) {
        RestResponse restResponse = new RestResponse();
        // The method name goes in as is, with no body, which GET requires.
        Request request = new Request.Builder().url(mUrl).method(method.name(), null).build();
        // On an IOException nothing is filled in, so the result keeps code 0 and a null body.
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            restResponse.mCode = response.code();
            restResponse.mResponse = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return restResponse;
    }
}
