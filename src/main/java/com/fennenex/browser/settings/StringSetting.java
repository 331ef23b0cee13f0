/*
 * Wraps one String setting and keeps it in step with an EditText. Binding copies the current value
 * into the field and then listens, so each edit is passed to set.
 */
package com.fennenex.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.lang.reflect.Method;

/**
 * Wrapper for a string preference, bound to an EditText.
 */
class StringSetting extends Setting<String> implements TextWatcher {

    private EditText view;

    protected StringSetting(String key, String value, SharedPreferences sharedPreferences) {
        super(key, value, sharedPreferences);
    }

    @Override
    protected View createBoundView(Context context, LayoutInflater layoutInflater, SettingDefinition definition) {
        return null;
    }

    @Override
    public boolean bind(View view) {

        if(view instanceof EditText) {
            this.view = (EditText) view;
            this.view.setText(get());
            // The listener is added after setText so that filling in the stored value does not
            // call set.
            this.view.addTextChangedListener(this);
            return true;
        }
        return false;
    }

    @Override
    protected Method getPutMethod() {
        try {
            // Looks up Editor.putString(String, String) by reflection as the writer for String
            // values. That method is part of the Android API.
            return SharedPreferences.Editor.class.getMethod("putString", String.class, String.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) { }

    /**
     * Called on every change with the full current text, so typing "ab" calls set("a") and then
     * set("ab").
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        set(charSequence.toString());
    }

    @Override
    public void afterTextChanged(Editable editable) { }


}
