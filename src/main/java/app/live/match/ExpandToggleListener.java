/*
 * Click handler that toggles an expandable panel and rotates an arrow image in the owning
 * fragment's root view to match.
 */
package app.live.match;

import android.animation.ObjectAnimator;
import android.view.View;

import com.norsavex.livescore.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class ExpandToggleListener implements View.OnClickListener {
    public final MatchInfoFragment.ScorecardSuccessListener owner;
    public final ExpandableLayout expandLayout;

    public ExpandToggleListener(final MatchInfoFragment.ScorecardSuccessListener owner, final ExpandableLayout expandLayout) {
        this.owner = owner;
        this.expandLayout = expandLayout;
    }

    @Override
    public void onClick(final View view) {
        // Collapses an expanded panel and expands a collapsed one.
        if (this.expandLayout.isExpanded()) {
            this.expandLayout.setExpanded(false);
            // The arrow is looked up on every click, so owner.fragment.rootView must already be
            // set when the user taps. Collapsing rotates the arrow from 0 to 180 degrees over 400
            // ms.
            ObjectAnimator.ofFloat(this.owner.fragment.rootView.findViewById(R.id.imageViewExpandID), "rotation", 0.0f, 180.0f).setDuration(400L).start();
        } else {
            this.expandLayout.setExpanded(true);
            // Expanding plays the reverse rotation, from 180 back to 0.
            ObjectAnimator.ofFloat(this.owner.fragment.rootView.findViewById(R.id.imageViewExpandID), "rotation", 180.0f, 0.0f).setDuration(400L).start();
        }
    }
}
