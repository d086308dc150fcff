package com.zalberex.www.bgi.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalberex.www.bgi.Common.MyApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Stored search terms (recent and hot, per tab).
 */
public class SharedPreferenceUtil {

    private static final SharedPreferenceUtil instance = new SharedPreferenceUtil();

    public static SharedPreferenceUtil getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return MyApplication.getContext().getSharedPreferences("bgi_search", Context.MODE_PRIVATE);
    }

    /**
     * A copy of the stored set (or defValue), so callers may change it and put it back.
     */
    public Set<String> getStringSet(String key, Set<String> defValue) {
        Set<String> set = preferences().getStringSet(key, null);
        return set == null ? defValue : new HashSet<>(set);
    }

    public void putStringSet(String key, Set<String> value) {
        preferences().edit().putStringSet(key, value).apply();
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
