/*
 * Reads and writes typed values in a private SharedPreferences file named "game_settings", looked
 * up again from the stored Context on each call. Getters return the given default when the key is
 * missing; SharedPreferences throws ClassCastException when a key was stored with another type.
 * Each put method writes one value and commits synchronously, ignoring the boolean result.
 */
package com.evnolio.test;

import android.content.Context;
import android.content.SharedPreferences;

public class GameSettings {

    Context context;

    public GameSettings(Context context) {
        this.context = context;
    }

    public String getString(String name, String def_value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        return prefs.getString(name, def_value);
    }

    public boolean getBoolean(String name, boolean def_value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        return prefs.getBoolean(name, def_value);
    }

    /**
     * Gives direct access to the same "game_settings" file for reads or listeners.
     */
    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
    }

    public int getInt(String name, int def_value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        return prefs.getInt(name, def_value);
    }

    public long getLong(String name, long def_value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        return prefs.getLong(name, def_value);
    }

    public float getFloat(String name, float def_value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        return prefs.getFloat(name, def_value);
    }

    public void putString(String name, String value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(name, value);
        // commit writes to disk on the calling thread before returning.
        editor.commit();
    }

    public void putBoolean(String name, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(name, value);
        editor.commit();
    }

    /**
     * Returns a fresh editor; nothing is saved until the caller commits or applies it.
     */
    public SharedPreferences.Editor getEditor() {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        return prefs.edit();
    }

    public void putInt(String name, int value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public void putLong(String name, long value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public void putFloat(String name, float value) {
        SharedPreferences prefs = context.getSharedPreferences("game_settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(name, value);
        editor.commit();
    }

}
