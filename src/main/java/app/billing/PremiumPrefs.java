/*
 * Lazily creates one shared holder for the "cricdigi_pro" preferences file, used to read and write
 * the premium flag.
 */
package app.billing;

import android.content.Context;
import android.content.SharedPreferences;

public final class PremiumPrefs {
    public final SharedPreferences prefs;
    public static PremiumPrefs instance;

    public PremiumPrefs(Context context) {
        prefs = context.getSharedPreferences("cricdigi_pro", Context.MODE_PRIVATE);
    }

    public static final PremiumPrefs getInstance(Context context) {
        // Guards creation so that concurrent first calls build only one instance.
        synchronized (PremiumPrefs.class) {
            if (instance == null) {
                // Only the first caller's Context is used; later arguments are ignored.
                instance = new PremiumPrefs(context);
            }
        }
        return instance;
    }
}
