/*
 * A lazily created single instance stores the user's first name, last name, email, phone and an
 * "app started" flag in one private preferences file. Each Save method writes one key and commits
 * it at once, and the matching Get method reads that key back with a default. The instance keeps
 * the Context it was first given until deleteInstance drops it.
 */
package com.brivolio.clientapp;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/* This class takes the responsability for managing the persistence part of the personal data
   of the user
*/
public class PersonalData {

    private static PersonalData mInstance = null;
    public static String mFirstName = "";
    public static String mLastName = "";
    public static String mEmail = "";
    public static String mPhone = "";

    private Context mContext = null;
    private String mDatabaseFileName = "PersonalDataFile";
    private SharedPreferences mDataSharedPrefs = null;
    private SharedPreferences mAddressDataPrefs = null;
    private SharedPreferences mAddressIndexSharedPrefs = null;
    private ArrayList <String> mAddressIndexList = null;

    /**
     * Only mDataSharedPrefs is opened here. It is the "PersonalDataFile" preferences file, private
     * to the app, and every getter and setter below uses it.
     */
    private PersonalData(Context context)
    {
        mContext = context;
        mDataSharedPrefs = mContext.getSharedPreferences(mDatabaseFileName, Context.MODE_PRIVATE);
    }

    /**
     * While an instance exists, the context passed in is ignored, so later callers share the first
     * caller's Context.
     */
    public static PersonalData getInstance(Context context){
        if(mInstance == null)
        {
            mInstance = new PersonalData(context);
        }

        return mInstance;
    }
    /**
     * The next getInstance call then builds a new instance with its own context. Values already
     * committed stay in the file and are read back by the new instance.
     */
    public static void deleteInstance(){mInstance = null;}

    /**
     * commit() writes the change to storage before it returns, so a Get called right after sees
     * the new value.
     */
    public void SaveFirstName(String firstName){mDataSharedPrefs.edit().putString("first_name", firstName).commit();}
    public String GetFirstName(){
        return mDataSharedPrefs.getString("first_name", "");
    }

    public void SaveLastName(String lastName){mDataSharedPrefs.edit().putString("last_name", lastName).commit();}
    public String GetLastName(){
        return mDataSharedPrefs.getString("last_name", "");
    }
    public void SaveEmail(String email){mDataSharedPrefs.edit().putString("email", email).commit();}
    public String GetEmail(){
        return mDataSharedPrefs.getString("email", "");
    }
    public void SavePhone(String phone){mDataSharedPrefs.edit().putString("phone", phone).commit();}
    public String GetPhone(){
        return mDataSharedPrefs.getString("phone", "");
    }

    /**
     * putBoolean takes a primitive, so a null appIsStarted throws a NullPointerException when it
     * is unboxed.
     */
    public void SetAppIsStarted(Boolean appIsStarted)
    {
        mDataSharedPrefs.edit().putBoolean("app_started", appIsStarted).commit();
    }

    public Boolean GetAppIsStarted()
    {
        // This defaults to false when nothing has been saved yet, so a fresh install reads as
        // not started.
        return mDataSharedPrefs.getBoolean("app_started", false);
    }
}
