package com.fennenex.browser.http.requests;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennenex.browser.http.BaseWebContext;
import com.fennenex.browser.http.BaseWebResponse;

import java.net.HttpURLConnection;

/**
 * Downloads and decodes an image. Blocking: call it off the UI thread.
 */
public class GetBitmapWebRequest extends BaseWebContext {

    private final String url;

    public GetBitmapWebRequest(String url) {
        this.url = url;
    }

    /**
     * Null when the download fails, the status is not 200 or the body is no image.
     */
    public Bitmap getBitmap() {
        BaseWebResponse response = httpGet(url);
        if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        byte[] body = response.getBody();
        return BitmapFactory.decodeByteArray(body, 0, body.length);
    }
}
