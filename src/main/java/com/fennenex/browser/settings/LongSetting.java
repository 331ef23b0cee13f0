/*
 * Keeps a long preference saved by Setting through Editor.putLong. It has no row: createBoundView
 * returns null, so generateView returns null unbound, and bind answers false for any view.
 */
package com.fennenex.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Wrapper for a long preference; the settings screens show no row for it.
 */
class LongSetting extends Setting<Long> {

    protected LongSetting(String key, long value, SharedPreferences sharedPreferences) {
        super(key, value, sharedPreferences);
    }

    @Override
    protected View createBoundView(Context context, LayoutInflater layoutInflater, SettingDefinition definition) {
        return null;
    }

    @Override
    public boolean bind(View view) {
        return false;
    }

    @Override
    protected Method getPutMethod() {
        try {
            // Method.invoke unboxes the Long that Setting.set passes so it fits the long
            // parameter.
            return SharedPreferences.Editor.class.getMethod("putLong", String.class, long.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
