/*
 * A ListView that measures its height as the sum of all its rows, ignoring the parent's height
 * limit; width measurement is left as given.
 */
package com.meldatra.smartapp.arm64.main.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class AtMostListView extends ListView {

    public AtMostListView(Context context) {
        super(context);
    }

    public AtMostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtMostListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Measure with an unbounded AT_MOST height so every item is laid out.
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is the largest shifted value that still fits in the spec's 30 size bits:
        // 536870911.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
