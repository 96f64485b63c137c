/*
 * Binds a list of PlayerToWatchData to rows of the series player stats layout and opens a player
 * profile when a row is tapped. The name, photo and team flag for each row come from MyApplication
 * lookups by the item's player id and team key. The type label reads "View Career".
 */
package app.live.match;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;

import java.util.ArrayList;
import java.util.List;

import ads.ActivityLauncher;

public final class PlayerToWatchAdapter extends RecyclerView.Adapter {
    /**
     * Used only to inflate row layouts; the profile intent and its launch go through activity
     * instead.
     */
    public Context context;
    public List<PlayerToWatchData> items;
    public NewLiveMatchActivity activity;
    /**
     * Read when a row is tapped, not when it is bound, so setSeriesType also changes the extra
     * sent by rows already on screen.
     */
    public String seriesType;

    public PlayerToWatchAdapter(final FragmentActivity context, final NewLiveMatchActivity activity, final ArrayList<PlayerToWatchData> items, final String seriesType) {
        this.context = context;
        this.items = items;
        this.activity = activity;
        this.seriesType = seriesType;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows and no bind calls.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final PlayerViewHolder viewHolder = (PlayerViewHolder) holder;
        final PlayerToWatchData playerToWatchData = this.items.get(n);
        final TextView name = viewHolder.name;
        // The player name is looked up by id on each bind and wrapped in a SpannableStringBuilder
        // before display.
        String fDate = MyApplication.getInstance().getPlayerName(playerToWatchData.playerId);
        name.setText(new SpannableStringBuilder(fDate));
        viewHolder.playerImage.setImageURI(MyApplication.getInstance().getPlayerImage(playerToWatchData.playerId));
        viewHolder.type.setText("View Career");
        // The value and string views are hidden on every bind, so a recycled row shows only the
        // name, the images and the label.
        viewHolder.value.setVisibility(View.GONE);
        viewHolder.stringView.setVisibility(View.GONE);

        // A new listener is created on each bind and holds this row's item, so a recycled view
        // always opens the player it currently shows.
        final PlayerClickListener clickListener = new PlayerClickListener(playerToWatchData);
        viewHolder.itemView.setOnClickListener(clickListener);
        viewHolder.teamFlag.setImageURI(MyApplication.getInstance().getTeamFlag(playerToWatchData.teamKey));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int n) {
        // The view type is ignored; every row uses the same layout.
        return new PlayerViewHolder(LayoutInflater.from(this.context).inflate(R.layout.element_dynamic_series_player_stats, parent, false));
    }

    public void setSeriesType(final String seriesType) {
        this.seriesType = seriesType;
    }

    /**
     * Looks up the row views once per inflated layout, so binds avoid repeated findViewById calls.
     */
    public static final class PlayerViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View nameView;
        public TextView stringView;
        public TextView type;
        public TextView value;
        public SimpleDraweeView playerImage;
        public SimpleDraweeView teamFlag;

        public PlayerViewHolder(final View view) {
            super(view);
            this.name = view.findViewById(R.id.element_dynamic_series_player_stats_name);
            this.nameView = view.findViewById(R.id.element_dynamic_series_player_stats_name_view);
            this.stringView = view.findViewById(R.id.element_dynamic_series_player_stats_string);
            this.value = view.findViewById(R.id.element_dynamic_series_player_stats_value);
            this.playerImage = view.findViewById(R.id.element_dynamic_series_player_stats_player_image);
            this.teamFlag = view.findViewById(R.id.element_dynamic_series_player_stats_team_flag);
            final LinearLayout linearLayout = view.findViewById(R.id.element_dynamic_series_player_stats_all_button);
            this.type = view.findViewById(R.id.element_dynamic_series_player_stats_type);
        }
    }

    /**
     * Inner class, so it can read the adapter's activity and its current seriesType at click time.
     */
    public final class PlayerClickListener implements View.OnClickListener {
        public final PlayerToWatchData player;

        public PlayerClickListener(final PlayerToWatchData player) {
            this.player = player;
        }

        @Override
        public void onClick(final View view) {
            // Logs the item through PlayerToWatchData.toString before building the intent.
            Log.i("PlayerToWatchAdapter", "onClick: " + this.player.toString());
            final Intent intent = new Intent(PlayerToWatchAdapter.this.activity, PlayerProfileActivity.class);
            intent.putExtra("player_id", this.player.playerId);
            intent.putExtra("player_type", this.player.playerType);
            intent.putExtra("series_type", PlayerToWatchAdapter.this.seriesType);
            final NewLiveMatchActivity liveActivity = PlayerToWatchAdapter.this.activity;
            // The match type comes from a static field of NewLiveMatchActivity, not from the
            // adapter's activity instance. Concatenation turns it into a string.
            intent.putExtra("match_type", NewLiveMatchActivity.matchType + "");
            intent.putExtra("team_fkey", this.player.teamKey);
            // The built intent is handed to the shared ActivityLauncher instance, with the
            // adapter's activity as the source.
            ActivityLauncher.getInstance().launch(PlayerToWatchAdapter.this.activity, intent);
        }
    }
}
