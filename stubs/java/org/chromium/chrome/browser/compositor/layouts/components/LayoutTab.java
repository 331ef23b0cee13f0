// Stand-in for Chromium's LayoutTab (stubs/): where one tab card would be drawn in a layout, in dp.
package org.chromium.chrome.browser.compositor.layouts.components;

/**
 * Keeps no scale, so the scaled content size below equals the original size; Chromium's LayoutTab
 * multiplies the original size by a per-tab scale.
 */
public class LayoutTab {
    public int mId;
    public boolean mIsIncognito;
    public boolean mVisible = true;
    public boolean mCanUseLiveTexture = true;
    public boolean mShowToolbar = true;
    public boolean mAnonymizeToolbar;
    public boolean mInsetBorderVertical;
    public int mBackgroundColor;
    public int mToolbarBackgroundColor;
    public int mTextBoxBackgroundColor;
    public float mDecorationAlpha = 1f;
    public float mRenderX;
    public float mRenderY;
    public float mClippedX;
    public float mClippedY;
    public float mClippedWidth = Float.MAX_VALUE;
    public float mClippedHeight = Float.MAX_VALUE;
    public float mTiltXPivotOffset;
    public float mTiltYPivotOffset;
    public float mTiltX;
    public float mTiltY;
    public float mAlpha = 1f;
    public float mBorderAlpha = 1f;
    public float mBorderCloseButtonAlpha = 1f;
    public float mStaticToViewBlend;
    public float mBorderScale = 1f;
    public float mSaturation = 1f;
    public float mBrightness = 1f;
    public float mTextBoxAlpha = 1f;
    public float mToolbarAlpha = 1f;
    public float mToolbarYOffset;
    public float mSideBorderScale = 1f;
    private final float mOriginalContentWidth;
    private final float mOriginalContentHeight;

    public LayoutTab(int id, boolean incognito, float contentWidth, float contentHeight) {
        mId = id;
        mIsIncognito = incognito;
        mOriginalContentWidth = contentWidth;
        mOriginalContentHeight = contentHeight;
    }

    public float getOriginalContentWidth() {
        return mOriginalContentWidth;
    }

    public float getOriginalContentHeight() {
        return mOriginalContentHeight;
    }

    /** Cards are laid out at full size: nothing scales them. */
    public float getScaledContentWidth() {
        return mOriginalContentWidth;
    }

    public float getScaledContentHeight() {
        return mOriginalContentHeight;
    }

    /** The inner shadow fades in with the border. */
    public float getBorderInnerShadowAlpha() {
        return mBorderAlpha;
    }
}
