/*
 * A View click listener that ignores every tap.
 */
package app.live.series;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {}
}
