// Stand-in for com.ironsource.mediationsdk.IronSource (the ironSource SDK is not served here): no mediation runs,
// so the activity lifecycle calls have nothing to do.
package com.ironsource.mediationsdk;

import android.app.Activity;

public final class IronSource {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
