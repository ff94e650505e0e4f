/*
 * Caches one teaser image per restaurant. The bitmap is written as a PNG into the app-private
 * directory "RestPicDir", using the given pictureUrl as its file name. That name is then recorded
 * under the key "native_teaser" in a preferences file made from a fixed prefix plus the restaurant
 * UID. HasTeasePicture only checks that the key exists. GetTeasePicture follows the key to the
 * file and decodes it, so it can return null even when HasTeasePicture is true. SaveTeaserPicture
 * writes the file first, then the key, then fires an event.
 */
package com.brivolio.clientapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivolio.clientapp.EventMng.EventMng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class PictureMng {

    /**
     * The restaurant UID is appended to this name, so each restaurant gets its own preferences
     * file; for example, UID "42" opens "restaurans_pictures_file42".
     */
    static final String mRestPicsFile = "restaurans_pictures_file";
    static final String mRestPicsDir = "RestPicDir";

    public static Boolean HasTeasePicture(Context context, String restaurantUID)
    {
        Boolean hasTeasePicture = false;
        SharedPreferences restSharedPrefs = context.getSharedPreferences(mRestPicsFile + restaurantUID, Context.MODE_PRIVATE);
        if(restSharedPrefs.contains("native_teaser")== true)
        {
            hasTeasePicture = true;
        }

        return hasTeasePicture;
    }
    public static Bitmap GetTeasePicture(Context context, String restaurantUID)
    {
        Bitmap b = null;
        SharedPreferences restSharedPrefs = context.getSharedPreferences(mRestPicsFile + restaurantUID, Context.MODE_PRIVATE);
        if(restSharedPrefs.contains("native_teaser")== true)
        {
            // retrieve the image from local storage
            String pictureName = restSharedPrefs.getString("native_teaser","");
            // getDir creates the directory if it does not exist yet and returns the same path on
            // later calls.
            File directory= context.getDir(mRestPicsDir, Context.MODE_PRIVATE);

            try {
                File f = new File(directory, pictureName);
                FileInputStream inputStream = new FileInputStream(f);
                // decodeStream returns null for data it cannot decode, so b stays null in that
                // case.
                b = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
            }
            catch (IOException e)
            {
                // A missing file raises FileNotFoundException, which is an IOException, and lands
                // here; the method then returns null.
                e.printStackTrace();
            }
        }

        return b;
    }

    public static Boolean SaveTeaserPicture(Context context, String restaurantUID, Bitmap picture, String pictureUrl)
    {
        Boolean savedSuccess = false;

        // save the teaser picture in local directory storage
        File directory = context.getDir(mRestPicsDir, Context.MODE_PRIVATE);
        // Create a file to save the image
        File mypath=new File(directory, pictureUrl);
        // A file that already has this name counts as saved without being rewritten. The picture
        // argument is then unused, but the key is still stored and the event still fires.
        if(mypath.exists() == true)
        {
            savedSuccess = true;
        }
        else
        {
            try {
                FileOutputStream fos = new FileOutputStream(mypath);
                // Use the compress method on the BitMap object to write image to the OutputStream
                savedSuccess = picture.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            }
            catch (Exception e) {
                // On any failure savedSuccess stays false, so no key is stored and no event is
                // sent.
                e.printStackTrace();
            }
        }

        if(savedSuccess == true)
        {
            // save the picture url in preferences
            SharedPreferences restSharedPrefs = context.getSharedPreferences(mRestPicsFile + restaurantUID, Context.MODE_PRIVATE);
            restSharedPrefs.edit().putString("native_teaser", pictureUrl).commit();
            // The event fires only after the key has been committed, so a listener that calls
            // GetTeasePicture finds the stored name.
            EventMng.getInstance(context).FireEvent("RESTAURANT_THEME_IMAGE_LOADED");
        }

        return savedSuccess;
    }
}
