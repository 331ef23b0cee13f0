/*
 * Common base for the app's activities, driven by annotations and reflection. onCreate sets the
 * layout named by the nearest ContentView annotation, lets Injector fill annotated views, fills
 * InjectFragment fields up the BaseActivity chain, and registers EventReceiver subclasses on the
 * OttoBus. It then passes saved state and non-empty intent extras to hooks that subclasses can
 * override. Lifecycle callbacks report start, stop and resume to AnalyticsManager, multi-window
 * changes are posted on the bus, and onDestroy unregisters what onCreate registered.
 */
package com.fennenex.browser.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.fennenex.browser.analytics.AnalyticsManager;
import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.MultiWindowModeChangedEvent;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.InjectFragment;
import com.fennenex.browser.inject.Injector;
import com.fennenex.browser.utils.IntentUtils;

import java.lang.reflect.Field;

public class BaseActivity extends AppCompatActivity {

    private long startTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        // The layout must be set before injection, since the injected views and fragments are
        // looked up in it.
        loadContentView();
        Injector.inject(this);

        try {
            // An IllegalAccessException is only printed, so any field not yet filled keeps its
            // default and onCreate carries on.
            injectFragments(this.getClass());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        if (this instanceof EventReceiver) {
            OttoBus.getInstance().register((EventReceiver) this);
        }

        if (savedInstanceState != null) {
            handleSavedInstanceState(savedInstanceState);
        }

        // Extras are read from the sanitized intent; an empty bundle skips the hook just as a
        // missing one does.
        Intent intent = IntentUtils.sanitizeIntent(getIntent());
        Bundle extras = intent.getExtras();
        if (extras != null && extras.size() > 0) {
            handleIntentExtras(extras);
        }

    }

    @Override
    public void onStart() {
        // Start is reported before super.onStart and stop after super.onStop, so the tracked span
        // encloses the framework's own handling.
        AnalyticsManager.getInstance(this).onActivityStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsManager.getInstance(this).onActivityStop(this);
    }

    @Override
    public void onResume() {
        AnalyticsManager.getInstance(this).onActivityResume(this);
        super.onResume();
        checkForCrashes();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        OttoBus.getInstance().post(new MultiWindowModeChangedEvent(isInMultiWindowMode));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this instanceof EventReceiver) {
            OttoBus.getInstance().unregister((EventReceiver) this);
        }
    }

    protected void handleSavedInstanceState(Bundle savedInstanceState) {

    }

    protected void handleIntentExtras(Bundle extras) {

    }

    /**
     * Runs on every onResume after the superclass; it does nothing unless a subclass overrides it.
     */
    protected void checkForCrashes() {
    }

    protected void checkForUpdates() {
    }

    public ViewGroup getContentView() {
        return (ViewGroup) findViewById(android.R.id.content);
    }

    private void loadContentView() {

        // Walk up the class hierarchy until a @ContentView annotation is found
        Class<?> clazz = getClass();
        // If no class below Activity has the annotation, no layout is set here and the subclass
        // must call setContentView itself.
        while (!clazz.isAnnotationPresent(ContentView.class)) {
            clazz = clazz.getSuperclass();
            if (clazz == Activity.class) {
                return;
            }
        }

        ContentView contentView = clazz.getAnnotation(ContentView.class);
        // The annotation holds a layout name such as ntent_activity_about, which Injector maps to
        // its resource id.
        int layoutId = Injector.convertStringToLayoutResource(this, contentView.value());
        setContentView(layoutId);
    }

    @SuppressLint("unchecked")
    @SuppressWarnings("unchecked")
    private void injectFragments(Class<? extends Activity> clazz) throws IllegalAccessException {

        // getDeclaredFields lists only the fields of this exact class, so the method recurses into
        // superclasses to reach inherited ones.
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectFragment.class)) {
                Class type = field.getType();
                // Fragments are found by id in the support FragmentManager, so they must already
                // exist in the layout set earlier; if none is found the field is set to null.
                Fragment fragment = getSupportFragmentManager().findFragmentById(Injector.convertStringToIdResource(this, field.getAnnotation(InjectFragment.class).value()));
                field.setAccessible(true);
                // type.cast throws ClassCastException if the found fragment is not of the field's
                // type.
                field.set(this, type.cast(fragment));
            }
        }

        Class superClass = clazz.getSuperclass();
        if (superClass != null) {
            // Recursion stops at the first superclass not derived from BaseActivity, so framework
            // classes are never scanned; AboutActivity, for example, scans itself and then
            // BaseActivity.
            if (BaseActivity.class.isAssignableFrom(superClass)) {
                injectFragments(superClass);
            }
        }
    }
}
