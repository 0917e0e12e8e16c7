/*
 * Stores and reads the saved-location JSON in a private SharedPreferences file; the string is kept
 * as given, so callers build and parse the JSON themselves.
 */
package com.sybevik.live.weather.radar.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. The saved locations are one JSON list under one key: the getter and
 * the setter are named differently but read and write the same value.
 */
public class PrefUtils {

    private static final String PREFS_NAME = "weather_radar_prefs";
    private static final String DEFAULT_LOCATION_LIST = "default_location_list";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The saved locations as JSON, "" when none are stored. */
    public static String getDefaultLocationListInfo(Context context) {
        return prefs(context).getString(DEFAULT_LOCATION_LIST, "");
    }

    public static void setDefaultLocationInfo(Context context, String locationListJson) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // read right after sees the new list.
        prefs(context).edit().putString(DEFAULT_LOCATION_LIST, locationListJson).apply();
    }
}
