/* Stand-in for the Facebook SDK (a sign-in service): it only keeps the application context. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sApplicationContext;

    public static synchronized void sdkInitialize(Context context) {
        sApplicationContext = context.getApplicationContext();
    }

    /** Throws until sdkInitialize has been called. */
    public static Context getApplicationContext() {
        if (sApplicationContext == null) {
            throw new IllegalStateException("sdkInitialize(Context) was not called");
        }
        return sApplicationContext;
    }
}
