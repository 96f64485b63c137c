/*
 * Shows team rankings for three match formats in a RecyclerView and loads each format's list page
 * by page with a signed POST request to a ranking endpoint. fetchPage marks the format as loading
 * and queues a RankingsRequest. RankingsResponseListener collects the team keys the application
 * cannot yet name. If there are none it hands the array straight to setRankings; otherwise it
 * downloads those teams through the application's fetchTeams and finishes in TeamNamesListener.
 * setRankings fills the format's list and clears its loading flag, while RankingsErrorListener
 * rolls back the page counter and the trailing placeholder. The per-format arrays, selectedFormat
 * and the adapter's showShimmer, errorType and headerInt fields are shared by all these classes,
 * and the adapter renders arrRankings[selectedFormat].
 */
package app.rankings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.google.android.material.button.MaterialButton;

import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import format.AppUtils;

import ads.AdLoader;

import tasks.DataCallback;

public class TeamRankingsFragment extends Fragment implements View.OnClickListener{

    /**
     * One adapter serves all three formats; fetchPage, setRankings and the error listener drive it
     * through its showShimmer and errorType flags.
     */
    public RankingsAdapter adapter;
    public RecyclerView rankingsRecycler;
    public RequestQueue queue;
    /**
     * Inflated in onCreateView. updateTabs and the click handlers look up the tabs in it, so they
     * need onCreateView to have run first.
     */
    public View rootView1;
    /**
     * Card holding the three format tabs, shown or hidden by the scroll listener set in
     * onCreateView.
     */
    public CardView toggleLayout;
    // Per-format arrays are indexed 0 = T20, 1 = ODI, 2 = Test
    public int selectedFormat = 1;
    /**
     * Set by fetchPage so that at most one ranking request per format is queued at a time; later
     * fetchPage calls for that format do nothing until the flag is cleared.
     */
    public boolean[] arrFormatLoading= new boolean[3];
    /**
     * Number of pages requested so far per format, which is also the zero-based page fetchPage
     * asks for next. It is raised before the reply arrives and lowered again on error, so a failed
     * page 0 returns it from 1 to 0.
     */
    public int[] arrPages = new int[]{0,0,0};
    /**
     * Created in onCreateView. While a later page loads, the list ends in a placeholder entry that
     * setRankings or the error listener removes.
     */
    public ArrayList<RankingEntry>[] arrRankings = new ArrayList[3];
    /**
     * Team keys per format whose details are still missing; setRankings applies a response only
     * while the format's set is empty.
     */
    public HashSet<String>[] arrPlayerIds;
    /**
     * True while a fetchTeams download for that format is running, so a second response cannot
     * start another one.
     */
    public boolean[] arrDownloadingIds = new boolean[]{false, false, false};

    /**
     * Read from the arguments in onCreateView and sent in every request body. type is replaced on
     * each tab click and also prefixes the log tags.
     */
    public String category, gender, type, play;
    public static final int ZERO = 0;
    public MyApplication app;
    public Context context;

    /**
     * The three key sets are built here so arrPlayerIds[format] can be read by the first response
     * without a null check.
     */
    public TeamRankingsFragment() {
        HashSet<String>[] hashSetHashSet = new HashSet[3];
        hashSetHashSet[ZERO] = new HashSet<>();
        hashSetHashSet[ZERO + 1] = new HashSet<>();
        hashSetHashSet[ZERO + 2] = new HashSet<>();
        arrPlayerIds = hashSetHashSet;
        ArrayList<Object> myObject = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() == null) {
            return;
        }
        getArguments().getString("param1");
        getArguments().getString("param2");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must be non-null here and must hold "gender", since both are dereferenced
        // without checks.
        this.category = getArguments().getString("category");
        this.gender = getArguments().getString("gender");
        this.type = getArguments().getString("type");
        this.play = getArguments().getString("play");
        rootView1 = inflater.inflate(R.layout.fragment_rankings_teams, container, false);
        toggleLayout=rootView1.findViewById(R.id.match_format_toggling_layout);
        // Women's rankings offer only T20 and ODI, so the Test tab is removed.
        if (this.gender.equals("women")) {

            rootView1.findViewById(R.id.test).setVisibility(View.GONE);
        }
        adapter=new RankingsAdapter();
        rankingsRecycler=rootView1.findViewById(R.id.rankings_recycler);
        rankingsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rankingsRecycler.setHasFixedSize(true);
        rankingsRecycler.setAdapter(adapter);

