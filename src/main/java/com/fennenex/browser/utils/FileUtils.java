/*
 * Loads JSON bundled as a raw resource: the stream is copied into memory in 4096-byte chunks until
 * read returns -1, decoded as UTF-8 and passed to JSONObject, which throws JSONException when the
 * text is not one object.
 */
package com.fennenex.browser.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Reads a raw resource as UTF-8 text and parses it as one JSON object.
     */
    public static JSONObject parseJsonFile(Context context, int rawRes) throws IOException, JSONException {
        InputStream in = context.getResources().openRawResource(rawRes);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // Closing in finally releases the resource stream even when reading or parsing throws.
            in.close();
        }
    }
}
