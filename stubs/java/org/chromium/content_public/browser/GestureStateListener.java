package org.chromium.content_public.browser;

// Stand-in for Chromium's GestureStateListener (stubs/): without a renderer no gesture is reported.
public abstract class GestureStateListener {
}
