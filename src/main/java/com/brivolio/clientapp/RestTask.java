package com.brivolio.clientapp;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a RestClient's request off the UI thread: execute(restClient, requestMethod).
 */
public class RestTask extends AsyncTask<Object, Void, RestResponse> {
    public RestTask(Context context) {
    }

    @Override
    protected RestResponse doInBackground(Object... params) {
        return ((RestClient) params[0]).Execute((RequestMethod) params[1]);
    }
}
