// Stand-in for com.yalantis.guillotine.animation.GuillotineAnimation and its GuillotineBuilder (the Guillotine menu
// library is not served here): without the rotation animation, opening shows the menu view and closing hides it.
// As in the library, a click on the opening view opens the menu and a click on the closing view closes it.
package guillotine;

import android.view.View;
import callbacks.GuillotineCallback;

public class GuillotineAnimation {
    private final View guillotineView;
    private final GuillotineCallback listener;

    private GuillotineAnimation(Builder builder) {
        guillotineView = builder.guillotineView;
        listener = builder.listener;
        builder.openingView.setOnClickListener(v -> open());
        builder.closingView.setOnClickListener(v -> close());
        guillotineView.setVisibility(builder.closedOnStart ? View.GONE : View.VISIBLE);
    }

    public void open() {
        guillotineView.setVisibility(View.VISIBLE);
        listener.onGuillotineOpened();
    }

    public void close() {
        guillotineView.setVisibility(View.GONE);
        listener.onGuillotineClosed();
    }

    public static class Builder {
        private final View guillotineView;
        private final View closingView;
        private final View openingView;
        private boolean closedOnStart;
        private GuillotineCallback listener;

        /** As in the library: the menu, the view in it that closes it, the view outside that opens it. */
        public Builder(View guillotineView, View closingView, View openingView) {
            this.guillotineView = guillotineView;
            this.closingView = closingView;
            this.openingView = openingView;
        }

        /** Accepted for the library's API; the stand-in does not animate, so there is nothing to delay. */
        public Builder setStartDelay(long delay) {
            return this;
        }

        /** Accepted for the library's API; the stand-in does not animate the action bar. */
        public Builder setActionBarViewForAnimation(View actionBarView) {
            return this;
        }

        public Builder setClosedOnStart(boolean closedOnStart) {
            this.closedOnStart = closedOnStart;
            return this;
        }

        public Builder setGuillotineListener(GuillotineCallback listener) {
            this.listener = listener;
            return this;
        }

        public GuillotineAnimation build() {
            return new GuillotineAnimation(this);
        }
    }
}
