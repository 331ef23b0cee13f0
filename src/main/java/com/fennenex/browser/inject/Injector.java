/*
 * Maps annotation resource names to Android ids and assigns views to annotated fields. inject
 * looks views up by id, so it must run after the activity's content view is set or the fragment's
 * view exists.
 */
package com.fennenex.browser.inject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Resolves the resource names the annotations carry and fills @InjectView fields.
 */
public final class Injector {

    private Injector() { }

    /**
     * Fills every @InjectView field of the target's class and its superclasses from the target's
     * views: an Activity's content view, or a Fragment's view.
     */
    public static void inject(Object target) {
        // Any target that is not an Activity is cast to a support Fragment, so other types throw
        // ClassCastException here.
        Activity activity = target instanceof Activity ? (Activity) target : ((Fragment) target).getActivity();
        // Walks from the concrete class upward and stops before Object, so fields declared in base
        // classes are filled too.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                InjectView injectView = field.getAnnotation(InjectView.class);
                if (injectView == null) {
                    continue;
                }
                int id = convertStringToIdResource(activity, injectView.value());
                // When no view has that id, findViewById gives null and the field is set to null.
                View view = target instanceof Activity ? activity.findViewById(id) : ((Fragment) target).getView().findViewById(id);
                // Lets private annotated fields be written.
                field.setAccessible(true);
                try {
                    field.set(target, field.getType().cast(view));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static int convertStringToLayoutResource(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int convertStringToIdResource(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // getIdentifier returns 0 when no such resource exists, so an unknown name fails loudly
        // instead of yielding id 0.
        if (id == 0) {
            throw new IllegalArgumentException("No " + type + " resource named " + name);
        }
        return id;
    }
}
