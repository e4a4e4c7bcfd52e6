/*
 * Wraps the app-private preferences file "qingpai" in one shared instance. Typed get overloads
 * fall back to the given default, and put overloads write a single key each. init must run before
 * getInstance, which returns null until then.
 */
package com.weltario.qingpai.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, read and written by key with a default for reads.
 */
public class SpManager {
    /**
     * Replaced on every init call; the Context given to the latest init is the one used.
     */
    private static SpManager mInstance;
    private final SharedPreferences sp;

    private SpManager(Context context) {
        sp = context.getSharedPreferences("qingpai", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        mInstance = new SpManager(context);
    }

    public static SpManager getInstance() {
        return mInstance;
    }

    /**
     * The overload is picked by the static type of def; reading a key that was stored as another
     * type makes SharedPreferences throw ClassCastException.
     */
    public String get(String key, String def) {
        return sp.getString(key, def);
    }

    public boolean get(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public int get(String key, int def) {
        return sp.getInt(key, def);
    }

    public long get(String key, long def) {
        return sp.getLong(key, def);
    }

    public float get(String key, float def) {
        return sp.getFloat(key, def);
    }

    public void put(String key, String value) {
        // apply updates the in-memory copy at once and writes the file in the background, so a get
        // right after sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }
}
