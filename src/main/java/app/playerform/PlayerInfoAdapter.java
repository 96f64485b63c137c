/*
 * Feeds a RecyclerView with a player's recent matches, choosing between item rows, loading
 * placeholders and a single empty row. getItemViewType and getItemCount make the same three-way
 * choice. A non-empty scoreList gives one item row per match, an empty list gives one empty row,
 * and a null list checks the activity's batting or bowling loading flags to show four loading rows
 * or one empty row. onCreateViewHolder inflates the layout for each type, and onBindViewHolder
 * fills only item rows from RecentMatch fields.
 */
package app.playerform;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.player.PlayerProfileActivity;

import java.util.ArrayList;

public final class PlayerInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes. onCreateViewHolder treats any value other than the item and loading codes
     * as empty.
     */
    public int viewTypeItem = 1;
    public int viewTypeLoading = 2;
    public int viewTypeEmpty = 3;
    /**
     * Starts empty. Only a null list makes the adapter consult the activity's loading flags.
     */
    public ArrayList<RecentMatch> scoreList;
    public PlayerProfileActivity activity;
    /**
     * Color strings passed to Color.parseColor on each bind or holder creation; a malformed value
     * throws IllegalArgumentException.
     */
    public String textColor, emptyIconTint;


    /**
     * Fetched from the activity on the first item bind and reused after that.
     */
    public MyApplication app;

    public PlayerInfoAdapter(PlayerProfileActivity activity, String textColor, String emptyIconTint) {
        scoreList = new ArrayList<>();
        this.activity = activity;
        this.textColor = textColor;
        this.emptyIconTint = emptyIconTint;
    }


    @Override
    public int getItemViewType(int position) {

        if(scoreList != null){

            if(scoreList.size() > 0){
                return viewTypeItem;
            }else{
                return viewTypeEmpty;
            }


        }else{
            // playerType "1" reads the batting flags and any other value reads the bowling flags.
            // Either flag of the pair being true means loading.
            if(activity.playerType.equals("1")){

                if(activity.battingInfoLoading || activity.battingFormLoading){
                    return viewTypeLoading;
                }else{
                    return viewTypeEmpty;
                }

            }else{

                if(activity.bowlingInfoLoading || activity.bowlingFormLoading){
                    return viewTypeLoading;
                }else{
                    return viewTypeEmpty;
                }

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == viewTypeItem) {
            // Layouts are inflated with the application context rather than the activity.
            holder = new ItemViewHolder(LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.element_player_recent_form_item, parent, false));
        } else if (viewType == viewTypeLoading) {
            holder = new LoadingViewHolder(LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.element_player_recent_form_loading_item, parent, false));
        } else {
            holder = new EmptyViewHolder(LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.element_player_recent_form_empty_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading and empty rows have fixed content, so there is nothing to bind.
        if(holder instanceof LoadingViewHolder){

        }else if(holder instanceof  EmptyViewHolder){

        }else{
            ItemViewHolder itemHolder = (ItemViewHolder)holder;

            // resultFlag "1" shows the name followed by the runs in parentheses, e.g. "45 (30)"
            // for name "45" and runs "30". Any other flag gives "30/45".
            if(scoreList.get(position).resultFlag.equals("1")){
                itemHolder.scoreText.setText(scoreList.get(position).name+" ("+scoreList.get(position).runs+")");
            }else{
                itemHolder.scoreText.setText(scoreList.get(position).runs+"/"+scoreList.get(position).name);
            }

            if(app == null){
                app = (MyApplication)activity.getApplication();
            }

            // The application turns the opponent id into a display name.
            itemHolder.versusText.setText("vs "+app.getTeamName(scoreList.get(position).opponentId));

            // matchType "1" is further split by formatCode 1 to 3. An unknown formatCode or an
            // unknown matchType both show "NA".
            if(scoreList.get(position).matchType.equals("1")){
                if(scoreList.get(position).formatCode == 1){
                    itemHolder.formatText.setText("ODI");
                }else if(scoreList.get(position).formatCode == 2){
                    itemHolder.formatText.setText("T20I");
                }else if(scoreList.get(position).formatCode == 3){
                    itemHolder.formatText.setText("TEST");
                }else{
                    itemHolder.formatText.setText("NA");
                }
            }else if(scoreList.get(position).matchType.equals("2")){
                itemHolder.formatText.setText("F. CLASS");
            }else if(scoreList.get(position).matchType.equals("3")){
                itemHolder.formatText.setText("LIST A");
            }else if(scoreList.get(position).matchType.equals("4")){
                itemHolder.formatText.setText("D. T20");
            }else if(scoreList.get(position).matchType.equals("5")){
                itemHolder.formatText.setText("IPL");
            }else if(scoreList.get(position).matchType.equals("6")){
                itemHolder.formatText.setText("BIG BASH");
            }else if(scoreList.get(position).matchType.equals("7")){
                itemHolder.formatText.setText("CPL");
            }else if(scoreList.get(position).matchType.equals("8")){
                itemHolder.formatText.setText("NPL");
            }else if(scoreList.get(position).matchType.equals("9")){
                itemHolder.formatText.setText("BPL");
            }else if(scoreList.get(position).matchType.equals("10")){
                itemHolder.formatText.setText("A. DHABI");
            }else if(scoreList.get(position).matchType.equals("11")){
                itemHolder.formatText.setText("PSL");
            }else{
                itemHolder.formatText.setText("NA");
            }

            // Only the score text takes the configured color; the versus and format texts keep the
            // layout's colors.
            itemHolder.scoreText.setTextColor(Color.parseColor(textColor));

        }
    }

    @Override
    public int getItemCount() {


        // Must stay consistent with getItemViewType. An empty list yields one row, which is typed
        // empty there. A null list while loading yields four rows, each typed loading, which gives
        // four placeholders.
        if(scoreList != null){

            if(scoreList.size() > 0){
                return scoreList.size();
            }else{
                return 1;
            }

        }else{
            if(activity.playerType.equals("1")){
                if(activity.battingInfoLoading || activity.battingFormLoading){
                    return 4;
                }else{
                    return 1;
                }
            }else{
                if(activity.bowlingInfoLoading || activity.bowlingFormLoading){
                    return 4;
                }else{
                    return 1;
                }
            }
        }

    }

    /**
     * Looks up the three text views once per holder so that binding avoids repeated findViewById
     * calls.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder{

        public TextView scoreText, versusText, formatText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            scoreText = itemView.findViewById(R.id.player_recent_form_score);
            versusText = itemView.findViewById(R.id.player_recent_form_versus_team);
            formatText = itemView.findViewById(R.id.player_recent_form_format);
        }
    }

    public final class LoadingViewHolder extends RecyclerView.ViewHolder{

        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner rather than static because it reads the adapter's activity and emptyIconTint.
     */
    public final class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);

            Drawable iconDrawable = activity.getResources().getDrawable(2131165688);

            // API 21 and above tint the drawable directly. Older versions mutate it first and then
            // apply an SRC_IN color filter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                iconDrawable.setTint(Color.parseColor(emptyIconTint));
            } else {
                iconDrawable.mutate().setColorFilter(Color.parseColor(emptyIconTint), PorterDuff.Mode.SRC_IN);
            }


            ImageView imageView = itemView.findViewById(R.id.player_recent_form_empty_image);
            imageView.setImageDrawable(iconDrawable);

        }
    }

}
