/*
 * Opens the guillotine menu animation each time the observed Boolean live data emits, whatever the
 * value, after writing a log line.
 */
package com.norsavex.livescore.home;

import guillotine.GuillotineAnimation;

import android.util.Log;

import androidx.lifecycle.Observer;

public final class AnimationObserver implements Observer<Boolean> {

    public final GuillotineAnimation animation;

    public AnimationObserver(GuillotineAnimation animation) {
        this.animation = animation;
    }

    @Override
    public final void onChanged(Boolean aBoolean) {
        Log.i("FragmentLanding", "onChanged: ");
        animation.open();
    }
}
