/*
 * An ExpandableListView that measures to its full content height rather than the height its parent
 * allows; width passes through unchanged.
 */
package com.meldatra.smartapp.arm64.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class AtMostExpandableListView extends ExpandableListView {
    public AtMostExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtMostExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measure with an unbounded AT_MOST height so every item is laid out.
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps the mode in its top two bits, so the size must fit in 30 bits;
        // MAX_VALUE >> 2 = 536870911 fits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
