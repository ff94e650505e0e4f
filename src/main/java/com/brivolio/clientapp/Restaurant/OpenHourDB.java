/*
 * Opening interval read by Gson from opening_minute and closing_minute; for example, 1320 to 1560
 * means 22:00 until 02:00 the next day.
 */
package com.brivolio.clientapp.Restaurant;

import com.brivolio.clientapp.OpenHours;
import com.google.gson.annotations.SerializedName;

public class OpenHourDB implements OpenHours {
    @SerializedName("opening_minute")
    private int mOpeningMinute;

    @SerializedName("closing_minute")
    private int mClosingMinute;

    public int GetOpeningMinute()
    { return mOpeningMinute;
    }

    public int GetClosingMinute()
    { return mClosingMinute;
    }
}
