/*
 * Static entry point that answers each feature question by delegating to one shared instance per
 * feature class, created when this class loads. No result is cached: every call runs isEnabled
 * again, so answers follow the current brand features JSON and Apptimize flags, and
 * supportsDefault may reset the session-count settings as a side effect.
 */
package com.fennenex.browser.featureswitcher;

public final class Features {
    private static final BonusFeature bonusFeature = new BonusFeature();
    private static final TermsConditionsFeature tCsFeature = new TermsConditionsFeature();
    private static final HomepageFeature homepageFeature = new HomepageFeature();
    private static final AskDefaultAppFeature defaultAppFeature = new AskDefaultAppFeature();
    private static final VoiceFeature voiceFeature = new VoiceFeature();
    private static final CropyFeature cropyFeature = new CropyFeature();
    private static final ZeroRatingFeature zeroRatingFeature = new ZeroRatingFeature();
    private static final VideoFeedsFeature videoFeedsFeature = new VideoFeedsFeature();
    private static final TvChannelsFeature tvChannelsFeature = new TvChannelsFeature();

    public static boolean supportsBonus() {
        return bonusFeature.isEnabled();
    }

    public static boolean supportsDefault() {
        return defaultAppFeature.isEnabled();
    }

    public static boolean supportsTCS() {
        return tCsFeature.isEnabled();
    }

    public static boolean supportsHomepage() {
        return homepageFeature.isEnabled();
    }

    public static boolean supportsCropy() {
        return cropyFeature.isEnabled();
    }

    public static boolean supportsZeroRating() {
        return zeroRatingFeature.isEnabled();
    }

    /**
     * False below Lollipop regardless of the brand key or the flag.
     */
    public static boolean supportsVoiceSearch() {
        return voiceFeature.isEnabled();
    }

    public static boolean supportsVideoFeeds() {
        return videoFeedsFeature.isEnabled();
    }

    /**
     * Backed by the supports_tv_channels_unreal brand key, falling back to the tvchannels flag.
     */
    public static boolean supportsTvChannelsUnreal() {
        return tvChannelsFeature.isEnabled();
    }
}
