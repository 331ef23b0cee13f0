package com.fennenex.browser.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One saved preference: holds its value, writes changes to the SharedPreferences it was loaded from,
 * and tells its listeners.
 */
public abstract class Setting<T> {

    public interface OnSettingChangedListener<T> {
        void onSettingChanged(Setting<T> setting, T oldValue, T newValue);
    }

    private final String key;
    private final SharedPreferences sharedPreferences;
    private T value;
    // A set, so a listener added twice is still told once.
    private final Set<OnSettingChangedListener<T>> listeners = new CopyOnWriteArraySet<OnSettingChangedListener<T>>();

    protected Setting(String key, T value, SharedPreferences sharedPreferences) {
        this.key = key;
        this.value = value;
        this.sharedPreferences = sharedPreferences;
    }

    public T get() {
        return value;
    }

    /**
     * Stores and saves the value (null removes the key). Listeners hear of it only when it differs
     * from the old one.
     */
    public void set(T newValue) {
        T oldValue;
        synchronized (this) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (newValue == null) {
                editor.remove(key);
            } else {
                try {
                    getPutMethod().invoke(editor, key, newValue);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
            editor.apply();
            oldValue = value;
            value = newValue;
        }
        if (newValue == null ? oldValue == null : newValue.equals(oldValue)) {
            return;
        }
        for (OnSettingChangedListener<T> listener : listeners) {
            listener.onSettingChanged(this, oldValue, newValue);
        }
    }

    public void addOnSettingChangedListener(OnSettingChangedListener<T> listener) {
        listeners.add(listener);
    }

    public void removeOnSettingChangedListener(OnSettingChangedListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * The row the settings screens show for this setting, bound to it; null for a type with no row.
     */
    public View generateView(Context context, SettingDefinition definition) {
        View view = createBoundView(context, LayoutInflater.from(context), definition);
        if (view != null) {
            bind(view);
        }
        return view;
    }

    /**
     * SharedPreferences.Editor's put method for this type, taking (String key, value).
     */
    protected abstract Method getPutMethod();

    protected abstract View createBoundView(Context context, LayoutInflater layoutInflater, SettingDefinition definition);

    public abstract boolean bind(View view);
}
