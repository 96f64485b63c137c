// Stand-in for net.cachapa.expandablelayout.ExpandableLayout (the library is not served here): a FrameLayout
// that shows its content when expanded and is gone when collapsed (collapsed unless app:el_expanded="true").
package net.cachapa.expandablelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.norsavex.livescore.R;

public class ExpandableLayout extends FrameLayout {
    private boolean expanded;

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        setExpanded(a.getBoolean(R.styleable.ExpandableLayout_el_expanded, false));
        a.recycle();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expand) {
        expanded = expand;
        setVisibility(expand ? VISIBLE : GONE);
    }
}
