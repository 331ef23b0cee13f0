package com.fennenex.browser.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.browser.R;

/**
 * A bar of two buttons (e.g. cancel and save) placed in a layout with a fragment tag. Its views
 * exist once the host's layout is set.
 */
public class TwoButtonFragment extends Fragment {

    private TextView leftButton;
    private TextView rightButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ntent_fragment_two_button, container, false);
        leftButton = (TextView) view.findViewById(R.id.leftButton);
        rightButton = (TextView) view.findViewById(R.id.rightButton);
        return view;
    }

    public void setButtonNames(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
    }

    public void setClickListeners(View.OnClickListener left, View.OnClickListener right) {
        leftButton.setOnClickListener(left);
        rightButton.setOnClickListener(right);
    }

    /**
     * The flags choose which buttons take the colour; the others keep theirs.
     */
    public void setDisabledTextColor(boolean left, boolean right) {
        setTextColor(left, right, R.color.ntent_two_button_disabled_text_color);
    }

    public void setEnabledTextColor(boolean left, boolean right) {
        setTextColor(left, right, R.color.ntent_two_button_enabled_text_color);
    }

    private void setTextColor(boolean left, boolean right, int colorId) {
        int color = getResources().getColor(colorId);
        if (left)
            leftButton.setTextColor(color);
        if (right)
            rightButton.setTextColor(color);
    }
}
