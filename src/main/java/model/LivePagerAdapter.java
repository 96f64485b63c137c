/*
 * Builds one live match card page for each entry of items by inflating the card layout and binding
 * it with LiveMatchViewHolder. The inflated view serves as the page's key.
 */
package model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.livematch.LiveMatchViewHolder;
import app.livematch.MatchDetails;

import com.norsavex.livescore.R;

import java.util.ArrayList;

/** The dashboard's pager of live match cards of the chosen series. */
public class LivePagerAdapter extends PagerAdapter {
    public Context context;
    public ArrayList<MatchDetails> items;

    public LivePagerAdapter(Context context, ArrayList<MatchDetails> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // changed cards show new data.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without attaching, then added once here, and destroyItem removes
        // that same view.
        View view = LayoutInflater.from(context).inflate(R.layout.element_dynamic_series_live_match_card, container, false);
        new LiveMatchViewHolder(context, view).bind(items.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
