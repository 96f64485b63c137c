/*
 * Holds part of a fragment that shows a live match: commentary fed by snapshot listeners, player
 * names and photos that open a player profile, a run-needed card whose text slides in and out on a
 * timer, and a button that starts or stops a floating score service. The snapshot listeners clear
 * the loading state and pass each non-null snapshot to loadScores. The scroll listener calls
 * loadCommentaryPage when the user reaches the bottom or nears the top. The profile listeners
 * share seriesType and matchType with team keys held statically by NewLiveMatchActivity, while the
 * blink task and its animation listener share isAnimatingDown, pollCount and the two run-needed
 * texts.
 */
package app.live.match;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import callback.DataCallback;
import app.commentary.CommentaryAdapter;
import app.commentary.CommentaryItem;
import com.norsavex.livescore.FloatingScoreService;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.PopupPermissionActivity;
import com.norsavex.livescore.R;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.norsavex.livescore.player.PlayerProfileActivity;
import com.google.firebase.firestore.FirebaseFirestoreException;
import data.MatchDataListener;
import data.MatchDataSnapshot;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.TimerTask;
import org.json.JSONObject;
import ui.ClickableColorSpan;

public class LiveMatchFragment extends Fragment {
    public String matchKey;
    public CommentaryAdapter commentaryAdapter;
    public View rootView;
    public SnapshotListener snapshotListener;
    /**
     * An empty value makes FirstPlayerClickListener do nothing, so it stays empty until a batter
     * is known.
     */
    public String batsmanId = "";
    /**
     * Counts blink ticks; RunNeededTextTask shows alternateText when pollCount % 4 == 1 and
     * followOnText otherwise.
     */
    public int pollCount=0;
    public String followOnText="";
    /**
     * Set false while alternateText is on screen and true while followOnText is.
     */
    public boolean isLive=false;
    public TextView emptyText;
    public LinearLayout loadingLayout;
    /**
     * Both snapshot listeners reset this to false, and the scroll listener starts no bottom load
     * while it is true.
     */
    public boolean isLoading = false;
    public String seriesType="";
    /**
     * Sent unchanged as the match_type extra to every player profile.
     */
    public String matchType="-1";
    public String currentOverKey="0";
    public String matchTitle="";

    /**
     * The position passed in is compared with how far the content can scroll, child height minus
     * view height. With a 5000 tall child in a 1200 tall view the range is 3800: reaching 3800
     * calls loadCommentaryPage(1), and any position under 3000 calls loadCommentaryPage(0) while
     * currentPage is above 1.
     */
    public final class ScrollEdgeListener implements NestedScrollView.c_2 {
        @Override
        public final void a(NestedScrollView nestedscrollview, int scrollX) {
            int childHeight = ((NestedScrollView) nestedscrollview).getChildAt(0).getMeasuredHeight();
            int scrollOffset = childHeight - ((NestedScrollView) nestedscrollview).getMeasuredHeight();
            if (scrollX == scrollOffset) {
                // Skips the bottom load while one is already running or while lastTimestamp is
                // still zero.
                if (isLoading || lastTimestamp == 0L) {
                    return;
                }
                loadCommentaryPage(1);
                return;
            }
            int threshold = 3000;
            if (scrollX < threshold && currentPage > 1) {
                loadCommentaryPage(0);
            }
        }
    }
    public ArrayList<CommentaryItem> commentaryItems=new ArrayList<>();



    /**
     * Text span drawn in #4C5565 that remembers one player id and opens that player's profile when
     * tapped, sent as a batter (player_type "1") with the batting team key.
     */
    public final class PlayerNameSpan extends ClickableColorSpan {

        public final String playerId;

        public PlayerNameSpan(String playerId ) {
            super("#4C5565");
            this.playerId = playerId;
        }

        @Override
        public final void onClick(View view) {
            // Batting-side profiles use player_type "1" and battingTeamKey;
            // BowlerImageClickListener sends "0" with bowlingTeamKey instead.
            Intent playerProfileIntent = new Intent(U(),PlayerProfileActivity.class);
            playerProfileIntent.putExtra("player_id",playerId);
            playerProfileIntent.putExtra("player_type","1");
            playerProfileIntent.putExtra("series_type",seriesType);
            playerProfileIntent.putExtra("match_type",matchType);
            playerProfileIntent.putExtra("team_fkey",NewLiveMatchActivity.battingTeamKey);
            startActivity(playerProfileIntent);
        }
    }

    /**
     * Rebuilds the commentary from scratch: commentaryItems is cleared before the snapshot goes to
     * loadScores, which LiveMatchSnapshotListener does not do.
     */
    public final class FetchCallback implements MatchDataListener {

        @Override
        public final void onEvent(Object obj,FirebaseFirestoreException firebaseFirestoreException) {
            MatchDataSnapshot querySnapshot = (MatchDataSnapshot) obj;
            // The loading state is cleared before the error check, so the spinner goes away on
            // failures too.
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);

