/*
 * Hosts a four-page rankings pager (batting, all-rounder, bowling and team) under a gradient
 * header, with a title that opens a bottom sheet for switching between men's and women's rankings.
 * onCreateView reads gender, format and play type from the host activity's intent, builds the
 * pager and picks its first page. Choosing a gender in the sheet goes through selectGender, which
 * replaces the pager adapter so every page is recreated with arguments for the new gender. The
 * gender, formatType and playType fields are shared state that the adapter reads each time it
 * builds a page.
 */
package com.norsavex.livescore.rankings;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.rankings.PlayerRankingsFragment;
import app.rankings.TeamRankingsFragment;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.google.android.material.tabs.TabLayout;

public class SettingsHomeFragment extends Fragment {

    /**
     * Any non-zero value makes onCreateView paint the header gradient; it starts at 1.
     */
    public int headerGradientEnabled = 1;
    /**
     * Read from the "playType" extra, where -1 means none was given; it picks the starting page
     * and decides whether the batting (1) or bowling (0) page uses formatType.
     */
    public int playType;
    /**
     * Read from the "format_type_id" extra; 2 maps to "t20", 3 to "test" and anything else to
     * "odi".
     */
    public int formatType;

    /**
     * 0 for men and 1 for women; drives the title, the sheet check marks and the "gender" argument
     * of every page.
     */
    public int gender;
    public View rootView;
    /**
     * Created lazily on first open and reused for later openings.
     */
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet;
    public TextView titleView;
    public ViewPager viewPager;
    public MyApplication app;
    public String startColor;

    public static final int DEFAULT_INDEX=0;

    /**
     * Picks women's rankings (gender 1), then closes the sheet if it is still on screen.
     */
    public final class WomenSelectListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            selectGender(SettingsHomeFragment.this, 1);

