/*
 * Keeps a float preference that Setting saves through Editor.putFloat. It has no row:
 * createBoundView returns null, so Setting.generateView returns null without binding, and bind
 * reports false for any view.
 */
package com.fennenex.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Wrapper for a float preference; the settings screens show no row for it.
 */
class FloatSetting extends Setting<Float> {

    protected FloatSetting(String key, float value, SharedPreferences sharedPreferences) {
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
            // Method.invoke unboxes the Float passed by Setting.set to fit the float parameter.
            return SharedPreferences.Editor.class.getMethod("putFloat", String.class, float.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
