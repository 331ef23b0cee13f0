/*
 * Gives dialog fragments a shared lifecycle. A subclass annotated with ContentView gets its layout
 * inflated from the annotation's name. Once the view exists, the fragment is registered on the
 * Otto bus if it implements EventReceiver, and is then passed to Injector. Registration in
 * onViewCreated pairs with unregistration in onDestroyView, so bus delivery follows the view's
 * lifetime.
 */
package com.fennenex.browser.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.browser.bus.EventReceiver;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.inject.ContentView;
import com.fennenex.browser.inject.Injector;

public class BaseDialogFragment extends DialogFragment {

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without the annotation this returns null, so the subclass gets no content view from
        // here.
        if (getClass().getAnnotation(ContentView.class) != null) {
            view = inflater.inflate(getLayoutResource(), container, false);
            return view;
        }
        return null;
    }

    private int getLayoutResource() {
        // Resolves the annotation's string value to a layout id through Injector; -1 comes back
        // only when the annotation is absent, a case onCreateView never reaches.
        if (getClass().isAnnotationPresent(ContentView.class)) {
            String layoutName = getClass().getAnnotation(ContentView.class).value();
            return Injector.convertStringToLayoutResource(getActivity(), layoutName);
        }
        return -1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (this instanceof EventReceiver) {
            OttoBus.getInstance().register((EventReceiver) this);
        }

        this.view = view;

        Injector.inject(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (this instanceof EventReceiver) {
            OttoBus.getInstance().unregister((EventReceiver) this);
        }

    }
}
