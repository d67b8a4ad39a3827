package com.mibevo.internal.utilities;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item of a gallery grid the same padding on all sides, read from a dimension
 * resource.
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private final int mPadding;

    public GalleryItemDecoration(Context context, int paddingDimenId) {
        // The dimension is converted to whole pixels here, once.
        mPadding = context.getResources().getDimensionPixelSize(paddingDimenId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each side gets the padding, so neighbouring items are two paddings apart while the grid
        // edge gets one.
        outRect.set(mPadding, mPadding, mPadding, mPadding);
    }
}
