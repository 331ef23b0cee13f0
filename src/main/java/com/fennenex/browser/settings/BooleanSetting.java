/*
 * Keeps a boolean preference and shows it as a row whose CheckBox both shows and changes the
 * stored value. Setting.generateView calls createBoundView to inflate the row and fill its texts,
 * then calls bind. bind sets the box from get() and makes this setting the box's listener. From
 * then on each change goes through onCheckedChanged into Setting.set, which saves the value with
 * the putBoolean method returned here.
 */
package com.fennenex.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fennenex.browser.R;

import java.lang.reflect.Method;

/**
 * Wrapper for a boolean preference, shown as a row with a CheckBox.
 */
class BooleanSetting extends Setting<Boolean> implements CompoundButton.OnCheckedChangeListener {

    protected BooleanSetting(String key, boolean value, SharedPreferences sharedPreferences) {
        super(key, value, sharedPreferences);
    }

    /**
     * Title, summary and checkbox text come from SettingResources; -1 leaves that part out.
     */
    @Override
    protected View createBoundView(Context context, LayoutInflater layoutInflater, SettingDefinition definition) {
        // Inflated with no parent, so layout parameters on the row's root are not applied until a
        // container adds the row.
        View row = layoutInflater.inflate(R.layout.ntent_setting_row_boolean, null);
        SettingResources.Resources resources = SettingResources.getResources(definition);
        TextView name = (TextView) row.findViewById(R.id.settingName);
        TextView description = (TextView) row.findViewById(R.id.settingDescription);
        CheckBox checkBox = (CheckBox) row.findViewById(R.id.settingCheckbox);
        // Each text is hidden or filled on its own, so a definition with only a summary gives a
        // row with no title line.
        if (resources.titleId == -1) {
            name.setVisibility(View.GONE);
        } else {
            name.setText(resources.titleId);
        }
        if (resources.summaryId == -1) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(resources.summaryId);
        }
        // With no checkbox text, the CheckBox keeps whatever text the layout gives it.
        if (resources.checkboxSummaryId != -1) {
            checkBox.setText(resources.checkboxSummaryId);
        }
        return row;
    }

    /**
     * Binds the row's CheckBox (or the CheckBox itself) to this setting.
     */
    @Override
    public boolean bind(View view) {
        // A CheckBox passed directly is used as is; any other view is searched for its
        // settingCheckbox child, and false tells the caller nothing was bound.
        CheckBox checkBox = view instanceof CheckBox ? (CheckBox) view : (CheckBox) view.findViewById(R.id.settingCheckbox);
        if (checkBox == null) {
            return false;
        }
        // Checked before the listener is attached, so binding does not call set.
        checkBox.setChecked(get());
        checkBox.setOnCheckedChangeListener(this);
        return true;
    }

    /**
     * Each check change, whether a tap or a later setChecked call, saves the new value, and
     * Setting.set tells listeners only when the value differs.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        set(isChecked);
    }

    @Override
    protected Method getPutMethod() {
        try {
            // Setting.set calls this method by reflection as putBoolean(key, value), so the same
            // save path serves every setting type.
            return SharedPreferences.Editor.class.getMethod("putBoolean", String.class, boolean.class);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }
}
