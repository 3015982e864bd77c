/*
 * Typed wrapper over the private SharedPreferences file "nature_preference", shared by every
 * instance. Each save edits one key and applies it: reads see the value at once, and the disk
 * write happens in the background. Getters return defValue for an absent key; reading a key that
 * was stored as another type throws ClassCastException.
 */
package com.jalnolix.learn.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置
 */
public class PreferenceService {
    private final SharedPreferences mPreferences;

    public PreferenceService(Context context) {
        mPreferences = context.getSharedPreferences("nature_preference", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void save(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }
}
