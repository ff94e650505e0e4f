package com.brivolio.clientapp.Restaurant;

import com.google.gson.annotations.SerializedName;

/**
 * The company (the chain) that the restaurant belongs to.
 */
public class CompanyDB {
    @SerializedName("id")
    private long mCompanyId;

    public long GetCompanyId()
    { return mCompanyId;
    }
}
