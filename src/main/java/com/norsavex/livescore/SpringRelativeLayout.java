/*
 * A RelativeLayout with public fields for a touch's start position, raw coordinates, time and
 * whether it moved; the constructor clears the time, and setWillNotDraw(false) lets onDraw run
 * even when the layout has no background.
 */
package com.norsavex.livescore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SpringRelativeLayout extends RelativeLayout {
    public int initialX;
    public int initialY;
    public long downTime;
    public boolean moved = false;
    public boolean vibrateOnEnter = true;
    public float downRawX;
    public float downRawY;

    public SpringRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.downTime = 0L;
        setWillNotDraw(false);
    }

}
