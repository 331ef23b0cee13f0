/*
 * Keeps an int preference that Setting saves through Editor.putInt. No row exists for it:
 * createBoundView gives null, so generateView skips binding and returns null, and bind returns
 * false whatever view it gets.
 */
package com.fennenex.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Method;

/**
 * Wrapper for an int preference; the settings screens show no row for it.
 */
class IntegerSetting extends Setting<Integer> {

    protected IntegerSetting(String key, int value, SharedPreferences sharedPreferences) {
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
            // Setting.set passes a boxed Integer, which Method.invoke unboxes to match the int
            // parameter.
            return SharedPreferences.Editor.class.getMethod("putInt", String.class, int.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
