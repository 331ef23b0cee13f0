package com.fennenex.browser.branding;

/**
 * An application that hands out its brand's helper.
 */
public interface BrandedApplication {

    BrandHelper getBrandHelper();
}
