/*
 * Thin wrapper over the private SharedPreferences file "anar_prefs": each save writes one key with
 * apply(), which updates memory at once and writes to disk in the background, so a get right after
 * a save already sees the value; each get returns the stored value or the given default.
 */
package com.jalvito.anar.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's saved values, under the keys held in Constant.
 */
public class PrefHelper {

    SharedPreferences mPreferences;

    public PrefHelper(Context context) {
        mPreferences = context.getSharedPreferences("anar_prefs", Context.MODE_PRIVATE);
    }

    public void save_STRING(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String get_STRING(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void save_BOOLEAN(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean get_BOOLEAN(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }
}
