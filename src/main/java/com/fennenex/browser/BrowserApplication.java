package com.fennenex.browser;

import com.fennenex.browser.branding.BrandHelper;
import com.fennenex.browser.branding.BrowserBrandHelper;

/**
 * The manifest's application: the base application with this brand's helper.
 */
public class BrowserApplication extends NtentBaseApplication {

    private BrandHelper brandHelper;

    /**
     * Made on first use, which is NtentBaseApplication.onCreate(), and kept for the process.
     */
    @Override
    public BrandHelper getBrandHelper() {
        if (brandHelper == null) {
            brandHelper = new BrowserBrandHelper(this);
        }
        return brandHelper;
    }
}
