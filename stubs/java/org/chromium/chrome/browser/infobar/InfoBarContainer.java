// Stand-in for Chromium's InfoBarContainer (stubs/): a tab's (empty) stack of info bars; it tells
// its observers when it is attached to a window.
package org.chromium.chrome.browser.infobar;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class InfoBarContainer extends FrameLayout {
    private final List<InfoBarContainerObserver> mObservers = new ArrayList<>();

    public InfoBarContainer(Context context) {
        super(context);
    }

    public void addObserver(InfoBarContainerObserver observer) {
        mObservers.add(observer);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (InfoBarContainerObserver observer : new ArrayList<>(mObservers)) {
            observer.onInfoBarContainerAttachedToWindow(getChildCount() > 0);
        }
    }

    public interface InfoBarContainerObserver {
        void onAddInfoBar(InfoBarContainer container, InfoBar infoBar, boolean isFirst);

        void onRemoveInfoBar(InfoBarContainer container, InfoBar infoBar, boolean isLast);

        void onInfoBarContainerAttachedToWindow(boolean hasInfoBars);
    }
}
