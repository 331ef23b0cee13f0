/*
 * A lazily created singleton that builds one GET request for each call and turns the reply into a
 * list of strings. The endpoint and market settings are read on every call, so a changed setting
 * applies to the next request. A non-200 status, unparsable JSON and an HttpManager error each
 * reach onError; only a parsed 200 reply reaches onSuggestionResponse.
 */
package com.fennenex.browser.search.suggestion;

import com.fennenex.browser.http.HttpManager;
import com.fennenex.browser.http.SimpleRequestListener;
import com.fennenex.browser.settings.SettingDefinition;
import com.fennenex.browser.settings.SettingsManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Web search suggestions from END_POINT_ASGS: the request is the endpoint + the encoded term
 * (+ "&mkt=" and CONFIG_SUGGESTIONS_MARKET when one is set), the answer a JSON array
 * [term, [suggestion, ...]]. The listener is called on the UI thread, as HttpManager answers.
 */
public class SuggestionManager {

    private static SuggestionManager manager;

    private SuggestionManager() {
    }

    public static synchronized SuggestionManager getInstance() {
        if (manager == null) {
            manager = new SuggestionManager();
        }
        return manager;
    }

    public void getSearchSuggestions(String query, final SuggestionListener listener) {
        SettingsManager settings = SettingsManager.getInstance();
        // An empty market leaves out the mkt parameter.
        String market = settings.readString(SettingDefinition.CONFIG_SUGGESTIONS_MARKET);
        String url;
        try {
            // URLEncoder turns "a b&c" into "a+b%26c", so the term cannot add its own parameters
            // to the request.
            url = settings.readString(SettingDefinition.END_POINT_ASGS) + URLEncoder.encode(query, "UTF-8")
                    + (market.isEmpty() ? "" : "&mkt=" + URLEncoder.encode(market, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
        HttpManager.getInstance().performGetRequest(url, new SimpleRequestListener() {
            @Override
            public void onResponse(String response, int responseCode) {
                // Only status 200 is parsed; any other code, for example 204, gives an error
                // message carrying that code.
                if (responseCode != 200) {
                    listener.onError("Suggestions answered " + responseCode);
                    return;
                }
                ArrayList<String> suggestions = new ArrayList<>();
                try {
                    // Index 1 holds the suggestions; for ["ca",["cat","car"]] the list is cat,
                    // car. A missing or non-array element throws JSONException, which is sent to
                    // onError.
                    JSONArray array = new JSONArray(response).getJSONArray(1);
                    for (int i = 0; i < array.length(); i++) {
                        suggestions.add(array.getString(i));
                    }
                } catch (JSONException e) {
                    listener.onError(e.getMessage());
                    return;
                }
                // An empty array still counts as success and gives an empty list.
                listener.onSuggestionResponse(suggestions);
            }

            @Override
            public void onError(String response, int responseCode) {
                // Passes the error body on as the message; the status code is not passed.
                listener.onError(response);
            }
        });
    }
}
