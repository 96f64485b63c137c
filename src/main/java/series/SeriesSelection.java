package series;

import androidx.lifecycle.MutableLiveData;

/** The index of the series chosen for the dashboard; ActivityMain adds the dashboard on each value of 0 or more. */
public class SeriesSelection {
    private static SeriesSelection instance;
    /**
     * LiveData hands its latest value to every newly active observer, not only to current ones.
     */
    public final MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();

    public static SeriesSelection getInstance() {
        if (instance == null) instance = new SeriesSelection();
        return instance;
    }
}
