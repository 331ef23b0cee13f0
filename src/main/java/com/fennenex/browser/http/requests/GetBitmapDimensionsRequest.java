package com.fennenex.browser.http.requests;

import android.graphics.BitmapFactory;

import com.fennenex.browser.http.BaseWebContext;
import com.fennenex.browser.http.BaseWebResponse;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Reads an image's size without decoding its pixels. Submit it to an executor, then get() gives
 * the options with outWidth/outHeight, or null when the download failed.
 */
public class GetBitmapDimensionsRequest extends FutureTask<BitmapFactory.Options> {

    public GetBitmapDimensionsRequest(final String url) {
        super(new Callable<BitmapFactory.Options>() {
            @Override
            public BitmapFactory.Options call() {
                BaseWebResponse response = new BaseWebContext().httpGet(url);
                if (response == null || response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                byte[] body = response.getBody();
                BitmapFactory.decodeByteArray(body, 0, body.length, options);
                return options;
            }
        });
    }
}