            if(bottomSheet.isShowing())
                bottomSheet.dismiss();
        }
    }

    /**
     * Picks men's rankings (gender 0), then closes the sheet if it is still on screen.
     */
    public final class MenSelectListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {
            selectGender(SettingsHomeFragment.this, 0);

            if(bottomSheet.isShowing())
                bottomSheet.dismiss();
        }
    }

    public final class SheetOpenListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            showBottomSheet(SettingsHomeFragment.this);
        }
    }

    /**
     * Behaves exactly like SheetOpenListener; selectGender installs this one on the title after a
     * switch.
     */
    public final class SheetOpenClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            showBottomSheet(SettingsHomeFragment.this);
        }
    }

    /**
     * Inflates the sheet only once, then on every call refreshes the visible check mark from the
     * current gender, reattaches both choice listeners and shows it. For example, with gender 1
     * only the women's check mark is visible.
     */
    public static void showBottomSheet(SettingsHomeFragment fragment){
        if(fragment.bottomSheet == null) {
            fragment.bottomSheet = new com.google.android.material.bottomsheet.BottomSheetDialog(fragment.requireContext(), R.style.BottomSheetDialog);
            fragment.bottomSheet.setContentView(fragment.getLayoutInflater().inflate(R.layout.element_rankings_bottom_items, null));
        }

        ((AppCompatImageView)fragment.bottomSheet.findViewById(R.id.men_image_selected)).setVisibility(fragment.gender ==0 ? View.VISIBLE:View.GONE);
        ((AppCompatImageView)fragment.bottomSheet.findViewById(R.id.women_image_selected)).setVisibility(fragment.gender ==1 ? View.VISIBLE:View.GONE);

        fragment.bottomSheet.findViewById(R.id.bottomsheet_ranking_men).setOnClickListener(fragment.new MenSelectListener());
        fragment.bottomSheet.findViewById(R.id.bottomsheet_ranking_women).setOnClickListener(fragment.new WomenSelectListener());

        fragment.bottomSheet.show();

    }

    /**
     * A repeat of the current gender is ignored, so reselecting it neither reloads the pages nor
     * resets the pager. Otherwise the method stores the new value, updates the title and sets a
     * fresh adapter whose getItem reads the new gender for each page.
     */
    public static void selectGender(SettingsHomeFragment fragment, int gender){
        if(fragment.gender == gender)
            return;

        fragment.gender = gender;

        fragment.titleView.setText(gender == 0 ? "ICC Men\u2019s Ranking":"ICC Women\u2019s Ranking");

        fragment.viewPager.setAdapter(fragment.new RankingsPagerAdapter(fragment.getChildFragmentManager()));

        // Replaces the title's click listener with an equivalent one that also opens the sheet.
        fragment.rootView.findViewById(R.id.rankings_short_name).setOnClickListener(fragment.new SheetOpenClickListener());
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        if(app==null)
            app = (MyApplication) requireActivity().getApplication();
        // Start and end colours come from the application and must be parseable by
        // Color.parseColor, or building the gradient throws.
        startColor = app.getStartColor();
        if(app==null)
            app = (MyApplication) requireActivity().getApplication();
        String endColor = app.getEndColor();
        if(headerGradientEnabled!=0 ){
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BR_TL,
                    new int[] {Color.parseColor(startColor),Color.parseColor(endColor)});

            gradient.setCornerRadius(0f);

            rootView.findViewById(R.id.rankings_header).setBackground(gradient);
        }

        // set rankings type header

        titleView = rootView.findViewById(R.id.rankings_short_name);

        // When the extras are missing, the defaults are men (0), format 1 and play type -1.
        gender = requireActivity().getIntent().getIntExtra("gender",0);
        formatType = requireActivity().getIntent().getIntExtra("format_type_id",1);
        playType = requireActivity().getIntent().getIntExtra("playType",-1);
        // Values above 3 fall back to 1, so 5, for example, is treated as format 1 and yields
        // "odi"; values of 3 or less are kept.
        if(formatType>3) formatType =1;

        titleView.setText(gender == 0 ? "ICC Men\u2019s Ranking":"ICC Women\u2019s Ranking");

        rootView.findViewById(R.id.rankings_short_name).setOnClickListener(new SettingsHomeFragment.SheetOpenListener());

        viewPager = rootView.findViewById(R.id.rankings_viewpager);
        // A limit of 4 with four pages keeps every page alive once created instead of destroying
        // off-screen ones.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new SettingsHomeFragment.RankingsPagerAdapter(getChildFragmentManager()));
        TabLayout tabLayout = rootView.findViewById(R.id.rankings_tab_layout);
        // The tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        // For the starting page, no play type opens Batsmen (0), 1 opens All Rounder (1), 0 opens
        // Bowler (2), and any other value opens All Rounder.
        if(playType==-1){
            viewPager.setCurrentItem(DEFAULT_INDEX);
        }else if(playType==1){
            viewPager.setCurrentItem(1);
        }else if(playType==0){
            viewPager.setCurrentItem(2);
        }else{
            viewPager.setCurrentItem(1);
        }

        return rootView;
    }

    public final class RankingsPagerAdapter extends FragmentStatePagerAdapter {

        public RankingsPagerAdapter(FragmentManager fm) {
            super(fm,0);
        }

        @Override
        public final int getCount() {
            return 4;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Positions outside 0 to 3 also get "Team".
            switch (position) {
                case 0:
                    return "Batsmen";
                case 1:
                    return "All Rounder";
                case 2:
                    return "Bowler";
                case 3:
                    return "Team";
                default:
                    return "Team";
            }
        }

        @Override
        public final Fragment getItem(int position) {
            Bundle bundle = new Bundle();

            int DEFAULT_INDEX=0;
            bundle.putString("id", "1");

            Bundle bundle1 = new Bundle();

            // Each page gets a fresh argument bundle with category, gender ("men" or "women"),
            // type and play; 0 is batting, 1 is all-rounder, 2 is bowling, and any other position
            // is the team ranking.
            if(position==0){

                bundle1.putString("category","player");
                bundle1.putString("gender",gender ==0 ? "men" : "women");
                String type="odi";
                // The batting page takes its type from formatType only when play type is 1, e.g.
                // formatType 2 gives "t20"; otherwise it stays "odi".
                if(playType==1){
                    if(formatType==2){
                        type="t20";
                    }else if(formatType!=3){
                        type="odi";
                    }else{
                        type="test";
                    }
                    // formatType is reset to 1 after use, so if this page is built again, for
                    // instance after a gender switch recreates the adapter, it gets "odi".
                    formatType=1;
                }
                bundle1.putString("type",type);
                bundle1.putString("play","batting");
                Fragment frag= new PlayerRankingsFragment();
                frag.setArguments(bundle1);
                return frag;
            }else if(position==1){
                bundle1.putString("category","player");
                bundle1.putString("gender",gender ==0 ? "men" : "women");
                bundle1.putString("type","odi");
                bundle1.putString("play","allrounder");
                Fragment frag= new PlayerRankingsFragment();
                frag.setArguments(bundle1);
                return frag;
            }
            else if(position==2){
                bundle1.putString("category","player");
                bundle1.putString("gender",gender ==0 ? "men" : "women");
                String type="odi";
                // The bowling page uses the same mapping as the batting page, but only when play
                // type is 0.
                if(playType==0){
                    if(formatType==2){
                        type="t20";
                    }else if(formatType!=3){
                        type="odi";
                    }else{
                        type="test";
                    }
                    formatType=1;
                }
                bundle1.putString("type",type);
                bundle1.putString("play","bowling");
                Fragment frag= new PlayerRankingsFragment();
                frag.setArguments(bundle1);
                return frag;
            }
            else{
                // The team ranking always asks for "odi" with play "batting", whatever formatType
                // is.
                bundle1.putString("category","team");
                bundle1.putString("gender",gender ==0 ? "men" : "women");
                bundle1.putString("type","odi");
                bundle1.putString("play","batting");
                Fragment frag= new TeamRankingsFragment();
                frag.setArguments(bundle1);
                return frag;
            }
        }
    }
}
