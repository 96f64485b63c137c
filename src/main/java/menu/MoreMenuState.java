package menu;

import androidx.lifecycle.MutableLiveData;

/** Whether the home screen's "more" menu is open; each change of liveData runs the menu animation. */
public final class MoreMenuState {
    private static MoreMenuState instance;
    /**
     * open is the current state. liveData holds no value until something is posted to it.
     */
    public Boolean open = Boolean.FALSE;
    public final MutableLiveData<Boolean> liveData = new MutableLiveData<>();

    public static MoreMenuState get() {
        if (instance == null) instance = new MoreMenuState();
        return instance;
    }
}
