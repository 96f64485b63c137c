/*
 * Click handler for PreLiveMatchFragment.TagsSuccessListener that flips an expandable panel
 * between open and closed and rotates the fragment's arrow image to match.
 */
package app.live.match;

import android.animation.ObjectAnimator;
import android.view.View;

import com.norsavex.livescore.R;

import net.cachapa.expandablelayout.ExpandableLayout;

public final class InningsToggleListener implements View.OnClickListener {
    public final PreLiveMatchFragment.TagsSuccessListener owner;
    public final ExpandableLayout expandLayout;

    public InningsToggleListener(final PreLiveMatchFragment.TagsSuccessListener owner, final ExpandableLayout expandLayout) {
        this.owner = owner;
        this.expandLayout = expandLayout;
    }

    @Override
    public void onClick(final View view) {
        // Collapsing spins the arrow 0 to 180 degrees, expanding spins it
        // back, each over 400 ms.
        if (this.expandLayout.isExpanded()) {
            // isExpanded is read before the change, so each tap reverses the current state.
            this.expandLayout.setExpanded(false);
            // The arrow is found through owner.fragment.rootView at click time, so that view must
            // already exist when the user taps.
            ObjectAnimator.ofFloat(this.owner.fragment.rootView.findViewById(R.id.imageViewExpandID), "rotation", 0.0f, 180.0f).setDuration(400L).start();
        } else {
            this.expandLayout.setExpanded(true);
            ObjectAnimator.ofFloat(this.owner.fragment.rootView.findViewById(R.id.imageViewExpandID), "rotation", 180.0f, 0.0f).setDuration(400L).start();
        }
    }
}
