package com.fennenex.browser.favicon;

import android.graphics.Bitmap;

import com.fennenex.browser.utils.BitmapUtils;

/**
 * POJO for a host's small icon. The bytes are kept as stored; they may be null.
 */
public class Favicon {
  private String url;
  private byte[] faviconByteArray;

  public Favicon(String url, byte[] favicon) {
    this.url = url;
    this.faviconByteArray = favicon;
  }

  /**
   * Get url. It is the host name the icon is stored under.
   */
  public String getUrl() {
    return url;
  }

  public byte[] getFaviconByteArray() {
    return faviconByteArray;
  }

  /**
   * Decodes the stored bytes on every call.
   */
  public Bitmap getFaviconBitmap() {
    return BitmapUtils.byteArrayToBitmap(faviconByteArray);
  }
}
