/*
 * RecyclerView decoration that puts the given gap to the right of every item and also to the left
 * of the first item, so the row gets a leading gap.
 */
package com.fennenex.browser.tvchannels;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class Spacing extends RecyclerView.ItemDecoration {
    int space;

    public Spacing(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getChildLayoutPosition(view)==0) outRect.left = space;

        outRect.right = space;
    }
}
