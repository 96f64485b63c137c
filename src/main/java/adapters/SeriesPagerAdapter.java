/*
 * Feeds a ViewPager2 two fragment pages, each made new on request by position, while
 * FragmentStateAdapter keeps their state.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.home.UpcomingFragment;
import app.home.UpcomingMatchesFragment;

/** The home screen's match tabs: upcoming matches, then finished ones. */
public final class SeriesPagerAdapter extends FragmentStateAdapter {
    public SeriesPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0, which getItemCount limits to 1, gets UpcomingFragment.
        return position == 0 ? new UpcomingMatchesFragment() : new UpcomingFragment();
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
