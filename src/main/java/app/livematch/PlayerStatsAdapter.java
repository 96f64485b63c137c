/*
 * Shows PlayerStat values as cards in a RecyclerView. Each card is inflated from one layout, and
 * its views are looked up once in the holder. Binding then fills them from the stat at that
 * position. The list is kept as given, not copied, so changes to it show only after the adapter is
 * notified.
 */
package app.livematch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.R;

import java.util.ArrayList;

/** The horizontal list of "players on top" cards. */
public final class PlayerStatsAdapter extends RecyclerView.Adapter<PlayerStatsAdapter.PlayerStatViewHolder> {
    public Context context;
    public ArrayList<PlayerStat> stats;

    public PlayerStatsAdapter(Context context, ArrayList<PlayerStat> stats) {
        this.context = context;
        this.stats = stats;
    }

    @Override
    public int getItemCount() {
        return stats.size();
    }

    @Override
    public PlayerStatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the card itself while the
        // parent still supplies its layout params.
        return new PlayerStatViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.element_dynamic_series_player_stat_card, parent, false));
    }

    @Override
    public void onBindViewHolder(PlayerStatViewHolder holder, int position) {
        PlayerStat stat = stats.get(position);
        holder.title.setText(stat.title);
        holder.playerName.setText(stat.playerName);
        // Value and unit are joined by a space and trimmed, so an empty unit leaves no trailing
        // space: "45" and "" give "45".
        holder.value.setText((stat.value + " " + stat.unit).trim());
        holder.playerImage.setImageURI(stat.playerImage);
        // The flag is looked up in the application's team names cache by team key; a team not
        // cached yet gives "NA".
        holder.teamFlag.setImageURI(MyApplication.instance.getTeamFlag(stat.teamKey));
    }

    public static final class PlayerStatViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView playerName;
        public TextView value;
        public SimpleDraweeView playerImage;
        public SimpleDraweeView teamFlag;

        public PlayerStatViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.player_stat_title);
            playerName = itemView.findViewById(R.id.player_stat_name);
            value = itemView.findViewById(R.id.player_stat_value);
            playerImage = itemView.findViewById(R.id.player_stat_image);
            teamFlag = itemView.findViewById(R.id.player_stat_team_flag);
        }
    }
}
