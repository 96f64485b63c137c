package ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The banner slot of a screen. No banner network serves here, so the slot stays hidden; the
 * static slot is released when the screen is destroyed.
 */
public class BannerAdLoader {

    public static FrameLayout banner;

    public BannerAdLoader(Activity activity, FrameLayout frame) {
        // The static field holds the latest screen's frame. release clears it so the view is not
        // kept after the screen is gone.
        banner = frame;
        banner.setVisibility(View.GONE);
    }

    public static void release() {
        banner = null;
    }
}
