/*
 * Stand-in for multiline-collapsingtoolbar (net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout):
 * the design library's CollapsingToolbarLayout as is, so a long title is not spread over several lines.
 */
package net.opacapp.multilinecollapsingtoolbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Collapsing toolbar layout.
 */
public class CollapsingToolbarLayout extends android.support.design.widget.CollapsingToolbarLayout {

    public CollapsingToolbarLayout(Context context) {
        super(context);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
