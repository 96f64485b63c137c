package com.norsavex.livescore.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that shows all its rows inside a scrolling list: it is as tall as contentHeight (the rows' summed height). */
public class CustomGridView extends GridView {
    public int contentHeight;

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
        // that fits. AT_MOST with it makes the grid lay out every row instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        // contentHeight only ever raises the height. At 0 or below the measured height, the grid
        // keeps its own measure.
        if (contentHeight > getMeasuredHeight()) {
            setMeasuredDimension(getMeasuredWidth(), contentHeight);
        }
    }
}