            if (firebaseFirestoreException != null || querySnapshot == null) {
                Log.e("Error1", ": " + firebaseFirestoreException.getMessage());
                return;
            }
            commentaryItems.clear();
            loadScores(querySnapshot);

        }
    }

    /**
     * Keeps the JSON given at creation and applies it through updateCurrentPlayers once the
     * request returns a key set.
     */
    public final class PrimaryLoadCallback implements DataCallback {

        public final JSONObject json;

        public PrimaryLoadCallback(JSONObject json) {
            this.json = json;
        }
        @Override
        public final void onSuccess(HashSet<String> hashSet) {

            isRefreshing = false;
            // The returned set is stored first, so updateCurrentPlayers and the toast check below
            // both see the new keys.
            pendingKeys = hashSet;

            updateCurrentPlayers(json);

            if(!(pendingKeys.isEmpty())){
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public final void onFailure(Exception exception) {
            // pendingKeys is not updated on failure, so the toast depends on the set left by the
            // last successful call.
            if(!(pendingKeys.isEmpty())){
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Same pattern as PrimaryLoadCallback, but it stores pendingRequests and applies the JSON with
     * updateLiveMatch.
     */
    public final class PlayerFetchCallback implements DataCallback {
        public final JSONObject json;
        public PlayerFetchCallback(JSONObject json) {

            this.json = json;
        }
        @Override
        public final void onSuccess(HashSet<String> hashSet) {
            pendingRequests= hashSet;
            // An exception from updateLiveMatch is printed rather than thrown, so the toast check
            // after it still runs.
            try{
                updateLiveMatch(json);
            }catch (Exception e){

                e.printStackTrace();
            }

            if(!(pendingRequests.isEmpty())){
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        public final void onFailure(Exception exception) {
            if(!(pendingRequests.isEmpty())){
                Toast.makeText(getAppContext(), "Something went wrong", Toast.LENGTH_LONG).show();}
        }
    }

    /**
     * Opens the profile of the player in batsmanId.
     */
    public final class FirstPlayerClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (batsmanId.equals("")){return;}
            Intent playerProfileIntent = new Intent(U(),PlayerProfileActivity.class);
            playerProfileIntent.putExtra("player_id",batsmanId);
            playerProfileIntent.putExtra("player_type","1");
            playerProfileIntent.putExtra("series_type",seriesType);
            playerProfileIntent.putExtra("match_type",matchType);
            playerProfileIntent.putExtra("team_fkey",NewLiveMatchActivity.battingTeamKey);
            startActivity(playerProfileIntent);
        }
    }

    /**
     * Opens the profile of the player in batterPlayerId; an empty id does nothing.
     */
    public final class PlayerProfileClickListener implements View.OnClickListener{
        @Override
        public final void onClick(View view) {
            if (batterPlayerId.equals("")){return;}
            Intent playerProfileIntent = new Intent(U(),PlayerProfileActivity.class);
            playerProfileIntent.putExtra("player_id",batterPlayerId);
            playerProfileIntent.putExtra("player_type","1");
            playerProfileIntent.putExtra("series_type",seriesType);
            playerProfileIntent.putExtra("match_type",matchType);
            playerProfileIntent.putExtra("team_fkey",NewLiveMatchActivity.battingTeamKey);
            startActivity(playerProfileIntent);
        }
    }

    /**
     * Opens the bowler's profile with no empty-id check, so bowlerId is sent as it stands.
     */
    public final class BowlerImageClickListener implements View.OnClickListener{
        @Override
        public final void onClick(View view) {
            Intent playerProfileIntent = new Intent(U(),PlayerProfileActivity.class);
            playerProfileIntent.putExtra("player_id",bowlerId);
            playerProfileIntent.putExtra("player_type","0");
            playerProfileIntent.putExtra("series_type",seriesType);
            playerProfileIntent.putExtra("match_type",matchType);
            playerProfileIntent.putExtra("team_fkey",NewLiveMatchActivity.bowlingTeamKey);
            startActivity(playerProfileIntent);
        }
    }

    /**
     * Passes each good snapshot to loadScores without clearing commentaryItems first, unlike
     * FetchCallback.
     */
    public final class LiveMatchSnapshotListener implements
            MatchDataListener {

        @Override
        public final void onEvent(Object obj,FirebaseFirestoreException firebaseFirestoreException) {

            MatchDataSnapshot value = (MatchDataSnapshot) obj;
            isLoading = false;
            loadingLayout.setVisibility(View.GONE);
            if ((firebaseFirestoreException == null) && (value != null)) {
                loadScores(value);

                Log.i("LiveMatchFragment3", "onEvent: "+value.getData());

            }

            Log.e("LiveMatchFragment3", "onEvent: "+value );
        }
    }

    /**
     * Taps call showLoadingState with TRUE.
     */
    public final class RefreshClickListener implements View.OnClickListener {

        @Override
        public final void onClick(View view) {

            showLoadingState(Boolean.TRUE);

        }
    }

    /**
     * Each timer tick flips isAnimatingDown, adds one to pollCount and slides emptyText by its own
     * height: down from -height to 0 over 1300 ms, or up from 0 to -height over 2200 ms.
     */
    public final class RunNeededBlinkTask extends TimerTask {
        @Override
        public final void run() {
            // Every exception is swallowed here, because an exception escaping a TimerTask ends
            // its Timer and no further ticks would run.
            try {
                View emptyTextView=emptyText;

                isAnimatingDown = !isAnimatingDown;
                Animation slideAnimation;
                pollCount+=1;

                if(isAnimatingDown){
                    slideAnimation = new TranslateAnimation(0,0,-emptyTextView.getHeight(),0);
                }else {
                    slideAnimation = new TranslateAnimation(0,0,0,-emptyTextView.getHeight());
                }
                if (isAnimatingDown) {
                    slideAnimation.setDuration(1300);
                }else
                    {       slideAnimation.setDuration(2200);
                }

                // The listener gets the direction chosen on this tick, so a later tick flipping
                // isAnimatingDown does not change how this slide ends.
                slideAnimation.setAnimationListener(new RunNeededAnimationListener(isAnimatingDown));
                emptyTextView.startAnimation(slideAnimation);

            } catch (Exception ignored) {
            }
        }

    }

    /**
     * For a downward slide it sets the text when the slide starts; at the end of either slide it
     * shows or hides the run-needed card. Both steps go through runOnUiThread because they change
     * views.
     */
    public final class RunNeededAnimationListener implements Animation.AnimationListener{
        public final boolean visible;
        public RunNeededAnimationListener(boolean show) {
            visible=show;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            try {
                U().runOnUiThread(new RunNeededHideTask());
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
            if (visible) {
                try {
                    U().runOnUiThread(new RunNeededTextTask());
                }catch (Exception ignored){}
            }
        }
        public final class RunNeededTextTask implements Runnable {
            @Override
            public final void run() {

                // Ticks 1, 5 and 9 give 1 after % 4 and show alternateText; ticks 2, 3, 4 and 6
                // show followOnText. Text changes only on downward slides.
                if(pollCount%4==1) {
                    isLive = false;
                    emptyText.setText(alternateText);
                }else {
                    isLive = true;
                    emptyText.setText(followOnText);
                }
            }
        }

        public final class RunNeededHideTask implements Runnable {
            @Override
            public final void run() {

                // INVISIBLE keeps the card's layout space, so the content below does not jump on
                // each blink.
                if (visible) {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.live_run_needed_card).setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Shown in place of followOnText on ticks where pollCount % 4 == 1.
     */
    public String alternateText="";


    /**
     * Switches the floating score overlay between this match and none, then syncs the activity's
     * toggle button.
     */
    public final class FloatingScoreToggleListener implements View.OnClickListener{
        @Override
        public final void onClick(View view) {
            // From API 23 drawing over other apps needs permission; without it the user is sent to
            // PopupPermissionActivity and nothing is toggled.
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(getAppContext())) {
                    startActivity(new Intent(getAppContext(), PopupPermissionActivity.class));
                    return;
                }
            }
            // A match key equal to the application's floatingMatchKey means this match already
            // floats, so the tap turns it off.
            if (matchKey.equals(getApp().floatingMatchKey)) {
                MyApplication application = getApp();
                application.floatingMatchKey=null;
                // Failures of the updater are ignored so the service call below still runs.
                try{application.floatingScoreUpdater.update();}catch (Exception ignored){}
                try{
                    // throw null raises a NullPointerException, which catch (Exception) takes, so
                    // the startService call in the inner catch runs each time this branch runs.
                    throw null;
                }  catch (Exception e){
                    try{
                        throw null;
                    }
                    catch (Exception ex){
                        // The stop extra set to "true" is sent to FloatingScoreService.
                        getAppContext().startService(new Intent(getAppContext(),FloatingScoreService.class).putExtra("stop","true"));
                    }
                }
            } else {
                // Any other key, or none, makes this match the floating one, and the service gets
                // its key, title, series name and match day.
                MyApplication application = getApp();
                application.floatingMatchKey=matchKey;
                try{application.floatingScoreUpdater.update();}catch (Exception ignored){}
                try{
                    throw null;
                }catch (Exception e){
                    try{
                        throw null;
                    }catch (Exception ex){
                        getAppContext().startService(new Intent(getAppContext(),FloatingScoreService.class).putExtra("key",matchKey)
                                .putExtra("title",matchTitle)
                                .putExtra("seriesName",NewLiveMatchActivity.seriesName)
                                .putExtra("matchDay",NewLiveMatchActivity.matchDay)
                                .putExtra("isNewAvailable",true));}
                }
            }
            // The button is activated only if this match is now the floating one, then hidden; any
            // exception in these steps is ignored.
            try{
                if (matchKey.equals(getApp().floatingMatchKey)){
                NewLiveMatchActivity.floatingScoreButton.setActivated(true);
            }else {
                NewLiveMatchActivity.floatingScoreButton.setActivated(false);
            }
            NewLiveMatchActivity.floatingScoreButton.setVisibility(View.GONE);}catch (Exception ignored){

            }

        }
    }


}