        // Lists, loading flags and page counters are reset each time the view is created, so the
        // next onResume requests page 0 again.
        arrRankings[0]=new ArrayList<>();
        arrRankings[1]=new ArrayList<>();
        arrRankings[2]=new ArrayList<>();
        arrFormatLoading[0]=false;
        arrFormatLoading[1]=false;
        arrFormatLoading[2]=false;
        arrPages[0]=0;
        arrPages[1]=0;
        arrPages[2]=0;

        // Logs the endpoint text that AppUtils.decode produces with line breaks stripped;
        // fetchPage builds the request URL with the same expression.
        Log.i("TeamRankingsFragment", "onCreateView: "+ new String(AppUtils.decode("4aHR0cHM6Ly9hcGkucGFydGhjcmlja2V0LmNvbS9yYW5raW5nL2dldFJhbmtpbmc="), Charset.forName("UTF-8")).replaceAll("\n",""));

        // selectedFormat starts at 1, so ODI is highlighted on first show.
        updateTabs();
        rootView1.findViewById(R.id.test).setOnClickListener(this);
        rootView1.findViewById(R.id.t20i).setOnClickListener(this);
        rootView1.findViewById(R.id.odi).setOnClickListener(this);
        // fetchPage needs this queue, and onResume, which calls fetchPage, runs after
        // onCreateView.
        queue= Volley.newRequestQueue(getSafeContext());
        // Hide the format toggle once the list can no longer scroll down
        if (Build.VERSION.SDK_INT >= 23) {
            rankingsRecycler.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Each scroll event posts a new runnable on the main thread's looper. After 90
                    // ms it checks canScrollVertically(1), which stays true while rows remain
                    // below, and shows or hides the toggle accordingly.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (rankingsRecycler.canScrollVertically(1)) {
                                toggleLayout.setVisibility(View.VISIBLE);
                            } else {
                                toggleLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 90);
                }
            });
        } else {
            // This observer fires for scrolls anywhere in the window's view tree, not only the
            // recycler, but the check still reads the recycler's own position.
            rankingsRecycler.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public final void onScrollChanged() {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            if (rankingsRecycler.canScrollVertically(1)) {
                                toggleLayout.setVisibility(View.VISIBLE);
                            } else {
                                toggleLayout.setVisibility(View.GONE);
                            }
                        }
                    }, 90);
                }
            });
        }
        return rootView1;
    }

    @Override
    public final void onResume(){
        super.onResume();

        // Each resume requests the next page of the selected format unless one is still loading.
        // On the first resume arrPages is 0, so page 0 is requested with the shimmer showing.
        fetchPage(arrPages[selectedFormat], selectedFormat);
    }

    /**
     * Caches the first requireContext() result; requireContext throws if the fragment is not
     * attached at that first call.
     */
    public final Context getSafeContext() {
        if(context==null){
            context=requireContext();
        }
        return context;
    }

    /**
     * Caches the Application cast from requireActivity(); setRankings relies on this call having
     * filled app before it reads the field directly.
     */
    public final MyApplication getApp() {
        if(app==null){
            app=(MyApplication) requireActivity().getApplication();
        }
        return app;
    }

    /**
     * Example: with arrPages[1] at 2 and ten ODI entries, fetchPage(2, 1) appends a placeholder,
     * raises arrPages[1] to 3 and queues a request whose body asks for page 3.
     */
    public final void fetchPage(final int pageNumber, final int format) {
        // arrFormatLoading[format] is cleared by setRankings or the error listener; a team download
        // that fails or leaves keys pending goes through the error listener.
        if(!arrFormatLoading[format]){
            arrFormatLoading[format]=true;
            // The first page, or an empty list, shows the full-screen shimmer. Later pages keep the
            // list and append one extra entry at the end instead.
            if (arrPages[format]==0 || arrRankings[format].isEmpty()) {
                adapter.showShimmer=true;
            }
            else{
                arrRankings[format].get(arrRankings[format].size()-1).getClass();
                // Placeholder row at the end of a list that already has entries; setRankings
                // removes it for any page other than 0, and the error listener removes it on
                // failure.
                arrRankings[format].add(new RankingEntry(ZERO));
            }
            // Raised before the reply so the next call asks for the following page;
            // RankingsErrorListener lowers it if this request fails.
            arrPages[format]++;
            // Clearing the error lets the adapter show the shimmer or the list instead of the
            // error row while loading.
            adapter.errorType=-1;
            adapter.notifyDataSetChanged();

            // Both listeners capture format, so a reply updates the format it was requested for
            // even if the user has switched tabs meanwhile.
            queue.add(new RankingsRequest(new String(AppUtils.decode("4aHR0cHM6Ly9hcGkucGFydGhjcmlja2V0LmNvbS9yYW5raW5nL2dldFJhbmtpbmc="), Charset.forName("UTF-8")).replaceAll("\n",""),new RankingsResponseListener(pageNumber,format),new RankingsErrorListener(format),pageNumber));
        }
    }

    /**
     * Resets all three tabs to the plain look, then highlights the one matching selectedFormat (0
     * T20, 1 ODI, 2 Test).
     */
    public final void updateTabs() {
        rootView1.findViewById(R.id.t20i).setBackgroundResource(R.drawable.transparent);
        rootView1.findViewById(R.id.test).setBackgroundResource(R.drawable.transparent);
        rootView1.findViewById(R.id.odi).setBackgroundResource(R.drawable.transparent);

        ((TextView) rootView1.findViewById(R.id.t20i)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) rootView1.findViewById(R.id.test)).setTextColor(getResources().getColor(R.color.black));
        ((TextView) rootView1.findViewById(R.id.odi)).setTextColor(getResources().getColor(R.color.black));

        if (selectedFormat==0) {
            rootView1.findViewById(R.id.t20i).setBackgroundResource(R.drawable.bg_selected_floating);

            ((TextView) rootView1.findViewById(R.id.t20i)).setTextColor(getResources().getColor(R.color.white));
        }
        else if (selectedFormat==1) {
            rootView1.findViewById(R.id.odi).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView1.findViewById(R.id.odi)).setTextColor(getResources().getColor(R.color.white));
        }
        else if (selectedFormat==2) {
            rootView1.findViewById(R.id.test).setBackgroundResource(R.drawable.bg_selected_floating);
            ((TextView) rootView1.findViewById(R.id.test)).setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * origin is only logged: 1 when called straight from the response, 4 after a team download.
     * When the format still has pending team keys nothing changes and arrFormatLoading[format]
     * stays set.
     */
    public final void setRankings(JSONArray teams, int page, int format, int origin) {
        StringBuilder setTag = new StringBuilder();
        setTag.append(this.type);
        setTag.append(" SetRanking");
        Log.e(setTag.toString(), page + "  " + format + " " + origin);
        if (this.arrPlayerIds[format].isEmpty()) {
            this.adapter.getItemCount();
            // Page 0 replaces the whole list. For later pages fetchPage appended a placeholder
            // whenever the list was non-empty, so removing the last entry drops exactly that
            // placeholder before the new teams are appended.
            if (page == 0) {
                this.arrRankings[format].clear();
                StringBuilder removingTag = new StringBuilder();
                removingTag.append(this.type);
                removingTag.append(" SetRankingRemoving");
                Log.e(removingTag.toString(), "0 ");
            } else if (!this.arrRankings[format].isEmpty()) {
                this.arrRankings[format].remove(this.arrRankings[format].size() - 1);
            }
            StringBuilder settingTag = new StringBuilder();
            settingTag.append(this.type);
            settingTag.append(" SettingRanking");
            Log.e(settingTag.toString(), page + "  " + format + " " + origin);
            // Each item needs "tf" and "r"; a JSONException skips only that item and the loop goes
            // on.
            for (int index = 0; index < teams.length(); index++) {
                try {
                    JSONObject team = teams.getJSONObject(index);
                    String string = team.getString("tf");
                    // getApp() fills app before the next two lines read this.app directly. A name
                    // lookup that returns "NA" is shown as dashes by the adapter.
                    String name = getApp().getTeamName(string);
                    this.app.getTeamShortName(string);
                    String flag = this.app.getTeamFlag(string);
                    this.arrRankings[format].add(new RankingEntry(name, team.getString("r"), flag));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The selected format is left as it is, so a late reply for another format only fills
            // that format's list.
            this.arrFormatLoading[format] = false;
            // The shimmer and error flags belong to the shared adapter, so they are cleared
            // whichever format this reply was for.
            this.adapter.showShimmer = false;
            this.adapter.errorType = -1;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every branch sets the format index and the type string that the request body uses, then
     * refreshes the tabs. The final else covers the ODI tab.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.test) {
            this.selectedFormat = 2;
            this.type = "test";
            updateTabs();
            // Fetches only when this format has no entries yet; fetchPage ignores the call if that
            // format is already loading.
            if (this.arrRankings[this.selectedFormat].size() == 0) {
                fetchPage(this.arrPages[this.selectedFormat], this.selectedFormat);
                return;
            }
            // A format that already has entries is redrawn from its cached list without a request.
            this.adapter.errorType = -1;
            this.adapter.notifyDataSetChanged();
        } else if (id == R.id.t20i) {
            this.selectedFormat = ZERO;
            this.type = "t20";
            updateTabs();
            if (this.arrRankings[this.selectedFormat].size() == 0) {
                fetchPage(this.arrPages[this.selectedFormat], this.selectedFormat);
                return;
            }
            this.adapter.errorType = -1;
            this.adapter.notifyDataSetChanged();
        } else {
            this.selectedFormat = 1;
            this.type = "odi";
            updateTabs();
            if (this.arrRankings[this.selectedFormat].size() == 0) {
                fetchPage(this.arrPages[this.selectedFormat], this.selectedFormat);
                return;
            }
            this.adapter.errorType = -1;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the fragment's arrRankings[selectedFormat] directly, so changing selectedFormat and
     * calling notifyDataSetChanged swaps the list shown.
     */
    public final class RankingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // -1 = no error, 0 = no connection, 1 = any other failure
        public int errorType;
        /**
         * 1 when the top-three card is shown (three or more entries), else 0. getItemCount
         * recomputes it, and getItemViewType and onBindViewHolder read that value.
         */
        public int headerInt = ZERO;
        /**
         * Starts true so the first layout shows a single shimmer row before any data arrives.
         */
        public boolean showShimmer;

        public RankingsAdapter() {
            this.errorType=-1;
            this.showShimmer=true;
        }

        /**
         * Example: 10 teams give headerInt 1 and 10 + 1 + 1 = 12 rows: the top-three card, the
         * column header, then ten team rows. With 2 teams there are 3 rows: the header and two
         * team rows.
         */
        @Override
        public final int getItemCount() {
            if (this.showShimmer) {
                return 1;
            }
            if (arrRankings[selectedFormat].size() != 0) {
                if (arrRankings[selectedFormat].size() >= 3) {
                    this.headerInt=1;
                }
                else {
                    this.headerInt=ZERO;
                }
                return arrRankings[selectedFormat].size() + this.headerInt + 1;
            } else if (this.errorType != -1) {
                return 1;
            } else {
                return 0;
            }
        }

        // View types: 0 = column header, 1 = team row, 2 = shimmer, 3 = top three, 4 = error
        @Override
        public final int getItemViewType(int position) {
            if (this.showShimmer) {
                return 2;
            }
            // The error row (type 4) appears only when the list is empty and an error is set; a
            // list with entries keeps showing its rows after a failed later page.
            if (arrRankings[selectedFormat].size() != 0 || this.errorType == -1) {
                int header = this.headerInt;
                if (header == 1) {
                    if (position == 0) {
                        return 3;
                    }
                    if (position == 1) {
                        return ZERO;
                    }
                } else if (position == 0) {
                    return ZERO;
                }
                return 1;
            }
            return 4;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position == 1) {
                holder.itemView.setBackgroundColor(TeamRankingsFragment.this.getResources().getColor(R.color.mainUiColorSelected));
            } else if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(TeamRankingsFragment.this.getResources().getColor(R.color.main_ui_bg));
            } else {
                holder.itemView.setBackgroundColor(TeamRankingsFragment.this.getResources().getColor(R.color.white));
            }

            if (holder instanceof ShimmerViewHolder) {
                return;
            }
            if (holder instanceof NoInternetViewHolder) {
                NoInternetViewHolder noInternetViewHolder = (NoInternetViewHolder) holder;
                noInternetViewHolder.messageView.setText(this.errorType == ZERO ? "NO INTERNET CONNECTION" : "SOMETHING WENT WRONG");
                noInternetViewHolder.detailView.setText(this.errorType == ZERO ? "You are not connected to internet.\nPlease check your connection." : "Something seems to be wrong. Please retry.");
                noInternetViewHolder.imageView.setPadding(ZERO, 80, ZERO, ZERO);
                // 0 and 4 are View.VISIBLE and View.INVISIBLE; INVISIBLE keeps the image's space
                // in the layout for the generic error.
                noInternetViewHolder.imageView.setVisibility(this.errorType == ZERO ? ZERO : 4);
                // The retry button re-requests the current page of the selected format.
                noInternetViewHolder.retryButton.setOnClickListener(new RetryClickListener());
            } else if (holder instanceof TopThreeViewHolder) {
                TopThreeViewHolder topThreeViewHolder = (TopThreeViewHolder) holder;
                // Reading indexes 0 to 2 is in range because this holder only appears when
                // headerInt is 1, which needs at least three entries.
                RankingEntry rankingEntry = arrRankings[selectedFormat].get(ZERO);
                RankingEntry rankingEntry2 = arrRankings[selectedFormat].get(ZERO + 1);
                RankingEntry rankingEntry3 = arrRankings[selectedFormat].get(ZERO + 2);
                // For women's lists a two-word name is split onto two lines, so "Sri Lanka" shows
                // as "Sri" over "Lanka"; other names are shown unchanged.
                topThreeViewHolder.nameView1.setText((gender.equals("women") && rankingEntry.name.split(" ").length == 2) ? rankingEntry.name.replace(" ", "\n") : rankingEntry.name);
                topThreeViewHolder.nameView2.setText((gender.equals("women") && rankingEntry2.name.split(" ").length == 2) ? rankingEntry2.name.replace(" ", "\n") : rankingEntry2.name);
                topThreeViewHolder.nameView3.setText((gender.equals("women") && rankingEntry3.name.split(" ").length == 2) ? rankingEntry3.name.replace(" ", "\n") : rankingEntry3.name);
                topThreeViewHolder.dataView1.setText(rankingEntry.rating);
                topThreeViewHolder.dataView2.setText(rankingEntry2.rating);
                topThreeViewHolder.dataView3.setText(rankingEntry3.rating);
                topThreeViewHolder.imageView1.setImageURI(rankingEntry.flagUrl);
                topThreeViewHolder.imageView2.setImageURI(rankingEntry2.flagUrl);
                topThreeViewHolder.imageView3.setImageURI(rankingEntry3.flagUrl);
                // A new AdLoader starts a native ad load into the card's containers on every bind
                // of this card.
                new AdLoader(TeamRankingsFragment.this.getContext()).loadNativeAd(topThreeViewHolder.container, topThreeViewHolder.fbNativeContainer, topThreeViewHolder.admobContainer);
            }
            else if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.updownIcon.setVisibility(View.GONE);
            }
            else if (holder instanceof PlayerViewHolder) {
                PlayerViewHolder playerViewHolder = (PlayerViewHolder) holder;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                // Rank is position - headerInt. With the card shown, position 2 shows rank 1, and
                // the entry is read at index 2 - 1 - 1 = 0.
                sb.append(position - this.headerInt);
                playerViewHolder.rankView.setText(sb.toString());
                TextView ratingView = playerViewHolder.ratingView;
                StringBuilder ratingText = new StringBuilder();
                ratingText.append("");
                int row = position - 1;
                ratingText.append(arrRankings[selectedFormat].get(row - this.headerInt).rating);
                ratingView.setText(ratingText.toString());
                // A missing name or the "NA" placeholder is shown as dashes.
                playerViewHolder.nameView.setText((arrRankings[selectedFormat].get(row - this.headerInt).name == null || arrRankings[selectedFormat].get(row - this.headerInt).name.equals("NA")) ? "-----" : arrRankings[selectedFormat].get(row - this.headerInt).name);
                playerViewHolder.gameView.setVisibility(View.GONE);
                playerViewHolder.updownIcon.setVisibility(View.GONE);
                playerViewHolder.flagView.setVisibility(View.VISIBLE);
                playerViewHolder.flagView.setImageURI(arrRankings[selectedFormat].get(row - this.headerInt).flagUrl);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 2) {
                return new ShimmerViewHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.rankings_shimmer, parent, false));
            }
            if (viewType == 3) {
                return new TopThreeViewHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.elements_rankings_team_top_three, parent, false));
            }
            if (viewType == 0) {
                return new HeaderViewHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.element_rankings_holder, parent, false));
            }
            if (viewType == 1) {
                return new PlayerViewHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.element_rankings_player_item, parent, false));
            }
            return new NoInternetViewHolder(LayoutInflater.from(TeamRankingsFragment.this.getActivity()).inflate(R.layout.layout_no_internet, parent, false));
        }

        /**
         * Column header row built from the team-row layout. Only the up/down icon is kept so
         * binding can hide it, and the flag view is made visible.
         */
        public final class HeaderViewHolder extends RecyclerView.ViewHolder {
            public AppCompatImageView updownIcon;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                LinearLayout background = itemView.findViewById(R.id.background);
                TextView rankView = itemView.findViewById(R.id.element_rankings_rank);
                TextView ratingView = itemView.findViewById(R.id.element_rankings_rating);
                TextView nameView = itemView.findViewById(R.id.element_rankings_name);
                TextView gameView = itemView.findViewById(R.id.element_rankings_team);
                this.updownIcon = itemView.findViewById(R.id.element_rankings_updown);
                itemView.findViewById(R.id.player_flag).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Error row whose texts, image and retry action are filled in onBindViewHolder according
         * to errorType.
         */
        public final class NoInternetViewHolder extends RecyclerView.ViewHolder {
            public TextView detailView;
            public AppCompatImageView imageView;
            public TextView messageView;
            public MaterialButton retryButton;

            public NoInternetViewHolder(View itemView) {
                super(itemView);
                this.messageView = itemView.findViewById(R.id.no_internet_text1);
                this.detailView = itemView.findViewById(R.id.no_internet_text2);
                this.retryButton = itemView.findViewById(R.id.no_internet_btn_retry);
                this.imageView = itemView.findViewById(R.id.no_internet_image1);
            }
        }

        /**
         * One team row. Binding hides gameView and updownIcon and shows the flag.
         */
        public final class PlayerViewHolder extends RecyclerView.ViewHolder {
            public SimpleDraweeView flagView;
            public TextView gameView;
            public TextView nameView;
            public TextView rankView;
            public TextView ratingView;
            public AppCompatImageView updownIcon;

            public PlayerViewHolder(View itemView) {
                super(itemView);
                LinearLayout layout = itemView.findViewById(R.id.background);
                this.rankView = itemView.findViewById(R.id.element_rankings_rank);
                this.ratingView = itemView.findViewById(R.id.element_rankings_rating);
                this.nameView = itemView.findViewById(R.id.element_rankings_name);
                this.gameView = itemView.findViewById(R.id.element_rankings_team);
                this.updownIcon = itemView.findViewById(R.id.element_rankings_updown);
                this.flagView = itemView.findViewById(R.id.player_flag);
            }
        }

        /**
         * After a failure the error listener has already lowered arrPages, so this asks again for
         * the page that failed; for example, a failed page 0 leaves arrPages at 0 and retries page
         * 0.
         */
        public final class RetryClickListener implements View.OnClickListener {
            @Override
            public final void onClick(View view) {
                fetchPage(arrPages[selectedFormat], selectedFormat);
            }
        }

        /**
         * Placeholder row with nothing to bind.
         */
        public final class ShimmerViewHolder extends RecyclerView.ViewHolder {
            public ShimmerViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds the name, rating and flag views for the first three teams plus the three ad
         * containers handed to AdLoader.
         */
        public final class TopThreeViewHolder extends RecyclerView.ViewHolder {
            public ConstraintLayout container;
            public TextView dataView1, dataView2, dataView3;
            public FrameLayout admobContainer;
            public NativeAdLayout fbNativeContainer;
            public SimpleDraweeView imageView1, imageView2, imageView3;
            public TextView nameView1, nameView2, nameView3;

            public TopThreeViewHolder(View itemView) {
                super(itemView);
                this.nameView1 = itemView.findViewById(R.id.rankings_player_second_name1);
                this.nameView2 = itemView.findViewById(R.id.rankings_player_second_name2);
                this.nameView3 = itemView.findViewById(R.id.rankings_player_second_name3);
                this.dataView1 = itemView.findViewById(R.id.rankings_player_data1);
                this.dataView2 = itemView.findViewById(R.id.rankings_player_data2);
                this.dataView3 = itemView.findViewById(R.id.rankings_player_data3);
                this.imageView1 = itemView.findViewById(R.id.rankings_player_image1);
                this.imageView2 = itemView.findViewById(R.id.rankings_player_image2);
                this.imageView3 = itemView.findViewById(R.id.rankings_player_image3);
                TextView textView1 = itemView.findViewById(R.id.ranking_player1_position);
                TextView textView2 = itemView.findViewById(R.id.ranking_player2_position);
                TextView textView3 = itemView.findViewById(R.id.ranking_player3_position);
                LinearLayout topRanker1 = itemView.findViewById(R.id.rankings_player_name1);
                LinearLayout topRanker2 = itemView.findViewById(R.id.rankings_player_name2);
                LinearLayout topRanker3 = itemView.findViewById(R.id.rankings_player_name3);
                this.container = itemView.findViewById(R.id.native_container);
                this.fbNativeContainer = itemView.findViewById(R.id.fb_native_container);
                this.admobContainer = itemView.findViewById(R.id.admob_native_container);
            }
        }
    }

    /**
     * Bound to one format, so a failure rolls back only that format's counter, placeholder and
     * loading flag.
     */
    public final class RankingsErrorListener implements Response.ErrorListener {
        public final int format;

        public RankingsErrorListener(int format) {
            this.format = format;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            Log.e("TeamRankingsFragment", "onErrorResponse: ", error);
            // NetworkError covers Volley's no-connection case and maps to errorType 0, the
            // no-internet message; every other error maps to 1, the generic message.
            if (error instanceof NetworkError) {
                adapter.errorType = ZERO;
            } else {
                adapter.errorType = 1;
            }
            // With showShimmer off, an empty list shows the error row and a non-empty list keeps
            // its rows.
            adapter.showShimmer = false;
            adapter.notifyDataSetChanged();
            // Undoes the increment from fetchPage. Example: a failure on page 2 lowers arrPages
            // from 3 to 2, and the placeholder added for that page is removed below.
            arrPages[this.format]--;
            // When arrPages drops to 0 the failed request was page 0, which had no placeholder, so
            // nothing is removed.
            if (arrPages[this.format] != 0 && !arrRankings[this.format].isEmpty()) {
                arrRankings[this.format].remove(arrRankings[this.format].size() - 1);
            }
            // Releasing the flag lets retry, resume or a tab click fetch this format again.
            arrFormatLoading[this.format] = false;
        }
    }

    /**
     * A JsonArrayRequest sent as POST; the null body argument is unused because getBody is
     * overridden, and page is kept for that body.
     */
    public final class RankingsRequest extends JsonArrayRequest {
        public final int page;

        public RankingsRequest(String url, RankingsResponseListener listener, RankingsErrorListener rankingsErrorListener, int page) {
            // Method 1 in the request base class is used with the JSON body built in getBody().
            super(1, url, null, listener, rankingsErrorListener);
            this.page = page;
        }

        @Override
        public final byte[] getBody() {
            JSONObject body = new JSONObject();
            try {
                body.put("category", category);
                body.put("type", type);
                body.put("gender", gender);
                body.put("play", play);
                body.put("page", this.page + 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder();
            sb.append("getBody: ");
            sb.append(body.toString());
            Log.i("TeamRankingsFragment", sb.toString());
            return body.toString().getBytes();
        }

        @Override
        public final String getBodyContentType() {
            return "application/json; charset=UTF-8";
        }

        @Override
        public final Map<String, String> getHeaders() {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=UTF-8");
            TeamRankingsFragment teamRankingsFragment = TeamRankingsFragment.this;
            MyApplication application = teamRankingsFragment.getApp();
            // Short-lived HS256 token signed with the application's key
            long currentTimeMillis = System.currentTimeMillis();
            JwtBuilder builder = Jwts.builder()
                    .signWith(Keys.hmacShaKeyFor(application.tokenKey.getBytes()), SignatureAlgorithm.HS256);
            builder.setExpiration(new Date(currentTimeMillis + 100000L));
            headers.put("authorization", builder.compact());
            StringBuilder sb = new StringBuilder();
            sb.append("getHeaders: ");
            sb.append(headers.keySet().toString());
            // Only the header names are written to the log.
            Log.i("TeamRankingsFragment", sb.toString());
            return headers;
        }
    }

    /**
     * Implements the raw Response.Listener, so onResponse receives Object and casts it to the
     * JSONArray the request produces.
     */
    public final class RankingsResponseListener implements Response.Listener {
        public final int page;
        public final int format;

        public RankingsResponseListener(int page, int format) {
            this.page = page;
            this.format = format;
        }

        @Override
        public final void onResponse(Object response) {
            JSONArray teams = (JSONArray) response;
            Log.i("TeamRankingsFragment", "onResponse: " + teams);
            TeamRankingsFragment teamRankingsFragment = TeamRankingsFragment.this;
            int page = this.page;
            int format = this.format;
            StringBuilder sb = new StringBuilder();
            sb.append(teamRankingsFragment.type);
            sb.append(" LoadRanking");
            Log.e(sb.toString(), page + "  " + format + " ");

            // Collect team keys whose details are not cached yet
            for (int index = ZERO; index < teams.length(); index++) {
                try {
                    String string = teams.getJSONObject(index).getString("tf");
                    // A key is queued for download only if it is non-empty, is not the text "null"
                    // or "not available" (after trimming), and the application's lookup still
                    // returns "NA" for it.
                    if (!string.isEmpty() && !string.equals("null") && teamRankingsFragment.getApp().getTeamName(string).equals("NA")
                            && !string.trim().equals("not available")) {
                        teamRankingsFragment.arrPlayerIds[format].add(string);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Three outcomes. With no keys pending the array is applied at once. With keys pending
            // and no download running one is started. If a download for this format is already
            // running, this response's array is not passed on and arrFormatLoading stays set until
            // that download's callback or an error clears it.
            if (teamRankingsFragment.arrPlayerIds != null && teamRankingsFragment.arrPlayerIds[format].isEmpty()) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(teamRankingsFragment.type);
                sb2.append(" Rankings");
                Log.e(sb2.toString(), format + " Nothing to download");
                teamRankingsFragment.setRankings(teams, page, format, 1);
            } else if (teamRankingsFragment.arrPlayerIds != null && !teamRankingsFragment.arrPlayerIds[format].isEmpty() && !teamRankingsFragment.arrDownloadingIds[format]) {
                // TeamNamesListener is given this response's teams and page so it can apply them
                // once the download ends.
                teamRankingsFragment.getApp().fetchTeams(teamRankingsFragment.queue, teamRankingsFragment.arrPlayerIds[format], new TeamNamesListener(page, teamRankingsFragment, teams, format));
                teamRankingsFragment.arrDownloadingIds[format] = true;
            }
        }
    }

    /**
     * Receives the team download result. It works on the response's slot of the per-format
     * arrays.
     */
    public final class TeamNamesListener implements DataCallback {
        /**
         * The outer fragment instance, passed in explicitly; all state changes go through it.
         */
        public final TeamRankingsFragment fragment;
        public final int format;
        public final JSONArray teams;
        public final int page;

        public TeamNamesListener(int page, TeamRankingsFragment fragment, JSONArray teams, int format) {
            this.fragment = fragment;
            this.format = format;
            this.teams = teams;
            this.page = page;
        }

        @Override
        public final void onSuccess(HashSet<String> hashSet) {
            StringBuilder sb = new StringBuilder();
            sb.append("mo26687b: ");
            sb.append(hashSet);
            Log.i("TeamRankingsFragment", sb.toString());
            boolean[] arrDownloadingIds = this.fragment.arrDownloadingIds;
            int format = this.format;
            // Cleared first so a later response for this format can start a new download.
            arrDownloadingIds[format] = false;
            this.fragment.arrPlayerIds[format] = hashSet;
            this.fragment.setRankings(this.teams, this.page, this.format, 4);
            if (!hashSet.isEmpty()) {
                Toast.makeText(this.fragment.getSafeContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                // The error listener also lowers the page counter and releases the loading flag,
                // so a retry requests the same page again.
                new RankingsErrorListener(this.format).onErrorResponse(new VolleyError("Team details unavailable"));
            }
        }

        @Override
        public final void onFailure(Exception exc) {
            StringBuilder message = new StringBuilder("");
            message.append(exc.getMessage());
            Log.e("TeamsFailed", message.toString());
            // On failure the pending set is kept for the next attempt, and the page is released as
            // after a failed request.
            this.fragment.arrDownloadingIds[this.format] = false;
            // The toast appears only when keys are still pending; the error state is set either
            // way.
            if (!this.fragment.arrPlayerIds[this.format].isEmpty()) {
                Toast.makeText(this.fragment.getSafeContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
            new RankingsErrorListener(this.format).onErrorResponse(exc instanceof VolleyError ? (VolleyError) exc : new VolleyError(exc));
        }
    }
}
