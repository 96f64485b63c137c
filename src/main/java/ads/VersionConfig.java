package ads;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;

/**
 * The lowest app version still supported, from the setting R.integer.min_version. An installed
 * version below it gets the non-cancellable update dialog.
 */
public class VersionConfig {

    private static VersionConfig instance;
    public int minVersion;

    public static VersionConfig getInstance() {
        if (instance == null) {
            instance = new VersionConfig();
            // Read once, on the first call. MyApplication.instance is set in its onCreate, so this
            // cannot run before the application is created.
            instance.minVersion = MyApplication.instance.getResources().getInteger(R.integer.min_version);
        }
        return instance;
    }
}
