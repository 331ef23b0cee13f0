package com.fennenex.browser.tab.nativepage.home;

import android.view.DragEvent;
import android.view.View;

/**
 * Lets a home page view take part in the tiles' "url" drags and no others.
 */
class DragHandler implements View.OnDragListener {

    DragHandler(HomeNativePage page) {
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        return event.getAction() != DragEvent.ACTION_DRAG_STARTED
                || "url".equals(String.valueOf(event.getClipDescription().getLabel()));
    }
}
