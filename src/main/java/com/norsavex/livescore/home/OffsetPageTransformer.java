/*
 * Shifts each page by minus offset times its position, so neighbours move toward the centre while
 * the current page, at position 0, stays put.
 */
package com.norsavex.livescore.home;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class OffsetPageTransformer implements ViewPager2.PageTransformer {

    public final Float offset;

    public OffsetPageTransformer(Float offset) {
        this.offset = offset;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(-offset * position);
    }

}
