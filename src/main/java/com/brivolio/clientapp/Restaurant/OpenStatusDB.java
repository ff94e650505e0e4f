package com.brivolio.clientapp.Restaurant;

import com.google.gson.annotations.SerializedName;

/**
 * The restaurant's "opening_status": whether delivery and pickup take orders now. With no status,
 * both are closed.
 */
public class OpenStatusDB {
    @SerializedName("delivery")
    private boolean mDeliveryOpen;

    @SerializedName("pickup")
    private boolean mPickupOpen;

    // Open when one of the order types that the restaurant offers is open now
    public Boolean IsOpen(Boolean hasDelivery, Boolean hasPickup)
    { return (hasDelivery && mDeliveryOpen) || (hasPickup && mPickupOpen);
    }
}
