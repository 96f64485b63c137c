/*
 * Guillotine menu callback that only writes a log line when the menu finishes opening or closing,
 * changing no state.
 */
package com.norsavex.livescore.home;

import android.util.Log;

import callbacks.GuillotineCallback;

public final class GuillotineListener implements GuillotineCallback {
    @Override
    public void onGuillotineOpened() {
        Log.i("FragmentLanding", "onGuillotineOpened: ");
    }

    @Override
    public void onGuillotineClosed() {
        Log.i("FragmentLanding", "onGuillotineClosed: ");
    }
}
