/*
 * Reads, writes and clears values in the single private preferences file PREF_UZ. Every method
 * opens the file from the given context, so that context must not be null.
 */
package com.zalviria.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Set;

public class SharedPrefsUtils {


    public static int getInt(Context context, String key, int defaultValue){
        SharedPreferences sharedPref = context.getSharedPreferences(
                "PREF_UZ", Context.MODE_PRIVATE);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return sharedPref.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key){
        // An absent key reads as 0.
        return getLongOrDefault(context, key, 0);
    }

    // like getLong but with a caller-given default value
    public static long getLongOrDefault(Context context, String key, long defaultValue){
        SharedPreferences sharedPref = context.getSharedPreferences(
                "PREF_UZ", Context.MODE_PRIVATE);
        return sharedPref.getLong(key, defaultValue);
    }

    public static void clearAll(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences(
                "PREF_UZ", Context.MODE_PRIVATE);
        Set<String> set = sharedPref.getAll().keySet();
        // All removals go into one editor and are written by a single apply. The apply updates
        // memory at once and writes to disk in the background.
        SharedPreferences.Editor ed = sharedPref.edit();
        for(String key : set){
            ed.remove(key);
        }
        ed.apply();
    }

    /**
     * Removes only the cookie expiry timestamps ("UZ_COOKIE" keys) that the cookie check reads;
     * the other values of "PREF_UZ" stay.
     */
    public static void clearExpirationData(Context context){
        SharedPreferences sharedPref = context.getSharedPreferences(
                "PREF_UZ", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        // Removals are only staged in the editor, so the stored values do not change while the
        // keys are iterated; they change at apply.
        for(String key : sharedPref.getAll().keySet()){
            if (key.startsWith("UZ_COOKIE")) {
                ed.remove(key);
            }
        }
        ed.apply();
    }

    public static <T extends Serializable> void putValue(Context context, String key, T value){
        SharedPreferences sharedPref = context.getSharedPreferences(
                "PREF_UZ", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Only Boolean, String, Integer, Long and Float are stored. Any other Serializable, such
        // as a Double, matches no branch, and the apply below then writes nothing.
        if (value instanceof Boolean){
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof String){
            editor.putString(key, (String)value);
        } else if (value instanceof Integer){
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Long){
            editor.putLong(key, (Long)value);
        } else if (value instanceof Float){
            editor.putFloat(key, (Float)value);
        }

        editor.apply();
    }

}
