package com.fennenex.browser.favicon;

import android.graphics.Bitmap;

import com.fennenex.browser.utils.BitmapUtils;

/**
 * POJO for a large icon
 *
 */
public class FaviconLarge {
  private String url;
  private Bitmap faviconBitmap;

  /**
   * The bytes are decoded into a Bitmap once, here; url is the host name as stored.
   */
  public FaviconLarge(String url, byte[] favicon) {
    this.url = url;
    this.faviconBitmap = BitmapUtils.byteArrayToBitmap(favicon);
  }

  /**
   * Get url. It should be host name.
   *
   * @return url
   */
  public String getUrl() {
    return url;
  }

  /**
   * Get favicon in {@link Bitmap} format
   *
   * @return icon bitmap
   */
  public Bitmap getFaviconBitmap() {
    return faviconBitmap;
  }
}
