package com.brivolio.clientapp;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Strings in the language that the user chose on the Languages screen (kept in
 * Utils.CLIENT_APP_PREFS), English until one is chosen.
 */
public class ResourceMng {

    private static ResourceMng mInstance = null;
    private Context mContext;

    private ResourceMng(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ResourceMng getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ResourceMng(context);
        }
        return mInstance;
    }

    /**
     * resId is looked up in the resources of the selected language; key names the same string.
     */
    public String GetString(int resId, String key) {
        Configuration config = new Configuration(mContext.getResources().getConfiguration());
        config.setLocale(new Locale(GetSelectedLanguageCode()));
        return mContext.createConfigurationContext(config).getResources().getString(resId);
    }

    public String GetSelectedLanguageCode() {
        return mContext.getSharedPreferences(Utils.CLIENT_APP_PREFS, Context.MODE_PRIVATE).getString("language_code", "en");
    }

    public void SetSelectedLanguageCode(String languageCode) {
        mContext.getSharedPreferences(Utils.CLIENT_APP_PREFS, Context.MODE_PRIVATE).edit().putString("language_code", languageCode).commit();
    }
}
