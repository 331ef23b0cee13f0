/*
 * Keeps one process-wide cache of typed setting wrappers built from the stored preferences file,
 * with each definition's default filling any gap. init must run before any read. The read methods
 * then look up a definition's wrapper and cast it to the expected type.
 */
package com.fennenex.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.fennenex.browser.NtentBaseApplication;

import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads and exposes the settings.
 */
public class SettingsManager {

    private static SettingsManager instance;

    private HashMap<SettingDefinition, Setting> settingMap = new HashMap<SettingDefinition, Setting>();

    private SettingsManager() { }

    public static SettingsManager getInstance() {
        if(instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    /**
     * First time reading from disk.
     */
    public void init() {
        // Calling init again rebuilds every wrapper and replaces the old ones in the map.
        loadSettings();
    }

    /**
     * Read methods on the setting manager avoids you having to call get on every call, and also casts to the correct type.
     */

    public boolean readBoolean(SettingDefinition definition) {
        // Before init the map is empty, so getSetting returns null and this line throws
        // NullPointerException. A definition whose wrapper is of another type throws
        // ClassCastException.
        return ((BooleanSetting) getSetting(definition)).get();
    }

    public int readInt(SettingDefinition definition) {
        // For example, OVERLAY_SESSION_COUNT defaults to the int 0 and becomes an IntegerSetting.
        // readInt works on it, while readLong throws ClassCastException.
        return ((IntegerSetting) getSetting(definition)).get();
    }

    public float readFloat(SettingDefinition definition) {
        return ((FloatSetting) getSetting(definition)).get();
    }

    public String readString(SettingDefinition definition) {
        return ((StringSetting) getSetting(definition)).get();
    }

    public Long readLong(SettingDefinition definition) {
        return ((LongSetting) getSetting(definition)).get();
    }

    /**
     * Load all the settings from shared preferences.
     */
    private void loadSettings() {
        SharedPreferences sharedPreferences =
                NtentBaseApplication.getAppContext().getSharedPreferences(SettingsConstants.SHARED_PREFERENCES_FILENAME, Context.MODE_PRIVATE);
        Map<String, ?> sharedPreferencesMap = sharedPreferences.getAll();

        // Touching SettingDefinition here runs its constructors, several of which read string
        // resources from the application context. That context must therefore already exist.
        for(SettingDefinition definition : SettingDefinition.values()) {
            // The wrapper type follows the stored value, not the default. If a long setting was
            // ever stored as an int, it becomes an IntegerSetting and readLong fails.
            if(sharedPreferencesMap.get(definition.key) != null) {
                settingMap.put(definition, wrapObject(definition.key, sharedPreferencesMap.get(definition.key), sharedPreferences));
            } else {
                // Load the defaults
                settingMap.put(definition, wrapObject(definition.key, definition.defaultValue, sharedPreferences));
            }
        }
    }

    /**
     * Get the setting associated with the definition.
     * @param   definition The definition to look up
     * @return  The setting associated with the definition
     */
    public Setting getSetting(SettingDefinition definition) {
        return settingMap.get(definition);
    }

    public SettingDefinition getDefinition(Setting setting) {
        // Scans linearly using Setting.equals. Returns null when the setting is not among the
        // loaded wrappers, such as one built before a later init.
        for(SettingDefinition definition : settingMap.keySet()) {
            if (getSetting(definition).equals(setting)) {
                return definition;
            }
        }
        return null;
    }

    private Setting wrapObject(String key, Object object, SharedPreferences sharedPreferences) {

        Setting setting;

        // Picks the wrapper from the value's own runtime type. A string set, which
        // SharedPreferences can also store, reaches the else branch and throws.
        if(object instanceof Boolean) {
            setting = new BooleanSetting(key, ((Boolean) object).booleanValue(), sharedPreferences);
        } else if (object instanceof Float) {
            setting = new FloatSetting(key, ((Float) object).floatValue(), sharedPreferences);
        } else if (object instanceof Integer) {
            setting = new IntegerSetting(key, ((Integer) object).intValue(), sharedPreferences);
        } else if (object instanceof Long) {
            setting = new LongSetting(key, ((Long) object).longValue(), sharedPreferences);
        } else if (object instanceof String) {
            setting = new StringSetting(key, ((String) object), sharedPreferences);
        } else {
            throw new InvalidParameterException(object.getClass().getSimpleName() + " is not a valid type to be shared in saved preferences!");
        }

        return setting;
    }

}
