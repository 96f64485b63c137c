package nav;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.norsavex.livescore.R;

/** The navigation controller of the activity's main_container_host. */
public final class NavFinder {

    public static NavController findNavController(Activity activity) {
        // Before the host's view exists (in onCreate) the controller is only reachable through the
        // NavHostFragment itself; fragments added to the same container later hide it from
        // findFragmentById, and then the view lookup works.
        if (activity instanceof FragmentActivity) {
            Fragment host = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.main_container_host);
            // A null host, or another fragment now in the container, falls through to the view
            // lookup.
            if (host instanceof NavHostFragment) {
                return ((NavHostFragment) host).getNavController();
            }
        }
        // This throws IllegalStateException when the container's view has no controller set.
        return Navigation.findNavController(activity, R.id.main_container_host);
    }
}
