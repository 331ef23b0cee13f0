package com.fennenex.browser.utils;

import android.net.Uri;
import android.webkit.URLUtil;

import com.fennenex.browser.NtentBaseApplication;

import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper methods for inspecting and stripping urls.
 */
public class URLUtils {
  private static final String CONTENT_SCHEME = "content";
  /**
   * Matches "m." at a word boundary anywhere, e.g. in "m.example.com" or "shop.m.example.com".
   */
  private static Pattern mobilePattern = Pattern.compile("\\bm\\.\\b");
  private static Pattern hostPattern =
      Pattern.compile("^http[s]?://{1}[www]?\\.?[\\w-]+[\\.\\w-]*");
  public static final String FILE_SCHEME = "file";
  public static final String APP_SCHEME = "app";
  private static final String[] DOWNLOADABLE_MIME_TYPES = new String[] {
    "application/", "audio/", "image/", "video/"
  };


  /**
   * This attempts to find a MimeType appropriate for what we can view within
   * ntent.
   * 
   * @param urlAsString URL to analyze
   * @return String mime type (possibly null)
   */
  public static final String getMimeType(String urlAsString) {
    // Null when the url has no path or the lookup throws. Any exception, including a missing
    // scheme, is swallowed.
    String mimeType = null;
    Uri uri = verifyUrl(urlAsString);

    if (uri != null) {
      try {
        String path = uri.getPath();
        if (uri.getScheme().equals(CONTENT_SCHEME)) {
          mimeType =
              NtentBaseApplication.getAppContext().getContentResolver()
                  .getType(uri);
        } else if (uri.getScheme().equals(APP_SCHEME) || (uri.getScheme().equals(FILE_SCHEME) && urlAsString.startsWith(getAndroidAssetPath()))) {
          mimeType = URLConnection.guessContentTypeFromName(path);
          if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(urlAsString);
          }
        } else {
          // Attempt to guess Mime Type of a normal url
          mimeType = URLConnection.guessContentTypeFromName(urlAsString);
        }
      } catch (Exception ex) {}
    }
    return mimeType;
  }

  /**
   * Loosely assess if the URL we have passed in is downloadable
   * 
   * @param url
   * @return true if it's a downloadable file, false otherwise
   */
  public static boolean isDownloadable(String url) {
    for (String mimeTypePrefix : DOWNLOADABLE_MIME_TYPES) {
      if (url.contains(mimeTypePrefix)) {
        return true;
      }
    }
    return false;
  }

  public static final Uri verifyUrl(String urlAsString) {
    Uri uri = null;
    if (urlAsString != null) {
      Uri parsed = Uri.parse(urlAsString);

      if (parsed != null) {
        String path = parsed.getPath();
        if (path != null && path.length() != 0) {
          uri = parsed;
        }
      }
    }
    return uri;
  }

  /**
   * Check if the url passed in is valid.
   * 
   * @param urlAsString url string to verify
   * @return true if valid, false otherwise.
   */
  public static boolean isValidURL(String urlAsString) {
    if (urlAsString != null) {
      if (URLUtil.isValidUrl(urlAsString)) {
        return true;
      }
    }
    return false;
  }

  public static boolean containsHttp(String url) {
    return url != null && url.contains("http");
  }

  private static String getAndroidAssetPath() {
    return "file:///android_asset/raw";
  }



  /**
   * Strips the leading http from a url.
   * 
   * @param url url string to strip
   * @return url without leading http://
   */
  public static String stripHttp(String url) {
    // Removes every occurrence, not only a leading one, and at most one trailing slash.
    url = url.replace("http://", "");
    url = url.replace("https://", "");
    if (url.endsWith("/")) {
      url = url.substring(0, url.length() - 1);
    }
    return url;
  }

  /**
   * Strip www from the url.
   * 
   * @param url url string to strip
   * @return url without leading www
   */
  public static String stripWWW(String url) {
    url = url.replace("www.", "");
    return url;
  }

  /*
   * Strip m. from a host name.
   */
  public static String stripM(String url) {

    Matcher matcher = mobilePattern.matcher(url);
    if (matcher.find()) {
      url = matcher.replaceFirst("");
    }

    return url;
  }

  public static String stripIndex(String url) {
    url = url.replace("index.html", "");
    return url;
  }

  public static String stripUrl(String url) {
    url = stripHttp(url);
    url = stripWWW(url);
    url = stripM(url);

    return url;
  }

  public static String stripUrlParameters(String url) {
    int index = url.indexOf("?");

    // index > 0 leaves a url starting with "?" unchanged.
    if (index > 0) {
      url = url.substring(0, index);
    }

    return url;
  }

  public static String stripSearchParameters(String url) {

    int index = url.indexOf("&");

    if (index > 0) {
      url = url.substring(0, index);
    }

    return url;

  }

  public static String getHostName(String url) {
    url = stripUrl(url);

    int index = url.indexOf("/");

    if (index > 0) {
      url = url.substring(0, index);
    }

    return url;
  }

  public static String getHostNameKeepHttp(String url) {
    Matcher matcher = hostPattern.matcher(url);

    if (matcher.find()) {
      url = matcher.group();
    }

    return url;
  }

  public static String urlDecode(String encodedString) {
    String decoded = encodedString;
    try {
      // On failure the input is returned undecoded.
      decoded = URLDecoder.decode(encodedString, "UTF-8");
    } catch (Exception ex) {
    }

    return decoded;

  }
}
