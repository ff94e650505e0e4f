/*
 * Static helpers shared across the app. They format opening hours and distances for display, fetch
 * images over HTTP, geocode addresses through the Google Maps web API, and read app metadata and a
 * stored preference flag. getGoogleMapThumbnail, getImageFromUrl and getLocationInfo block the
 * calling thread while they wait on the network. getLocationInfo returns the geocoder's JSON, and
 * getLatLong reads coordinates out of that same JSON.
 */
package com.brivolio.clientapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public final class Utils {

    /**
     * This is the base URL for the app's own API. Callers append endpoint paths to it. The
     * clientapp.api_base_url system property replaces it, e.g. with a server on this machine.
     */
    public static String getApiBaseUrl(){return System.getProperty("clientapp.api_base_url", "https://www.ordering-service.example/api/");}

    // The Google Maps web API's base URL; the clientapp.maps_base_url system property replaces it
    private static String getMapsBaseUrl(String scheme){return System.getProperty("clientapp.maps_base_url", scheme + "://maps.google.com/maps/api/");}
    /**
     * This is the name of the shared preferences file that holds the "user_chose_favorite" flag
     * below.
     */
    public static final String CLIENT_APP_PREFS = "ClientAppPreferences";

    /**
     * Minutes are first reduced modulo 1440 to one day and then split into hours and minutes. For
     * example, an opening minute of 1530 becomes 90, which gives 01:30. The result has the form
     * "HH:MM[ AM/PM] - HH:MM[ AM/PM]".
     */
    public static String GetOpenHoursReadable(OpenHours openHour)
    {
        String retVal;
        int openMinute = openHour.GetOpeningMinute();
        int closeMinute = openHour.GetClosingMinute();

        // get the total hours
        int hourOpen = ((openMinute % 1440)/ 60);
        int hourClose = ((closeMinute % 1440) / 60);


        // AM-PM
        String amPmOpen = "";
        String amPmClose = "";
        // The device's 24-hour setting is read through the Facebook SDK's stored application
        // context, not through a context passed in. The AM/PM suffix is added only when that
        // setting is off.
        if(DateFormat.is24HourFormat(FacebookSdk.getApplicationContext())== false) {
            // Hours 13 to 23 wrap to 1 to 11 PM; for example, 21 becomes "09:00 PM". Hour 12 stays
            // 12 and is marked PM. Hour 0 stays 0 and shows as "00:xx AM".
            if (hourOpen > 12) {
                amPmOpen = " PM";
                hourOpen %= 12;
            } else {
                amPmOpen = hourOpen == 12 ? " PM" : " AM";
            }
            if (hourClose > 12) {
                amPmClose = " PM";
                hourClose %= 12;
            } else {

                amPmClose = hourClose == 12 ? " PM" : " AM";
            }
        }

        String hourOpenStr = "" + hourOpen;
        String hourCloseStr = "" +  hourClose;
        // This is the minute within the hour, so 1530 gives 1530 % 1440 = 90, and 90 % 60 = 30.
        String minOpenStr = "" +(openMinute % 1440) % 60;
        String minCloseStr = "" +(closeMinute % 1440) % 60;

        // maintain the width of the hours string
        if(hourOpenStr.length() == 1)
            hourOpenStr = "0" + hourOpenStr;
        if(hourCloseStr.length() == 1)
            hourCloseStr = "0" + hourCloseStr;
        if(minOpenStr.length() == 1)
            minOpenStr = "0" + minOpenStr;
        if(minCloseStr.length() == 1)
            minCloseStr = "0" + minCloseStr;

        retVal = hourOpenStr + ":" + minOpenStr + amPmOpen + " - ";
        retVal = retVal + hourCloseStr + ":" + minCloseStr + amPmClose;
        return retVal;
    }

    public static Bitmap getGoogleMapThumbnail(Context context, double lati, double longi, int mapWidth, int mapHeight){
        // The requested size is halved and scale=2 is added, so the returned image has about the
        // given pixel size. For example, 600x400 is sent as size=300x200&scale=2. This request
        // uses plain http, and the key comes from a string resource.
        String URL = getMapsBaseUrl("http") + "staticmap?center=" +lati + "," + longi + "&" + "zoom=16&size=" + mapWidth/2 + "x" + mapHeight/2 +"&scale=2&sensor=false&key=" + context.getResources().getString(R.string.google_map_api);
        Bitmap bmp = null;
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url( URL).build();

        try {
            Response response = client.newCall( request).execute();
            // The body is decoded whatever the HTTP status. A body that is not an image decodes to
            // null.
            bmp = BitmapFactory.decodeStream( response.body().byteStream());
            response.body().close();
        }
        catch( IOException e) {
            // A network failure returns null.
            e.printStackTrace();
        }

        return bmp;
    }


    /**
     * This blocks the caller for up to 5 s per request. With the retry, that can reach about 10 s.
     * The address is URL-encoded, with line breaks sent as spaces.
     */
    public static JsonObject getLocationInfo(Context context, String address, String country) {

        // encode the address for the url, line breaks as spaces
        String addressUrl = Uri.encode( address, "\n");
        // Uri.encode leaves "\n" unescaped because it is listed as allowed, and this line then
        // turns each "\n" into %20. For example, "1 Main St\nSpringfield" becomes
        // "1%20Main%20St%20Springfield".
        addressUrl = addressUrl.replaceAll( "\n", "%20");

        // Only spaces and line breaks are escaped in the country. Other characters go into the
        // second request's URL as they are.
        String countryUrl = country.replaceAll( " ", "%20");
        countryUrl = countryUrl.replaceAll( "\n", "%20");

        // Call the Google Map API
        String mapKey = context.getResources().getString(R.string.google_map_api);
        String url = getMapsBaseUrl("https") + "geocode/json?address=" + addressUrl + "&key=" + mapKey;
        RestClient restClient = new RestClient( context);
        restClient.SetUrl(url);

        RestTask restTask = new RestTask( context);
        // The task runs on the shared thread pool, so it does not wait behind other AsyncTasks on
        // the serial executor.
        restTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, restClient, RequestMethod.GET);
        RestResponse response = null;
        try {
            // A timeout, an interruption or a task failure all leave response null, which the
            // check below treats as a connection error.
            response = restTask.get( 5000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {

        }

        // Check if the response status indicated a connection problem
        JsonObject jsonObject = null;
        if(response != null && response.mCode == 200) {
            JsonParser parser = new JsonParser();
            jsonObject = parser.parse(response.mResponse).getAsJsonObject();

            // Make sure that the address is fully specified
            if(jsonObject!= null && jsonObject.has( "results")){
                // An empty "results" array, as returned for an unknown address, is passed back
                // unchanged.
                if(((JsonArray)jsonObject.get( "results")).size() >0)
                {
                    // Only the first result's "types" are checked. The type "country" means the
                    // geocoder matched nothing finer than the whole country.
                    JsonArray typesJsonArray = ((JsonArray) jsonObject.get("results")).get(0).getAsJsonObject().get("types").getAsJsonArray();

                    // chekc if country level address put
                    boolean isCountryLevel = false;
                    for (int i = 0; i < typesJsonArray.size(); i++)
                    {
                        if (typesJsonArray.get(i).getAsString().contentEquals("country") == true)
                            isCountryLevel = true;
                    }

                    // The address specified is vague, so process it further
                    if (isCountryLevel == true)
                    {
                        // In an attempt to give the correct response, take the first word before , or ; or .
                        String newAddr;
                        // Only the text before the first separator is kept, checking in order for
                        // a comma, a semicolon and a period. For example, "Main Square 5, Berlin"
                        // becomes "Main Square 5". With none of these present, only the first word
                        // is kept, so "Downtown Market" becomes "Downtown".
                        if(address.contains(",") == true)
                            newAddr = address.split(",")[0];
                        else if(address.contains(";") == true)
                            newAddr = address.split(";")[0];
                        else if(address.contains(".") == true)
                            newAddr = address.split("\\.")[0];
                        else
                            newAddr = address.split(" ")[0];

                        // Query the Google Map api with the new peace of address
                        url = getMapsBaseUrl("https") + "geocode/json?address=" + Uri.encode( newAddr) + "&components=country:" + countryUrl;
                        // The same restClient is reused, with only its URL replaced by the
                        // narrowed query.
                        restClient.SetUrl(url);
                        RestTask restTask1 = new RestTask(context);
                        restTask1.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, restClient, RequestMethod.GET);
                        RestResponse response1 = null;
                        try {
                            response1 = restTask1.get( 5000, TimeUnit.MILLISECONDS);
                        } catch (Exception e) {

                        }

                        // Check if the response status indicated a connection problem
                        if( response1!= null ) {
                            // If the retry fails, times out or is not 200, jsonObject keeps the
                            // first, country-level response.
                            if (response1.mCode == 200) {
                                jsonObject = parser.parse(response1.mResponse).getAsJsonObject();
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // The connection-error broadcast is sent only when the first request fails. A failed
            // retry sends nothing.
            Intent broadcastIntent = new Intent( );
            broadcastIntent.setAction( "com.brivolio.clientapp.GET_ADDRESS_CONNECTION_ERROR" );
            context.sendBroadcast( broadcastIntent );
        }

        // This is null after the broadcast. Otherwise it is the parsed first or retry response.
        return jsonObject;
    }

    /**
     * This reads the location of the first result only. With no location (both coordinates 0) it
     * returns null; a place on the equator or the prime meridian keeps its location.
     */
    public static LatLng getLatLong(JsonObject jsonObject) {
        double longitude = 0;
        double latitude = 0;
        LatLng latLng;

        if(jsonObject!= null && jsonObject.has( "results")) {
            if (((JsonArray) jsonObject.get("results")).size() > 0) {
                // Only the first result's geometry.location is read.
                JsonObject locationJsonObject = ((JsonArray) jsonObject.get("results")).get(0).getAsJsonObject().get("geometry").getAsJsonObject().get("location").getAsJsonObject();
                longitude = locationJsonObject.get("lng").getAsDouble();
                latitude = locationJsonObject.get("lat").getAsDouble();
            }
        }
        if( latitude != 0 || longitude !=0) {
            latLng = new LatLng(latitude, longitude);
        }
        else{
            latLng = null;
        }
        return latLng;
    }

    /**
     * The request blocks the calling thread. An IOException returns null, and so does a body that
     * cannot be decoded as an image.
     */
    public static Bitmap getImageFromUrl(Context context, String url){
        Bitmap bmp = null;

        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url( url).build();

        try {
            Response response = client.newCall( request).execute();
            bmp = BitmapFactory.decodeStream( response.body().byteStream());
            response.body().close();
        }catch( IOException e) {
            e.printStackTrace();
        }

        return bmp;
    }

    public static void SetUserChoseFavorite(Context context)
    {
        SharedPreferences clientAppSharedPrefs = context.getSharedPreferences(Utils.CLIENT_APP_PREFS, Context.MODE_PRIVATE);
        // The flag is only ever set to true here; no method in this class clears it, so
        // GetUserChoseFavorite reads false until this has been called.
        clientAppSharedPrefs.edit().putBoolean("user_chose_favorite", true).commit();
    }

    public static Boolean GetUserChoseFavorite(Context context)
    {
        SharedPreferences clientAppSharedPrefs = context.getSharedPreferences(Utils.CLIENT_APP_PREFS, Context.MODE_PRIVATE);
        Boolean userChoseFavorite = clientAppSharedPrefs.getBoolean("user_chose_favorite", false);
        return userChoseFavorite;
    }

    /**
     * This is true for any package name except "com.brivolio.clientapp", including this build's
     * application id "com.brivolio.grabandgo".
     */
    public static Boolean isWLA(Context context)
    {
        Boolean isWLA = true;
        if(context.getPackageName().contentEquals("com.brivolio.clientapp") == true)
        {
            isWLA = false;
        }
        return isWLA;
    }
    public static String GetApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // A labelRes of 0 means the label was given as literal text rather than as a resource, so
        // nonLocalizedLabel is used instead.
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public static String GetAppVersion(Context context)
    {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        String version = "";
        // This is "" if the package lookup fails. It is null if the package declares no
        // versionName.
        if (pInfo != null)
        {
            version = pInfo.versionName;
        }
        return version;
    }

    public static String GetDistanceLocalized(String locale, float distanceMeters)
    {
        String result;
        // Miles are used for any locale string that contains "US", such as "en_US" or "es_US". For
        // example, 3218.68 m gives "2.0 mi" and 1500 m elsewhere gives "1.5 km". String.format
        // uses the default locale, so the decimal separator can be a comma.
        if( locale.contains("US") == true)
        {
            result = String.format("%.1f", distanceMeters/1609.34) + " mi";
        }
        else {
            result = String.format("%.1f", distanceMeters / 1000.0) + " km";
        }

        return result;
    }
}
