package util;

import androidx.lifecycle.MutableLiveData;

/** While active, ActivityMain hands key presses to backPressed instead of the navigation graph. */
public final class BackPressNotifier {
    private static BackPressNotifier instance;
    /**
     * Stays true until reset, and until then ActivityMain keeps presses from the navigation graph.
     */
    public boolean active = false;
    public final MutableLiveData<Boolean> backPressed = new MutableLiveData<>();

    public static BackPressNotifier getInstance() {
        if (instance == null) instance = new BackPressNotifier();
        return instance;
    }
}
