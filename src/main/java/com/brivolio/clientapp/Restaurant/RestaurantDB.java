/*
 * Holds one restaurant record as Gson reads it from JSON: each field is bound to a JSON property
 * by its @SerializedName key, and no code in the class ever assigns a field. Most getters hand
 * back the stored value as is. A few derive a value instead: GetSalesTaxType supplies a default,
 * GetPicturesUrlHash turns the raw pictures object into a map of image file names, and
 * ShowInBrivolio and IsInReview read the same "brivolio" string in two different ways.
 */
package com.brivolio.clientapp.Restaurant;

import android.content.Context;

import com.brivolio.clientapp.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * There is no constructor or setter, so every value comes from deserialization; a property missing
 * from the JSON leaves object fields null and numeric fields at 0.
 */
public class RestaurantDB {
    @SerializedName("id")
    private long mId;

    @SerializedName("uid")
    private String mUID;

    @SerializedName("name")
    private String mName;

    @SerializedName("minimum_order")
    private float mMinOrder;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("latitude")
    private String mLatitude;

    @SerializedName("longitude")
    private String mLongitude;

    /**
     * The flags are boxed Booleans, so a missing or null property leaves them null, and a caller
     * that unboxes one, as in if (r.GetHasDelivery()), then throws a NullPointerException.
     */
    @SerializedName("has_reservation")
    private Boolean mHasReservation;

    @SerializedName("has_delivery")
    private Boolean mHasDelivery;

    @SerializedName("has_pickup")
    private Boolean mHasPickup;

    @SerializedName("has_preserve")
    private Boolean mHasPreserve;

    @SerializedName("timezone")
    private String mTimezone;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("state")
    private String mState;

    @SerializedName("city")
    private String mCity;

    @SerializedName("zipcode")
    private String mZipCode;

    @SerializedName("street")
    private String mStreet;

    @SerializedName("contact_website")
    private String mWebsite;

    /**
     * As a primitive float, this reads 0 when the property is absent, so a missing tax looks the
     * same as a zero tax.
     */
    @SerializedName("sales_tax")
    private float mSalesTax;

    @SerializedName("sales_tax_type")
    private String mSalesTaxType;

    @SerializedName("sales_tax_label")
    private String mSalesTaxLabel;

    @SerializedName("sales_tax_delivery")
    private float mSalesTaxDelivery;

    @SerializedName("order_later")
    private Boolean mOrderLater;

    @SerializedName("order_later_delay_pickup")
    private int mOrderLaterDelayPickup;

    @SerializedName("order_later_delay_delivery")
    private int mOrderLaterDelayDelivery;

    @SerializedName("tip_delivery")
    private float mTipDelivery;

    @SerializedName("tip_pickup")
    private float mTipPickup;

    @SerializedName("tip_enabled")
    private Boolean mTipEnabled;

    @SerializedName("cuisines")
    private String mCuisines;

    @SerializedName("open")
    private Boolean mOpen;

    @SerializedName("opening_in")
    private long mOpeningIn;

    @SerializedName("closing_in")
    private long mClosingIn;

    @SerializedName("heartbeat_failed")
    private Boolean mHeartbeatFailed;

    @SerializedName("local_unixtime")
    private long mLocalUnixTime;

    @SerializedName("cdn_base_path")
    private String mCdn;

    /**
     * These lists stay null when the property is missing, not empty, so callers must check for
     * null before they iterate.
     */
    @SerializedName("pickup_payment")
    private ArrayList<String> mPickupPayments;

    @SerializedName("delivery_payment")
    private ArrayList<String> mDeliveryPayments;

    @SerializedName("opening_hours")
    private ArrayList<OpenHourDB> mOpeningHours;

    /**
     * Kept as a raw JsonObject and read only through GetPicturesUrlHash, which expects each known
     * key to map to an object holding "filename" and "density".
     */
    @SerializedName("pictures")
    private JsonObject mPicturesUrlElement;

    @SerializedName("distance")
    private float mDistance;

    @SerializedName("brivolio")
    private String mShowsInBrivolio;

    @SerializedName("special_message")
    private String mSpecialMessage;

    @SerializedName("ordering_url")
    private String mWidgetUrl;

    @SerializedName("opening_status")
    private JsonObject mOpeningStatus;

    @SerializedName("order_later_schedule")
    private JsonObject mOrderLaterSchedule;

    @SerializedName("settings")
    private SettingsDB mSettings;

    @SerializedName("company")
    private CompanyDB mCompany;

    @SerializedName("locale")
    private String mRestLocale;

    public long GetId()
    { return mId;
    }

    public String GetUID()
    { return mUID;
    }

    public String GetName()
    { return mName;
    }

    public float GetMinOrder()
    { return mMinOrder;
    }

    public String GetPhone()
    { return mPhone;
    }

    public String GetLatitude()
    { return mLatitude;
    }

    public String GetLongitude()
    { return mLongitude;
    }

    public Boolean GetHasPickup()
    { return mHasPickup;
    }

    public Boolean GetHasDelivery()
    { return mHasDelivery;
    }

    public Boolean GetHasReservation()
    { return mHasReservation;
    }

    public Boolean GetHasPreserve()
    { return mHasPreserve;
    }

    public String GetTimezone()
    { return mTimezone;
    }

    public String GetCountry()
    { return mCountry;
    }

    public String GetState()
    { return mState;
    }

    public String GetCity()
    { return mCity;
    }

    public String GetZipCode()
    { return mZipCode;
    }

    public String GetStreet()
    { return mStreet;
    }

    public String GetWebsite()
    { return mWebsite;
    }

    public float GetSalesTax()
    { return mSalesTax;
    }

