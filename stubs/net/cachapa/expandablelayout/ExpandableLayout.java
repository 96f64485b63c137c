// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (the library is not served here): a FrameLayout
// that shows its content when expanded and is gone when collapsed, starting collapsed.
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private boolean expanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setExpanded(false);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
        // Switches at once, unlike the library, which animates the change by default.
        setVisibility(expand ? VISIBLE : GONE);
    }
}
