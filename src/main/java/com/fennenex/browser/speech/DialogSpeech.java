/*
 * Runs a voice query inside a dialog. Each time the dialog resumes it makes a recognizer if it has
 * none, starts free-form listening and shows a listening status. UrlManager turns the first
 * recognised phrase into a search or an address, which is posted on the bus as a LaunchURLEvent,
 * and then the dialog closes. An empty or failed result only changes the status. Pausing destroys
 * the recognizer, and every dismissal posts SpeechDialogDismissEvent.
 */
package com.fennenex.browser.speech;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.browser.R;
import com.fennenex.browser.bus.OttoBus;
import com.fennenex.browser.bus.event.LaunchURLEvent;
import com.fennenex.browser.bus.event.SpeechDialogDismissEvent;
import com.fennenex.browser.search.url.UrlManager;

import java.util.ArrayList;

/**
 * Voice input: listens while shown and searches (or opens, for an address) the first thing
 * recognised. Cancel closes it; it stops listening whenever its screen pauses.
 */
public class DialogSpeech extends DialogFragment implements RecognitionListener {

    private SpeechRecognizer recognizer;
    private TextView status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ntent_dialog_speech, container, false);
        status = (TextView) view.findViewById(R.id.ntentSpeechStatus);
        view.findViewById(R.id.mic_disable_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button closes the dialog the normal way, so onDismiss still posts the
                // dismiss event.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new recognizer is needed after each pause, because onPause destroys the old one and
        // sets the field back to null.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            recognizer.setRecognitionListener(this);
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getContext().getPackageName());
        status.setText(R.string.ntent_speech_listening);
        // Listening starts again on every resume, so coming back to the dialog gives the user a
        // fresh attempt.
        recognizer.startListening(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recognizer != null) {
            // Destroyed on each pause so the recognizer stops listening while the dialog is off
            // screen.
            recognizer.destroy();
            recognizer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        OttoBus.getInstance().post(new SpeechDialogDismissEvent());
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches == null || matches.isEmpty()) {
            // An empty or missing result list is handled like a no-match error: the status asks
            // the user to try again and nothing is launched.
            onError(SpeechRecognizer.ERROR_NO_MATCH);
            return;
        }
        Context context = getContext();
        // Only the first match is used. A phrase that UrlManager reads as an address is loaded,
        // and any other phrase is searched.
        OttoBus.getInstance().post(new LaunchURLEvent(context,
                UrlManager.getInstance(context).searchOrLoadUrl(matches.get(0))));
        // Allowing state loss lets the dialog close even when results arrive after the activity
        // has saved its state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onError(int error) {
        // Every error code gets the same message, and listening does not restart here.
        status.setText(R.string.ntent_speech_try_again);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
