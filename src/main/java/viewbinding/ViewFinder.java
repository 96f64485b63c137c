/*
 * Looks up a view by id below a root view without ever matching the root itself.
 */
package viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view binding's child views (what androidx.viewbinding.ViewBindings.findChildViewById does). */
public final class ViewFinder {
    public static View findChildViewById(View rootView, int id) {
        // A root that is not a ViewGroup has no children, so the result is null even if the root
        // carries the id.
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            // Each direct child's subtree is searched in child order, and the first match is
            // returned.
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
