/*
 * Receives the Mobile Ads SDK's initialization-complete callback and ignores the reported status,
 * so completion triggers no further work.
 */
package com.norsavex.livescore;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitCompleteListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
