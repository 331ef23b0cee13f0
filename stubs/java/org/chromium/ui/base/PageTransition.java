package org.chromium.ui.base;

// Stand-in for Chromium's PageTransition (stubs/): how a navigation was started.
public final class PageTransition {
    public static final int LINK = 0;
    public static final int TYPED = 1;
    public static final int RELOAD = 8;
    public static final int CORE_MASK = 0xFF;
    public static final int FORWARD_BACK = 0x01000000;
    public static final int FROM_API = 0x02000000;

    private PageTransition() {}
}
