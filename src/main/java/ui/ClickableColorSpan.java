package ui;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A tappable span drawn in one colour, without the link underline. */
public abstract class ClickableColorSpan extends ClickableSpan {
    private final int color;

    public ClickableColorSpan(String colorHex) {
        // The colour is parsed once; Color.parseColor throws IllegalArgumentException on an
        // unknown colour string.
        this.color = Color.parseColor(colorHex);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);
        paint.setUnderlineText(false);
    }
}
