/*
 * Click listener whose onClick ignores every tap on the view it is set on.
 */
package app.live.series;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {}
}
