package ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.ads.NativeAdLayout;

/**
 * The native ad slot of a list row or card: an Audience Network container and an AdMob container
 * inside one slot. No native ad network serves here, so the slot stays hidden.
 */
public class AdLoader {

    public AdLoader(Context context) {
    }

    public void loadNativeAd(ConstraintLayout container, NativeAdLayout fbContainer, FrameLayout admobContainer) {
        // All three views are set to GONE, so the row or card keeps no space for an ad.
        container.setVisibility(View.GONE);
        fbContainer.setVisibility(View.GONE);
        admobContainer.setVisibility(View.GONE);
    }

    public void load(ConstraintLayout container, NativeAdLayout fbContainer, FrameLayout admobContainer) {
        // This has the same effect as loadNativeAd.
        loadNativeAd(container, fbContainer, admobContainer);
    }
}
