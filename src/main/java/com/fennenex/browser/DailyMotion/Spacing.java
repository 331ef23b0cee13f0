/*
 * Adds space pixels after each RecyclerView item and before the first one, giving even horizontal
 * gaps.
 */
package com.fennenex.browser.DailyMotion;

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

        // Only position 0 also gets a left gap.
        if(parent.getChildLayoutPosition(view)==0){
            outRect.left = space;
        }
        outRect.right = space;
    }
}
