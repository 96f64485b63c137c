// Stand-in for com.google.android.gms.ads.LoadAdError of play-services-ads 20+ (the 19.0.1 jar on the path lacks it).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
}
