package com.fennenex.browser.tvchannels;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bI;
import android.support.v7.widget.bT;
import android.view.View;

public class Spacing extends bI {
    int space;

    public Spacing(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, bT state) {
        // Only the first item gets a left offset, so each gap between items is one space wide,
        // with one space at each end.
        if(RecyclerView.getChildLayoutPosition(view)==0) outRect.left = space;

        outRect.right = space;
    }
}
