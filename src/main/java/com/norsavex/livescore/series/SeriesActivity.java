/*
 * Shows one series in a three-tab pager (matches, points table and squads) under a colour-gradient
 * header, with a banner ad. onCreate reads the series id, name, an optional match filter "mf" and
 * an optional starting tab from the intent extras. The pager adapter copies the id and the filter
 * into the arguments of each page it builds. The banner loader created in onCreate is released in
 * onDestroy.
 */
package com.norsavex.livescore.series;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import matches.PointsTableFragment;
import app.matches.SeriesMatchesFragment;
import app.matches.SquadFragment;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import ads.BannerAdLoader;

public class SeriesActivity extends AppCompatActivity {
    public MyApplication app;
    public String startColor;
    public String seriesId, matchFilter;

    public ViewPager viewPager;

    @Override
    public final void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Takes a View so its signature fits a layout android:onClick handler; it just finishes the
     * activity.
     */
    public void back_button(View view) {
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_series);

        if (app == null)
            app = (MyApplication) getApplication();
        // Header colours come from the application and must be strings Color.parseColor accepts,
        // or building the gradient throws.
        startColor = app.getStartColor();
        if (app == null)
            app = (MyApplication) getApplication();
        String endColor = app.getEndColor();

// background header

        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});

        // set corner radius if required
        gradient.setCornerRadius(0f);

        findViewById(R.id.series_header).setBackground(gradient);

        final Bundle extras = getIntent().getExtras();

        seriesId = extras.getString("id");

        // The filter is read only when the extra exists; otherwise matchFilter stays null and the
        // pages get no "mf" argument.
        if (getIntent().hasExtra("mf")) {
            matchFilter = extras.getString("mf");
        }

        final TextView textView = findViewById(R.id.series_name_bar);
        textView.setText(extras.getString("name"));
        this.viewPager = this.findViewById(R.id.series_viewpager);
        // With three pages, a limit of 3 keeps all of them attached once created.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setAdapter(new SeriesActivity.SeriesPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) this.findViewById(R.id.series_tab_layout)).setupWithViewPager(this.viewPager);


        // "tab" picks the starting page index, e.g. 1 opens Points Table; without it the pager
        // starts on Matches.
        if (extras.containsKey("tab")) {
            this.viewPager.setCurrentItem(extras.getInt("tab"));
        }
// Banner Ad
        FrameLayout banner = findViewById(R.id.series_banner);
        new BannerAdLoader(this,banner);

    }
    @Override public final void onPause() { super.onPause(); }
    @Override public final void onStop() { super.onStop(); }

    @Override
    public final void onDestroy(){
        super.onDestroy();
        // Pairs with the BannerAdLoader created in onCreate, releasing it through a static call
        // once the activity is destroyed.
        BannerAdLoader.release();
    }
    
    public final class SeriesPagerAdapter extends FragmentPagerAdapter {

        public SeriesPagerAdapter(FragmentManager fm) {
            super(fm, 0);
        }

        @Override
        public final int getCount() {
            return 3;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Matches";
                case 1:
                    return "Points Table";
                // Position 2 and any higher index are labelled "Squads".
                default:
                    return "Squads";
            }
        }

        @Override
        public final Fragment getItem(int position) {

            Bundle bundle = new Bundle();

            bundle.putString("id", seriesId);

            // This checks the intent rather than matchFilter, so "mf" is copied into a page's
            // arguments only when the launching intent carried it.
            if (SeriesActivity.this.getIntent().hasExtra("mf")) {
                bundle.putString("mf", matchFilter);
            }

            // Each call builds a new fragment with its own bundle; position 0 gets the match list,
            // 1 the points table, and any other position the squad view.
            if (position == 0) {
                Fragment frag = new SeriesMatchesFragment();
                frag.setArguments(bundle);
                return frag;
            } else if (position == 1) {
                Fragment frag = new PointsTableFragment();
                frag.setArguments(bundle);
                return frag;
            } else {
                Fragment frag = new SquadFragment();
                frag.setArguments(bundle);
                return frag;
            }

        }
    }

}
