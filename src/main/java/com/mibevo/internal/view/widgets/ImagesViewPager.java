package com.mibevo.internal.view.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mibevo.internal.utilities.HorizontalScrollDetector;
import com.mibevo.internal.utilities.ImageSliderClickListener;

/**
 * Image slider ViewPager that reports a single tap on any page to its click listener, while
 * swipes still change pages.
 */
public class ImagesViewPager extends ViewPager {

    private final HorizontalScrollDetector mScrollDetector = new HorizontalScrollDetector();
    private final GestureDetector mGestureDetector;

    public ImagesViewPager(Context context) {
        this(context, null);
    }

    public ImagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mScrollDetector is set by its field initialiser before this line runs, so the detector
        // is built with a non-null listener.
        mGestureDetector = new GestureDetector(context, mScrollDetector);
    }

    public void setClickListener(ImageSliderClickListener clickListener) {
        // The tap listener is held by the detector, which reports taps to it.
        mScrollDetector.setmImageSliderClickListener(clickListener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is seen here, even those a page consumes, so taps are always detected.
        mGestureDetector.onTouchEvent(ev);
        // The detector's result is ignored, so the pager still gets every event and swipes keep
        // working.
        return super.dispatchTouchEvent(ev);
    }
}
