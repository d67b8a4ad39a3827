/*
 * Stand-in for ResideMenu (com.special.ResideMenu.ResideMenu): a small side menu written for this project. It
 * wraps the activity's content; opening slides the content aside to show the items of one side, a tap on the
 * content or closeMenu() slides it back, and a horizontal swipe (not starting on an ignored view) opens or
 * closes it.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu that the activity content slides away from.
 */
public class ResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    private static final float OPEN_FRACTION = 0.65f;

    private final ScrollView[] mPanels = new ScrollView[2];
    private final LinearLayout[] mItemLists = new LinearLayout[2];
    private final List<View> mIgnoredViews = new ArrayList<>();
    private final int mTouchSlop;
    private View mContent;
    private boolean mOpened;
    private float mDownX;
    private float mDownY;
    private boolean mDownIgnored;

    public ResideMenu(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x30, 0x30, 0x30));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int direction = DIRECTION_LEFT; direction <= DIRECTION_RIGHT; direction++) {
            mItemLists[direction] = new LinearLayout(context);
            mItemLists[direction].setOrientation(LinearLayout.VERTICAL);
            mItemLists[direction].setGravity(Gravity.CENTER_VERTICAL);
            mPanels[direction] = new ScrollView(context);
            mPanels[direction].setFillViewport(true);
            mPanels[direction].addView(mItemLists[direction], new ScrollView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mPanels[direction].setVisibility(GONE);
            addView(mPanels[direction], new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Moves the activity's content into this menu and puts the menu in its place.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        if (mContent.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            mContent.setBackground(a.getDrawable(0));
            a.recycle();
        }
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addMenuItem(ResideMenuItem menuItem, int direction) {
        menuItem.setGravity(Gravity.CENTER_VERTICAL | (direction == DIRECTION_LEFT ? Gravity.START : Gravity.END));
        mItemLists[direction].addView(menuItem, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Horizontal swipes that start on this view do not open or close the menu. */
    public void addIgnoredView(View v) {
        mIgnoredViews.add(v);
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void openMenu(int direction) {
        int width = getWidth();
        mPanels[direction].setVisibility(VISIBLE);
        mPanels[1 - direction].setVisibility(GONE);
        // The items sit in the part of the screen the content leaves free.
        int free = (int) (width * (1 - OPEN_FRACTION));
        mItemLists[direction].setPadding(direction == DIRECTION_RIGHT ? free : 0, 0,
                direction == DIRECTION_LEFT ? free : 0, 0);
        mOpened = true;
        // Only slides the content aside; the library's menu also scales it down.
        mContent.animate().translationX(direction == DIRECTION_LEFT ? width * OPEN_FRACTION : -width * OPEN_FRACTION)
                .setDuration(250).start();
    }

    public void closeMenu() {
        mOpened = false;
        if (mContent == null)
            return;
        mContent.animate().translationX(0).setDuration(250).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!mOpened) {
                    mPanels[DIRECTION_LEFT].setVisibility(GONE);
                    mPanels[DIRECTION_RIGHT].setVisibility(GONE);
                }
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownIgnored = isOnIgnoredView(ev);
                // A tap on the slid-aside content closes the menu.
                float left = mContent.getLeft() + mContent.getTranslationX();
                if (mOpened && mDownX >= left && mDownX <= left + mContent.getWidth()) {
                    closeMenu();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (!mDownIgnored && Math.abs(dx) > mTouchSlop && Math.abs(dx) > 2 * Math.abs(ev.getY() - mDownY)) {
                    if (mOpened)
                        closeMenu();
                    else
                        openMenu(dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT);
                    mDownIgnored = true;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mOpened || super.onTouchEvent(ev);
    }

    private boolean isOnIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View v : mIgnoredViews) {
            if (v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY()))
                return true;
        }
        return false;
    }
}
