package format;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The app's helpers: its hidden strings, the network check and the score-text parsers. */
public class AppUtils {

    /** The app's hidden strings are kept as they are here: their bytes, unchanged. */
    public static byte[] decode(String text) {
        return text.getBytes();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
