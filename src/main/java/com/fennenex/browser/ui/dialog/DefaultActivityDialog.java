/*
 * Offers to make the app the default, using one of two layouts chosen by an isSettings flag stored
 * in the fragment arguments. The host activity must implement ShowDefault. The confirm button
 * calls showClearDefaultSettings or showAskDefault on it depending on the same flag, then
 * dismisses. Declining with the cancel button, or cancelling the dialog, shows a failure toast.
 */
package com.fennenex.browser.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fennenex.browser.R;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

/**
 * Dialog asking the user to set the app as default
 */
public class DefaultActivityDialog extends DialogFragment {

    private static final String EXTRA_IS_SETTINGS = "EXTRA_IS_SETTINGS";

    private View groupOne;
    private View groupTwo;

    /**
     * Set from the host activity in onAttach and used only by the confirm button.
     */
    ShowDefault mListener;

    public interface ShowDefault {
        void showAskDefault();

        void showClearDefaultSettings();
    }

    /**
     * Use this factory rather than the constructor, because onCreateView and onViewCreated read
     * EXTRA_IS_SETTINGS from the arguments it sets.
     */
    public static DefaultActivityDialog showDefaultActivityDialog(boolean isSettings) {
        DefaultActivityDialog frag = new DefaultActivityDialog();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_SETTINGS, isSettings);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isSettings = getArguments().getBoolean(EXTRA_IS_SETTINGS, false);
        if (isSettings) {
            return inflater.inflate(R.layout.ntent_dialog_set_default_settings, container);
        }
        return inflater.inflate(R.layout.ntent_dialog_set_default, container);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement DefaultActivityDialog.ShowDefault. Otherwise the
            // ClassCastException is rethrown and attaching fails.
            mListener = (ShowDefault)activity;
        } catch (ClassCastException e) {
            throw e;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        Point displaySize = new Point();
        display.getSize(displaySize);
        // For example, a 1080 px wide display at density 3.0 gives a border of 96 and a window
        // width of 984.
        int width = displaySize.x;
        // 32 density-scaled pixels of margin
        int border = (int) (getActivity().getResources().getDisplayMetrics().density * 32);

        // 2.0 gives 64 px and 1.5 gives 48.
        getDialog().getWindow().setLayout(width - border, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        Toast.makeText(getActivity(), getString(R.string.ntent_default_app_failed), Toast.LENGTH_SHORT).show();
        // Cancelling by back press or outside touch also resets DEFAULT_CHOOSER_SHOWN_COUNT to 0.
        SettingsManager.getInstance().getSetting(SettingDefinition.DEFAULT_CHOOSER_SHOWN_COUNT).set(0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the non-settings layout has its title filled in, formatted with the app name.
        if (!getArguments().getBoolean(EXTRA_IS_SETTINGS)) {
            TextView title = (TextView)view.findViewById(R.id.default_title);
            String titleText = getString(R.string.ntent_set_as_default_title, getString(R.string.ntent_app_name));
            title.setText(titleText);
        }

        view.findViewById(R.id.default_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() does not go through onCancel, so this button shows the toast but
                // leaves DEFAULT_CHOOSER_SHOWN_COUNT unchanged.
                Toast.makeText(getActivity(), getString(R.string.ntent_default_app_failed), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        view.findViewById(R.id.setAsDefaultButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the flag again from the arguments, so the callback chosen matches the
                // layout inflated in onCreateView.
                boolean isSettings = getArguments().getBoolean(EXTRA_IS_SETTINGS, false);
                if (isSettings) {
                    mListener.showClearDefaultSettings();
                } else {
                    mListener.showAskDefault();
                }
                dismiss();
            }
        });
    }
}
