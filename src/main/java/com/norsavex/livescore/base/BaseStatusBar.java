/*
 * Sizes itself to the status bar: it stores the top system-window inset when insets are applied
 * and reports that as its measured height, taking whatever width is offered.
 */
package com.norsavex.livescore.base;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class BaseStatusBar extends View {
    public int statusBarHeight;

    public BaseStatusBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (Build.VERSION.SDK_INT >= 21) {
            // 1024 is View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, which lays the window out under the
            // status bar so the top inset is delivered to views.
            setSystemUiVisibility(1024);
        }
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        if (Build.VERSION.SDK_INT < 21) {
            return windowInsets;
        }
        this.statusBarHeight = windowInsets.getSystemWindowInsetTop();
        // Consuming the insets keeps them from being passed on to later views.
        return windowInsets.consumeSystemWindowInsets();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height stays 0 until insets arrive, so the bar takes no space before then.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.statusBarHeight);
    }
}
