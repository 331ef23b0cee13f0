/*
 * Inflates the terms welcome layout, makes this fragment the click listener for both the terms
 * link and the accept button, and sends each tap to the host activity through
 * TermsFragmentCallback.
 */
package com.fennenex.browser.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.browser.R;

/**
 * Welcome screen of the terms: the link opens the full terms, the button accepts them.
 */
public class TermsLandingFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ntent_fragment_terms_landing, container, false);
        view.findViewById(R.id.termsUseLink).setOnClickListener(this);
        view.findViewById(R.id.termsAcceptButton).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException unless the host activity implements
        // TermsFragmentCallback.
        TermsFragmentCallback callback = (TermsFragmentCallback) getActivity();
        // Only two views get this listener, so any id other than the link's is the accept button.
        if (v.getId() == R.id.termsUseLink)
            callback.showTerms();
        else
            callback.termsAccepted();
    }
}
