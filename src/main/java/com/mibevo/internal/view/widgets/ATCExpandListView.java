package com.mibevo.internal.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that is as tall as all its rows, so it can sit inside a ScrollView without
 * scrolling on its own.
 */
public class ATCExpandListView extends ExpandableListView {

    public ATCExpandListView(Context context) {
        super(context);
    }

    public ATCExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ATCExpandListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the height is changed; the width spec is passed on as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a measure spec can carry, so every row is measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The parent's height limit is replaced, so the list reports the full height of all its
        // rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
