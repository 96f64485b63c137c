package com.norsavex.livescore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SpringRelativeLayout extends RelativeLayout {
    public int ENDX;
    public int ENDY;
    public long lastUpdateTime;
    public boolean isAnimating = false;
    public boolean isSpringEnabled = true;
    public float velocityX;
    public float velocityY;

    public SpringRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.lastUpdateTime = 0L;
        setWillNotDraw(false);
    }

}
