/*
 * Wraps the private "MyPrefs" SharedPreferences file. getPreferences returns a reader for booleans
 * and strings, and getPreferencesEditor returns a plain editor on the same file for writes.
 */
package com.pelbetia.arabic.predictor.General;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, all in the one "MyPrefs" file (TokenOperation reads "regId" there too).
 */
public class Preferences {
    private static final String NAME = "MyPrefs";
    private final SharedPreferences sharedPreferences;

    private Preferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Builds a new wrapper on every call; the platform's SharedPreferences holds the data itself.
     */
    public static Preferences getPreferences(Context context) {
        return new Preferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }

    /**
     * Gives a new editor each time; changes are stored only after the caller runs apply or commit.
     */
    public static SharedPreferences.Editor getPreferencesEditor(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPreferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }
}
