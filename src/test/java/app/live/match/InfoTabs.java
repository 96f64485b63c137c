/*
 * Test helpers for the match screen. open starts NewLiveMatchActivity with the full set of extras
 * a match card sends and lets it settle. fragment selects each tab in turn and searches the
 * fragment tree until it finds a resumed fragment of the wanted type. first, find, withText and
 * texts walk the view tree or the fragment tree depth-first.
 */
package app.live.match;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.tabs.TabLayout;
import com.norsavex.livescore.Start;
import com.norsavex.livescore.live.NewLiveMatchActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Opens the match screen as a match card does and finds its tabs' fragments (test support only). */
final class InfoTabs {
    private InfoTabs() {
    }

    /** The match screen for match key/id with the extras the app's match cards send. */
    static NewLiveMatchActivity open(String key, String id, String status) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both flag URIs point to files that do not exist, so no flag image loads.
        Intent intent = new Intent(context, NewLiveMatchActivity.class)
                .putExtra("key", key).putExtra("id", id).putExtra("type", 1).putExtra("format_type_id", 1)
                .putExtra("team1", "NL").putExtra("team2", "SH")
                .putExtra("team1_full", "Northern Lions").putExtra("team2_full", "Southern Hawks")
                .putExtra("flag1", "file:///nonexistent/nl").putExtra("flag2", "file:///nonexistent/sh")
                .putExtra("t1f", "T1").putExtra("t2f", "T2").putExtra("status", status)
                .putExtra("seriesName", "Coastal Cup").putExtra("matchDay", "10 Mar").putExtra("time", "")
                .putExtra("isNewAvailable", false);
        // setup runs the activity through create, start and resume. The 1500 ms settle follows,
        // before any test reads the screen.
        NewLiveMatchActivity activity = Robolectric.buildActivity(NewLiveMatchActivity.class, intent).setup().get();
        Start.settle(1500);
        return activity;
    }

    /** The fragment of this type, shown and resumed: selects the screen's tabs in turn until one shows it. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) throws Exception {
        // The first TabLayout found depth-first from the decor view is used. With none, the loop
        // never runs and the result is null.
        TabLayout tabs = first(activity.getWindow().getDecorView(), TabLayout.class);
        for (int i = 0; tabs != null && i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            Start.settle(300);
            T found = find(activity.getSupportFragmentManager(), type);
            // A fragment that is found but not resumed sends the loop on to the next tab. If no
            // tab shows one, the result is null.
            if (found != null && found.isResumed()) return found;
        }
        return null;
    }

    /**
     * Searches depth-first through the fragments of a manager. A fragment of the type at a given
     * level wins over anything nested below its siblings.
     */
    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            // The child manager is only read from fragments that are added.
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /**
     * A pre-order depth-first search that includes the view itself.
     */
    static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T t = first(((ViewGroup) view).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The shown text views under root whose text is exactly this. */
    static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    static void collect(View view, String text, List<TextView> out) {
        // A view that is not VISIBLE hides its whole subtree, including its own text.
        if (view.getVisibility() != View.VISIBLE) return;
        // The text must match exactly, with case and spacing counted.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text, out);
        }
    }

    /** The shown texts under root, one a line. */
    static String texts(View root) {
        StringBuilder out = new StringBuilder();
        texts(root, out);
        return out.toString();
    }

    static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. Every text that is kept ends with '\n', so any non-empty result
        // ends with a newline.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