    /**
     * Falls back to "GROSS" only when the property is missing or null; an empty string is passed
     * through unchanged.
     */
    public String GetSalesTaxType()
    { return (mSalesTaxType == null) ? "GROSS" : mSalesTaxType;
    }

    public String GetSalesTaxLabel()
    { return mSalesTaxLabel;
    }

    public float GetSalesTaxDelivery()
    { return mSalesTaxDelivery;
    }

    public Boolean GetOrderLater()
    { return mOrderLater;
    }

    public int GetOrderLaterDelayPickup()
    { return mOrderLaterDelayPickup;
    }

    public int GetOrderLaterDelayDelivery()
    { return mOrderLaterDelayDelivery;
    }

    public float GetTipDelivery()
    { return mTipDelivery;
    }

    public float GetTipPickup()
    { return mTipPickup;
    }

    public Boolean GetTipEnabled()
    { return mTipEnabled;
    }

    public String GetAddress()
    { return mAddress;
    }

    public Boolean GetOpen()
    { return mOpen;
    }

    public long GetOpeningIn()
    { return mOpeningIn;
    }

    public long GetClosingIn()
    { return mClosingIn;
    }

    public Boolean GetHeartbeatFailed()
    { return mHeartbeatFailed;
    }

    public String GetCuisines()
    { return mCuisines;
    }

    public long GetLocalUnixTime()
    { return mLocalUnixTime;
    }

    public String GetCdn()
    { return mCdn;
    }

    public ArrayList<String> GetPickupPayments()
    { return mPickupPayments;
    }

    public ArrayList<String> GetDeliveryPayments()
    { return mDeliveryPayments;
    }

    public ArrayList<OpenHourDB> GetOpeningHours()
    { return mOpeningHours;
    }

    /**
     * Returns the same JsonObject, typed as its JsonElement supertype.
     */
    public JsonElement GetPicturesUrlElement()
    { return mPicturesUrlElement;
    }

    /**
     * Builds a map holding only those keys, among native_theme, native_teaser and
     * order_accepted_mobile, that exist in the pictures object, so an absent key is missing from
     * the map rather than mapped to null. Requires the pictures property to have been present,
     * because the first has() call is made on that field.
     */
    public HashMap<String, String> GetPicturesUrlHash(Context c)
    {
        HashMap<String, String> picturesUrlHash = new HashMap<>();

        // Reads a boolean resource, which lets the tablet check vary with the device
        // configuration.
        Boolean isTablet = c.getResources().getBoolean(R.bool.isTablet);

        if (mPicturesUrlElement.has("native_theme")) {
            // The "filename" and "density" entries must both exist, because get() on a missing
            // member returns null and the getAs call on it then throws.
            String url = mPicturesUrlElement.get("native_theme").getAsJsonObject().get("filename").getAsString();
            int density = mPicturesUrlElement.get("native_theme").getAsJsonObject().get("density").getAsInt();

            // High-density files get the _d2 suffix only on tablets; for example, "theme.jpg" with
            // density 2 becomes "theme_d2.jpg" on a tablet but stays "theme.jpg" on a phone, and a
            // density of 1 never changes the name.
            if (density >= 2 && isTablet) {
                // String.replace swaps every ".jpg" in the name, not only the extension, and
                // leaves names ending in another extension such as ".png" unchanged.
                url = url.replace(".jpg", "_d2.jpg");
            }
            picturesUrlHash.put("native_theme", url);
        }

        // Applies the same density and tablet rule as native_theme.
        if (mPicturesUrlElement.has("native_teaser")) {
            String url = mPicturesUrlElement.get("native_teaser").getAsJsonObject().get("filename").getAsString();
            int density = mPicturesUrlElement.get("native_teaser").getAsJsonObject().get("density").getAsInt();

            if (density >= 2 && isTablet) {
                url = url.replace(".jpg", "_d2.jpg");
            }
            picturesUrlHash.put("native_teaser", url);
        }

        // Applies the same density and tablet rule again, for the order-accepted picture.
        if (mPicturesUrlElement.has("order_accepted_mobile")) {
            String url = mPicturesUrlElement.get("order_accepted_mobile").getAsJsonObject().get("filename").getAsString();
            int density = mPicturesUrlElement.get("order_accepted_mobile").getAsJsonObject().get("density").getAsInt();

            if (density >= 2  && isTablet) {
                url = url.replace(".jpg", "_d2.jpg");
            }
            picturesUrlHash.put("order_accepted_mobile", url);
        }

        return picturesUrlHash;
    }

    public float GetDistance()
    { return mDistance;
    }

    public JsonObject GetOpeningStatus()
    { return mOpeningStatus;
    }

    /**
     * Any value other than exactly "NO", including "REVIEW" or a missing property, counts as
     * shown; the comparison is case-sensitive.
     */
    public Boolean ShowInBrivolio()
    { return mShowsInBrivolio == null || !mShowsInBrivolio.contentEquals("NO");
    }

    public Boolean IsInReview()
    {
        // Make sure to not mark as "In Review" when the property is missing
        Boolean isInReview = false;
        if (mShowsInBrivolio != null) {
            // The match is exact and case-sensitive, so "review" or " REVIEW" gives false, while
            // ShowInBrivolio still treats those values as shown.
            isInReview = mShowsInBrivolio.contentEquals("REVIEW");
        }

        return isInReview;
    }

    public String GetSpecialMessage()
    { return mSpecialMessage;
    }

    public SettingsDB GetSettings()
    { return mSettings;
    }

    public CompanyDB GetCompany()
    { return mCompany;
    }

    public String GetWidgetUrl() { return mWidgetUrl; }
    
    public String GetLocale() { return mRestLocale; }
}
