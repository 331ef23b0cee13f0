package com.fennenex.browser.branding;

/**
 * A brand's pages beside the browser page of the main screen's pager. The default brand has none.
 */
public interface BrandedViewPagerDelegate {
}
