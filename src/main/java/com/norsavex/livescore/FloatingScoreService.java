/*
 * Keeps a draggable score card floating over other apps for one match and mirrors it in an ongoing
 * foreground notification. onStartCommand records the match key and points databaseRef at that key
 * under rootPath. On the first start it also adds the card and a bottom close target as separate
 * overlay windows and starts a 4 s ScreenStateTask, which attaches MatchLoadHandler only while the
 * display is on. A snapshot with match info is turned into a MatchDetails in onDataChange and
 * drawn by updateFloatingView, which also refreshes the notification. BubbleTouchListener drags
 * the card by rewriting bubbleParams, springs it after release, opens the match screen on a tap
 * and dismisses it through removeBubble when the card lands on the close target.
 */
package com.norsavex.livescore;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import database.DatabaseError;
import database.DatabaseReference;
import database.FirebaseDatabase;
import database.DatabaseSnapshot;
import database.MatchLoadListener;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norsavex.livescore.home.ActivityMain;
import com.norsavex.livescore.live.NewLiveMatchActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import format.AppUtils;
import app.livematch.MatchDetails;
import app.livematch.TeamInfo;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;


public class FloatingScoreService
        extends Service {
    public static final int DEFAULT_INDEX;
    /**
     * Copied from the start intent only when the extra is present, so a later command without it
     * keeps the earlier value; it is forwarded to the match screen on a tap.
     */
    public String seriesName;
    public String matchDay;
    /**
     * Window position of the card. Gravity is top-left, so x and y are pixel offsets from the
     * screen's top-left corner, and drags, spring frames and rotations all rewrite them before
     * calling updateViewLayout.
     */
    public WindowManager.LayoutParams bubbleParams;
    /**
     * Filled lazily by getTeamDetails the first time a team lookup is needed.
     */
    public MyApplication app;
    /**
     * This and the view references below stay null until the first start command inflates the card
     * and looks them up.
     */
    public TextView scoreText;
    public TextView oversText;
    /**
     * Countdown to a scheduled start. It is cancelled at the top of every start command, when a
     * status without the '&' prefix arrives, and in onDestroy, and it is replaced whenever a new
     * '&' start date parses.
     */
    public CountDownTimer countDownTimer;
    public TextView commentText;
    public ConnectionReceiver connectionReceiver;
    public TextView currentText;
    public TextView internetText;
    public TextView crrText;
    public TextView vsText;
    public TextView team1ShortText;
    public TextView team2ShortText;
    public SimpleDraweeView team1Logo;
    public SimpleDraweeView team2Logo;
    public SimpleDraweeView battingTeamLogo;
    public ProgressBar progress;
    /**
     * Scaled on touch down and on removal, and recoloured by updateBubbleState as the card enters
     * or leaves the close target.
     */
    public CardView bubbleCard;
    /**
     * The card and the close target are two separate overlay windows, so each has its own layout
     * params and each must be removed from the window manager on teardown.
     */
    public View bubbleView;
    public View closeView;
    /**
     * Holds the per-gesture state shared by the touch handler and updateBubbleState: raw down
     * position, down time, starting window position, whether a move happened and whether entering
     * the close zone should still vibrate.
     */
    public SpringRelativeLayout bubbleRoot;
    /**
     * Obtained on the first touch down and cleared on later ones. Down and move events feed it,
     * and the up event reads the release velocity from it.
     */
    public VelocityTracker velocityTracker;
    /**
     * Replaced on each touch down with a grow animation and in removeBubble with a shrink
     * animation; the up handler swaps its interpolator.
     */
    public Animation scaleAnimation;
    /**
     * Kept as fields so removeBubble can jump them to their end and onDestroy can cancel them.
     */
    public SpringAnimation springXAnimation;
    public SpringAnimation springYAnimation;
    /**
     * Built once in onCreate and reused by updateFloatingView, which changes title and text and
     * reposts it under the same id.
     */
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Latest decoded snapshot. It is null until the first data arrives, and updateFloatingView and
     * the tap handler both skip their work while it is null.
     */
    public MatchDetails matchDetails;
    public NotificationManager notificationManager;
    /**
     * Created only in the first start command; it runs ScreenStateTask on its own background
     * thread and is cancelled in onDestroy.
     */
    public Timer timer;
    public FloatingActionButton closeButton;
    /**
     * Moment the close button's appear animation finishes, set on touch down as now plus the
     * animation's duration and start offset. On release it decides how far into the disappear
     * animation to begin.
     */
    public long touchEndTime;
    public Animation appearAnim;
    public Animation disappearAnim;
    public LinearLayout internetSheet;
    public AppCompatImageView vsIcon;
    public WindowManager windowManager;
    public AppCompatImageView internetIcon;
    /**
     * Score line and overs text from the last render. Besides the views they feed the current-rate
     * figure and the notification text.
     */
    public String teamScore;
    public Context context;
    public String overs;
    /**
     * Reset by every start command; removeBubble logs the elapsed time since then as the floating
     * duration.
     */
    public long startTime;
    /**
     * Logo URLs chosen per branch in updateFloatingView. flag1Url also feeds the batting-team logo
     * and decides which short name heads the notification text.
     */
    public String flag1Url;
    /**
     * Reference to the current match under rootPath. A start command with a non-null key rebuilds
     * it, while the listener is attached to it later by ScreenStateTask.
     */
    public DatabaseReference databaseRef;
    public String flag2Url;
    /**
     * One listener instance, created on the first start command and moved between references as
     * keys change and the screen turns on and off.
     */
    public MatchLoadHandler matchListener;
    public boolean isScreenOn;
    /**
     * Starts empty, so a first command that carries a non-empty key is treated as a key change.
     */
    public String key = "";
    public String title = "";
    public Point screenSize = new Point();
    /**
     * Short code for the latest delivery, written by onDataChange and drawn as the coloured chip
     * by updateFloatingView.
     */
    public String ballLabel = "";
    /**
     * Taken from the start intent with a default of true. It is stored in MatchDetails and
     * forwarded to the match screen.
     */
    public boolean isNewAvailable = true;
    /**
     * 0 means the listener has not been attached during the current screen-on period.
     * ScreenStateTask raises it to 1 when it attaches, and both a screen-off tick and a key change
     * put it back to 0.
     */
    public int checkCount = 0;
    /**
     * Database root under which each match key is a child. It is produced by decoding a constant
     * through AppUtils.decode as UTF-8 and stripping newlines.
     */
    public String rootPath = new String(AppUtils.decode("1ZmxvYXRpbmc="), Charset.forName("UTF-8")).replaceAll("\n", "");
    /**
     * True while MatchStartTimer owns the comment line. MatchStartTimer.onFinish, start commands
     * and non-'&' statuses clear it.
     */
    public boolean isTimerActive = false;
    /**
     * Last known connectivity. Starting as true means the first offline broadcast shows the red
     * sheet, while an online broadcast at start shows nothing.
     */
    public boolean isOnline = true;

    static {
        DEFAULT_INDEX = 0;
    }

    /**
     * Builds and posts the foreground notification before any start command arrives, and loads the
     * close button's appear and disappear animations used later by the touch handler.
     */
    @Override
    public final void onCreate() {
        super.onCreate();
        Intent intent = new Intent(this, ActivityMain.class);
        // The string "notification" is the value of Context.NOTIFICATION_SERVICE.
        this.notificationManager = (NotificationManager) this.getSystemService("notification");
        int sdkInt = Build.VERSION.SDK_INT;
        // Notification channels exist only from API 26. Older releases ignore the channel id given
        // to the builder and use the priority set below instead.
        if (sdkInt >= 26) {
            // The id "float" must match the builder's channel id below. IMPORTANCE_NONE keeps this
            // channel's notifications out of the shade, while the service still counts as
            // foreground.
            NotificationChannel notificationChannel = new NotificationChannel("float", "Floating Score Indicator", NotificationManager.IMPORTANCE_NONE);
            notificationChannel.enableLights(false);
            notificationChannel.setLockscreenVisibility(0);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
        // Tapping the notification opens ActivityMain. FLAG_IMMUTABLE is required for pending
        // intents on recent Android releases.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "float");
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        // -2 is NotificationCompat.PRIORITY_MIN, the lowest visibility on releases without
        // channels.
        builder.setPriority(-2);
        builder.setShowWhen(true);
        builder.setContentIntent(pendingIntent);
        this.notificationBuilder = builder;
        if (sdkInt >= 21) {
            builder.setSmallIcon(2131165688);
        } else {
            builder.setSmallIcon(2131165688);
        }
        if (sdkInt >= 24) {
            builder.setContentTitle("service");
        }
        this.appearAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bubble_appear);
        this.disappearAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bubble_disappear);
        // The same id 1338 is used here, by updateFloatingView to replace this notification with
        // fresh score text, and by onDestroy to cancel it.
        Notification notification = this.notificationBuilder.build();
        this.notificationManager.notify(1338, notification);
        this.startForeground(1338, notification);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Teardown runs from the system and is also called directly by onStartCommand on a stop extra
     * and by ServiceStopListener after stopSelf. For that reason each step is wrapped in a null
     * check or a try block.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Stops the start countdown first so it cannot write into the comment view after the
            // windows go away.
            this.isTimerActive = false;
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            this.timer.cancel();
            MyApplication myApplication = (MyApplication) this.getApplication();
            // An empty floatingMatchKey tells the application that no match is pinned. Any
            // exception thrown by its floatingListener is ignored.
            myApplication.floatingMatchKey = "";
            try {
                myApplication.floatingListener.onFloatingClosed();
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        // The match listener is removed during teardown whenever both the
        // reference and the listener exist.
        if (this.databaseRef != null && this.matchListener != null) {
            this.databaseRef.removeEventListener(this.matchListener);
        }
        try {
            if (this.springXAnimation != null) {
                this.springXAnimation.cancel();
            }
            if (this.springYAnimation != null) {
                this.springYAnimation.cancel();
            }
            // Removes the ongoing notification posted under id 1338.
            if (this.notificationManager != null) {
                this.notificationManager.cancel(1338);
            }
            // Each overlay window is removed only if it was inflated. An exception from either
            // removal is printed and skips the steps after it in this block.
            if (this.bubbleView != null) {
                this.windowManager.removeView(this.bubbleView);
            }
            if (this.closeView != null) {
                this.windowManager.removeView(this.closeView);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The receiver was registered on the application context through getAppContext, so it is
        // unregistered from that same cached context.
        if (this.connectionReceiver != null) {
            try {
                this.getAppContext().unregisterReceiver(this.connectionReceiver);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Handles both the first launch, which builds the windows, and later launches, which only
     * switch the pinned match.
     */
    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Every command first stops any running countdown and releases the comment line. If the
        // next snapshot still carries an '&' start date, onDataChange starts a fresh countdown.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.isTimerActive = false;
        if (intent != null) {
            // A stop extra stops the service and runs teardown. The method still goes on to read
            // the remaining extras of this intent.
            if (intent.hasExtra("stop")) {
                this.stopForeground(true);
                this.stopSelf();
                this.onDestroy();
            }
            if (intent.hasExtra("seriesName")) {
                this.seriesName = intent.getStringExtra("seriesName");
            }
            if (intent.hasExtra("matchDay")) {
                this.matchDay = intent.getStringExtra("matchDay");
            }
            // The old key is captured before it is overwritten so a switch to another match can be
            // detected.
            String previousKey = this.key;
            this.startTime = AppUtils.currentTime();
            // getStringExtra returns null when the extra is absent. In that case key becomes null
            // and databaseRef keeps pointing at the earlier match.
            this.key = intent.getStringExtra("key");
            this.title = intent.getStringExtra("title");
            // Without the extra the flag falls back to true, even if an earlier command set it to
            // false.
            this.isNewAvailable = intent.getBooleanExtra("isNewAvailable", true);
            // When a different match key arrives, the previous listener is removed from its
            // reference and the card returns to its loading look. The spinner shows and the
            // score widgets hide until onDataChange fills them again. checkCount is reset so the
            // screen task adds the listener once more.
            if (previousKey != null && !previousKey.equals(this.key)) {
                try {
                    this.checkCount = 0;
                    if (this.databaseRef != null && this.matchListener != null) {
                        this.databaseRef.removeEventListener(this.matchListener);
                    }
                    this.progress.setVisibility(View.VISIBLE);
                    this.scoreText.setVisibility(View.INVISIBLE);
                    this.oversText.setVisibility(View.INVISIBLE);
                    this.team1Logo.setVisibility(View.INVISIBLE);
                    this.team2Logo.setVisibility(View.INVISIBLE);
                    this.commentText.setText("");
                    this.commentText.setVisibility(View.INVISIBLE);
                    this.currentText.setVisibility(View.GONE);
                    this.team1ShortText.setVisibility(View.INVISIBLE);
                    this.team2ShortText.setVisibility(View.INVISIBLE);
                    this.vsIcon.setVisibility(View.INVISIBLE);
                    this.battingTeamLogo.setVisibility(View.GONE);
                    this.crrText.setVisibility(View.GONE);
                    this.vsText.setVisibility(View.GONE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // The reference is rebuilt for every non-null key, but no listener is attached here.
            // ScreenStateTask attaches one on its next tick once checkCount is 0 and the screen is
            // on.
            if (this.key != null) {
                this.databaseRef = FirebaseDatabase.getInstance().getReference(this.rootPath).child(this.key);
            }
            // startId is 1 only for the first command delivered after the service is created, so
            // windows, timer, listener and receiver are each created once.
            if (startId == 1) {
                this.windowManager = (WindowManager) this.getSystemService("window");
                this.bubbleView = LayoutInflater.from(this).inflate(R.layout.floating_bubble_layout_new, null);
                this.closeView = LayoutInflater.from(this).inflate(R.layout.layout_circle_close, null);
                this.closeView.setVisibility(View.GONE);
                // The timer and listener must exist before scheduling, because the first
                // ScreenStateTask run happens at once (delay 0) and then repeats every 4000 ms.
                this.timer = new Timer();
                this.matchListener = new MatchLoadHandler();
                this.timer.scheduleAtFixedRate(new ScreenStateTask(), 0L, 4000L);
                int sdkInt = Build.VERSION.SDK_INT;
                // Type 2038 is TYPE_APPLICATION_OVERLAY, required from API 26, and 2002 is
                // TYPE_PHONE on older releases. Flag 8 is FLAG_NOT_FOCUSABLE, so key input keeps
                // going to the app underneath, -3 is PixelFormat.TRANSLUCENT, and -2 sizes the
                // window to wrap its content.
                WindowManager.LayoutParams layoutParams = sdkInt >= 26 ? new WindowManager.LayoutParams(-2, -2, 2038, 8, -3) : new WindowManager.LayoutParams(-2, -2, 2002, 8, -3);
                // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, which pins the close target at
                // the bottom centre.
                layoutParams.gravity = 81;
                this.closeButton = this.closeView.findViewById(R.id.close_circle);
                this.windowManager.addView(this.closeView, layoutParams);
                // The screen size is captured before the card is placed, because its start
                // position is derived from it.
                this.windowManager.getDefaultDisplay().getSize(this.screenSize);
                this.bubbleParams = sdkInt >= 26 ? new WindowManager.LayoutParams(-2, -2, 2038, 8, -3) : new WindowManager.LayoutParams(-2, -2, 2002, 8, -3);
                // 51 is Gravity.TOP | Gravity.LEFT, which makes x and y plain offsets from the
                // top-left. All the drag, clamp and rotation arithmetic relies on this.
                this.bubbleParams.gravity = 51;
                // The card starts at three quarters across and three fifths down. On a 1080 × 2340
                // screen that is x = 810 and y = 1404.
                this.bubbleParams.x = (int) ((float) this.screenSize.x * 3.0f / 4.0f);
                this.bubbleParams.y = (int) ((float) this.screenSize.y * 3.0f / 5.0f);
                this.windowManager = (WindowManager) this.getSystemService("window");
                this.windowManager.addView(this.bubbleView, this.bubbleParams);
                if (sdkInt >= 21) {
                    // Clips the card's children to its rounded outline, an API available from 21.
                    this.bubbleView.findViewById(R.id.floating_cardview).setClipToOutline(true);
                }
                this.scoreText = this.bubbleView.findViewById(R.id.floating_score);
                this.oversText = this.bubbleView.findViewById(R.id.floating_overs);
                this.commentText = this.bubbleView.findViewById(R.id.comment);
                this.commentText.setText("");
                this.team1Logo = this.bubbleView.findViewById(R.id.team1_logo);
                ((GenericDraweeHierarchy) this.team1Logo.getHierarchy()).setRoundingParams(new RoundingParams());
                this.battingTeamLogo = this.bubbleView.findViewById(R.id.batting_team_logo);
                ((GenericDraweeHierarchy) this.battingTeamLogo.getHierarchy()).setRoundingParams(new RoundingParams());
                this.team2Logo = this.bubbleView.findViewById(R.id.team2_logo);
                ((GenericDraweeHierarchy) this.team2Logo.getHierarchy()).setRoundingParams(new RoundingParams());
                this.crrText = this.bubbleView.findViewById(R.id.floating_crr);
                this.vsText = this.bubbleView.findViewById(R.id.floating_vs);
                this.team1ShortText = this.bubbleView.findViewById(R.id.floating_team1_short);
                this.team2ShortText = this.bubbleView.findViewById(R.id.floating_team2_short);
                this.currentText = this.bubbleView.findViewById(R.id.floating_current);
                this.bubbleCard = this.bubbleView.findViewById(R.id.floating_cardview);
                this.progress = this.bubbleView.findViewById(R.id.floating_progress);
                this.bubbleRoot = this.bubbleView.findViewById(R.id.floating_bubble_root);
                this.vsIcon = this.bubbleView.findViewById(R.id.floating_vs_icon);
                this.internetSheet = this.bubbleView.findViewById(R.id.floating_internet_sheet);
                this.internetIcon = this.bubbleView.findViewById(R.id.floating_internet_status_icon);
                this.internetText = this.bubbleView.findViewById(R.id.floating_internet_status_text);
                // This single listener handles press feedback, dragging, flinging, tap-to-open and
                // drop-to-dismiss.
                this.bubbleRoot.setOnTouchListener(new BubbleTouchListener());
                this.connectionReceiver = new ConnectionReceiver();
                // Connectivity broadcasts are registered on the application context, and onDestroy
                // unregisters them from that same context.
                this.getAppContext().registerReceiver(this.connectionReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        }
        // The base Service implementation returns a sticky start mode. After a kill the system may
        // restart the service with a null intent, which the null check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Keeps the card at the same relative place in its movable range when the display size
     * changes, for example on rotation.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.bubbleRoot != null) {
            int width = this.bubbleRoot.getWidth();
            int height = this.bubbleRoot.getHeight();
            int oldRangeX = this.screenSize.x - width;
            int oldRangeY = this.screenSize.y - height;
            this.windowManager.getDefaultDisplay().getSize(this.screenSize);
            int newRangeX = this.screenSize.x - width;
            // x keeps its ratio within the free width. A 400 px card at x = 340 on a 1080 px
            // screen (range 680, ratio 0.5) moves to x = 970 on a 2340 px screen (range 1940).
            this.bubbleParams.x = (int) ((float) this.bubbleParams.x / oldRangeX * newRangeX);
            float ratioY = (float) this.bubbleParams.y / oldRangeY;
            float rangeY = this.screenSize.y - height;
            // keep the bubble clear of the close button at the bottom
            float minGap = this.getResources().getDimensionPixelSize(R.dimen.floating_close_size) + height;
            // If the space left below the card would be less than the close size plus the card
            // height, y is pulled up to leave exactly that gap. Take rangeY 880, a 200 px card, a
            // 168 px close size and ratio 0.8: the gap is 176 < 368, so the ratio becomes 1 −
            // 368/880 ≈ 0.582 and y = 512.
            float adjustedRatioY = (1.0f - ratioY) * rangeY < minGap ? 1.0f - minGap / rangeY : ratioY;
            this.bubbleParams.y = (int) (adjustedRatioY * rangeY);
            // The new position only takes effect once the window's layout params are pushed back
            // to the window manager.
            this.windowManager.updateViewLayout(this.bubbleView, this.bubbleParams);
        }
    }

    /**
     * Caches the application context so registering and unregistering the receiver use the same
     * object.
     */
    public final Context getAppContext() {
        if (this.context == null) {
            this.context = this.getApplicationContext();
        }
        return this.context;
    }

    public static void checkScoreText(String text) {
        if (text != null && !text.contains("d") && !text.contains("!")) {
            text.contains("D");
        }
    }

    /**
     * Returns the text between the first and second newline, for example "48.3" from
     * "245-6\n48.3". It returns "0" when there is no second line, and also when the text is null,
     * because that exception is caught too.
     */
    public static String secondLine(String text) {
        try {
            return text.split("\n")[1];
        } catch (Exception exception) {
            return "0";
        }
    }

    /**
     * Returns everything before the first newline, or the whole text when there is none. A null
     * argument throws.
     */
    public static String firstLine(String text) {
        return text.split("\n")[0];
    }

    /**
     * Reads the number before the first '-' and falls back to the number before the first space.
     * "245-6" gives 245 and "245 all out" gives 245, while "180/4" and an empty string both give
     * 0.
     */
    public static int parseLeadingInt(String text) {
        String trimmed = text.trim();
        try {
            return Integer.parseInt(trimmed.split("-")[0]);
        } catch (Exception exception) {
            try {
                return Integer.parseInt(trimmed.split(" ")[0]);
            } catch (Exception exception2) {
                return 0;
            }
        }
    }

    /**
     * Starts the dismissal: logs the displayed time to analytics, clears the app's pinned key and
     * notifies its listener, then shrinks the card. ServiceStopListener does the actual window
     * removal and stop when the shrink ends.
     */
    public final void removeBubble() {
        Bundle bundle = new Bundle();
        bundle.putLong("floating_time", AppUtils.currentTime() - this.startTime);
        FirebaseAnalytics.getInstance(this.getApplicationContext()).logEvent("remove_floating", bundle);
        MyApplication myApplication = (MyApplication) this.getApplication();
        myApplication.floatingMatchKey = "";
        try {
            myApplication.floatingListener.onFloatingClosed();
        } catch (Exception ignored) {
        }
        if (this.springXAnimation != null) {
            // Jumping the springs to their end keeps them from moving the card while it shrinks.
            this.springXAnimation.skipToEnd();
        }
        if (this.springYAnimation != null) {
            this.springYAnimation.skipToEnd();
        }
        // Shrinks from full size to zero about the card's centre (type 1 is RELATIVE_TO_SELF) over
        // 200 ms. fillAfter leaves the card at zero size until the windows are removed.
        this.scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, 1, 0.5f, 1, 0.5f);
        this.scaleAnimation.setDuration(200L);
        this.scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        this.scaleAnimation.setFillAfter(true);
        this.scaleAnimation.setAnimationListener(new ServiceStopListener());
        this.scaleAnimation.setFillBefore(true);
        // The close target stays visible during the shrink, so the card visibly disappears into
        // it.
        this.closeView.setVisibility(View.VISIBLE);
        this.bubbleCard.startAnimation(this.scaleAnimation);
    }

    /**
     * Looks up short name, full name and flag for a team id through MyApplication and bundles them
     * in a TeamInfo. An unknown id yields whatever those lookups return.
     */
    public final TeamInfo getTeamDetails(String teamId) {
        if (this.app == null) {
            this.app = (MyApplication) this.getApplication();
        }
        String shortName = this.app.getTeamShortName(teamId);
        if (this.app == null) {
            this.app = (MyApplication) this.getApplication();
        }
        String name = this.app.getTeamName(teamId);
        if (this.app == null) {
            this.app = (MyApplication) this.getApplication();
        }
        String logo = this.app.getTeamFlag(teamId);
        return new TeamInfo(shortName, name, logo);
    }

    /**
     * Recolours the status sheet and swaps its icon and text, and hides the comment line while the
     * sheet is up. Only the online case schedules HideSheetRunnable after 1500 ms, so "No
     * internet" stays on screen until connectivity returns.
     */
    public final void updateInternetSheet(boolean online) {
        this.internetSheet.animate().alpha(0.0f).setDuration(150L);
        int background = online ? R.drawable.floating_internet_sheet_green_bg : R.drawable.floating_internet_sheet_red_bg;
        int icon = online ? R.drawable.ic_internet_available_dot : R.drawable.no_internet;
        String statusText = online ? "Back Online" : "No internet";
        this.internetSheet.setBackgroundResource(background);
        this.internetIcon.setImageResource(icon);
        this.commentText.setVisibility(View.GONE);
        this.internetText.setText(statusText);
        this.internetSheet.animate().alpha(1.0f).setDuration(150L);
        if (online) {
            // new Handler() binds to the calling thread's looper. The receiver runs on the main
            // thread, so the hide runnable does as well.
            new Handler().postDelayed(new HideSheetRunnable(), 1500L);
        }
    }

    /**
     * Redraws the card from matchDetails and then reposts the notification. The seriesType and
     * status getters pick between the layout for status "0", the two-innings layout and the
     * multi-innings layout.
     */
    public final void updateFloatingView() {
        // Nothing can be drawn before the first snapshot has been decoded.
        if (this.matchDetails == null) {
            return;
        }
        this.progress.setVisibility(View.GONE);
        this.scoreText.setVisibility(View.VISIBLE);
        this.oversText.setVisibility(View.VISIBLE);
        this.team1Logo.setVisibility(View.VISIBLE);
        this.team2Logo.setVisibility(View.VISIBLE);
        this.commentText.setVisibility(View.VISIBLE);
        this.progress.setVisibility(View.INVISIBLE);
        // The ball chip hides when the label is blank, longer than five characters, or the status
        // of the match is "0". Labels mapped in onDataChange, such as "4", "W" and "1nb", always fit.
        if (this.ballLabel.trim().equals("") || this.ballLabel.length() > 5 || this.matchDetails.getMatchStatus().equals("0")) {
            this.currentText.setVisibility(View.GONE);
        } else {
            this.currentText.setVisibility(View.VISIBLE);
        }
        this.currentText.setText(this.ballLabel);
        // The chip background is tinted by ball: the boundary colour for "4" and "6", the wicket
        // colour for "W", the ball colour otherwise. MULTIPLY keeps the drawable's rounded shape
        // and shading.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.rounded_right_top_left_floating);
        int color;
        if (this.ballLabel.equals("4") || this.ballLabel.equals("6")) {
            color = this.getResources().getColor(R.color.boundary);
        } else if (this.ballLabel.equals("W")) {
            color = this.getResources().getColor(R.color.wicket);
        } else {
            color = this.getResources().getColor(R.color.ball);
        }
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        this.currentText.setBackground(drawable);
        if (!this.isTimerActive) {
            // A leading "!" marks a break or pause status from onDataChange. It is stripped before
            // display.
            if (this.matchDetails.getMatchDate().startsWith("!")) {
                this.commentText.setText(this.matchDetails.getMatchDate().substring(1));
            } else {
                this.commentText.setText(this.matchDetails.getMatchDate());
            }
        }
        if (this.matchDetails.getMatchDate().startsWith("!")) {
            this.commentText.setText(this.matchDetails.getMatchDate().substring(1));
        } else {
            this.commentText.setText(this.matchDetails.getMatchDate());
        }
        // "0.0" stays as the rate whenever no branch below computes one, for example while the
        // status is "0".
        String crr = "0.0";
        // For status "0" the score and rate views are hidden and the two short names from
        // getTeam1Logo and getTeam2Logo show around the vs icon.
        if (this.matchDetails.getMatchStatus().equals("0")) {
            this.flag1Url = this.matchDetails.getVenue();
            this.flag2Url = this.matchDetails.getMatchNumber();
            this.scoreText.setVisibility(View.GONE);
            this.oversText.setVisibility(View.GONE);
            this.crrText.setVisibility(View.GONE);
            this.oversText.setVisibility(View.GONE);
            this.battingTeamLogo.setVisibility(View.GONE);
            this.team1ShortText.setVisibility(View.VISIBLE);
            this.team2ShortText.setVisibility(View.VISIBLE);
            this.vsIcon.setVisibility(View.VISIBLE);
            this.team1ShortText.setText(this.matchDetails.getTeam1Logo());
            this.team2ShortText.setText(this.matchDetails.getTeam2Logo());
            this.vsText.setVisibility(View.GONE);
        } else {
            this.vsIcon.setVisibility(View.INVISIBLE);
            this.team1ShortText.setVisibility(View.INVISIBLE);
            this.team2ShortText.setVisibility(View.INVISIBLE);
            this.team1Logo.setVisibility(View.INVISIBLE);
            this.team2Logo.setVisibility(View.INVISIBLE);
            this.crrText.setVisibility(View.VISIBLE);
            this.vsText.setVisibility(View.VISIBLE);
            this.vsText.setText(this.matchDetails.getTeam1Logo() + " vs " + this.matchDetails.getTeam2Logo());
            this.battingTeamLogo.setVisibility(View.VISIBLE);
            // Two-innings layout. getTeam1Name equal to "1" picks which set of fields forms the
            // score, and any other value takes the second set, which also derives chase messages.
            // A non-numeric field throws out of this method, and onDataChange's catch then leaves
            // the remaining views and the notification unchanged.
            if (!this.matchDetails.getSeriesType().equals("2")) {
                if (this.matchDetails.getTeam1Name().equals("1")) {
                    TextView textView = this.scoreText;
                    // The score reads runs-wickets, for example "145-3". When the wickets field is
                    // "10" only the runs are shown, for example "145".
                    AppUtils.appendAndSet(new StringBuilder().append(this.matchDetails.getTeam2Name()),
                            this.matchDetails.getScoreSummary().trim().equals("10") ? ""
                                    : new StringBuilder("-").append(this.matchDetails.getScoreSummary()).toString(), textView);
                    this.oversText.setText(AppUtils.formatOvers(Integer.parseInt(this.matchDetails.getSeriesId())));
                    this.teamScore = new StringBuilder().append(this.matchDetails.getTeam2Name())
                            .append(this.matchDetails.getScoreSummary().trim().equals("10") ? ""
                                    : new StringBuilder("-").append(this.matchDetails.getScoreSummary()).toString()).toString();
                    this.overs = AppUtils.formatOvers(Integer.parseInt(this.matchDetails.getSeriesId()));
                    this.flag1Url = this.matchDetails.getVenue();
                    this.flag2Url = this.matchDetails.getMatchNumber();
                    // Current rate = runs ÷ (balls ÷ 6), rounded to two places. 145 runs off 90
                    // balls gives 145 ÷ 15 = 9.666…, which rounds to 967 hundredths and is shown
                    // as "9.67".
                    double rate = Math.round(Double.parseDouble(this.matchDetails.getTeam2Name()) / (Double.parseDouble(this.matchDetails.getSeriesId()) / 6.0) * 100.0);
                    crr = String.format("%.2f", rate / 100.0);
                } else {
                    TextView textView = this.scoreText;
                    AppUtils.appendAndSet(new StringBuilder().append(this.matchDetails.getTeam1Score()),
                            this.matchDetails.getPlayerInfo().trim().equals("10") ? ""
                                    : new StringBuilder("-").append(this.matchDetails.getPlayerInfo()).toString(), textView);
                    this.oversText.setText(AppUtils.formatOvers(Integer.parseInt(this.matchDetails.getSeriesName())));
                    this.teamScore = new StringBuilder().append(this.matchDetails.getTeam1Score())
                            .append(this.matchDetails.getPlayerInfo().trim().equals("10") ? ""
                                    : new StringBuilder("-").append(this.matchDetails.getPlayerInfo()).toString()).toString();
                    this.overs = AppUtils.formatOvers(Integer.parseInt(this.matchDetails.getSeriesName()));
                    this.flag1Url = this.matchDetails.getMatchNumber();
                    this.flag2Url = this.matchDetails.getVenue();
                    try {
                        // ballsLeft = getDetailUrl − getSeriesName, and runsNeeded =
                        // getShortStatus − getTeam1Score − 1. With 181, 150 runs and 108 of 120
                        // balls, that is 12 balls and 30, which prints "Need 31 in 12 balls".
                        int ballsLeft = Integer.parseInt(this.matchDetails.getDetailUrl()) - Integer.parseInt(this.matchDetails.getSeriesName());
                        int runsNeeded = Integer.parseInt(this.matchDetails.getShortStatus()) - Integer.parseInt(this.matchDetails.getTeam1Score()) - 1;
                        double rate = Math.round(Double.parseDouble(this.matchDetails.getTeam1Score()) / (Double.parseDouble(this.matchDetails.getSeriesName()) / 6.0) * 100.0);
                        crr = String.format("%.2f", rate / 100.0);
                        // && binds tighter than ||. The message is computed when the date text is
                        // blank, or when it starts with '!' and the status is "1".
                        if (this.matchDetails.getMatchDate().trim().equals("") || this.matchDetails.getMatchDate().startsWith("!") && this.matchDetails.getMatchStatus().equals("1")) {
                            if (!this.matchDetails.getMatchStatus().equals("2") && runsNeeded >= 0) {
                                if (ballsLeft != 0) {
                                    this.commentText.setText("Need " + (runsNeeded + 1) + " in " + ballsLeft + " balls");
                                }
                            } else {
                                // Result messages for the two-innings chase. With 181 and 170 all
                                // out, runsNeeded is 10, so the getTeam1Logo side "won by 10
                                // runs". With 180, runsNeeded is 0, which is a tie. With 181
                                // reached, runsNeeded is −1, so the getTeam2Logo side wins by the
                                // wickets left.
                                int wicketsLeft = 10 - Integer.parseInt(this.matchDetails.getPlayerInfo());
                                if (runsNeeded > 0 && (wicketsLeft == 0 || ballsLeft == 0)) {
                                    this.commentText.setText(this.matchDetails.getTeam1Logo() + " won by " + runsNeeded + " runs");
                                } else if (runsNeeded == 0 && (wicketsLeft == 0 || ballsLeft == 0)) {
                                    this.commentText.setText("Match tied");
                                } else if (runsNeeded < 0) {
                                    this.commentText.setText(this.matchDetails.getTeam2Logo() + " won by " + wicketsLeft + " wickets");
                                }
                            }
                        }
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                }
            }
            // Multi-innings layout. getStatusCode picks the innings text: "0" uses getInfo, "1"
            // uses getInfo2, "2" and "3" use getCommentary, and any other code uses
            // getCommentaryUrl. Each text holds a score line and an overs line that firstLine and
            // secondLine split apart.
            if (this.matchDetails.getSeriesType().equals("2")) {
                if (this.matchDetails.getStatusCode().equals("0")) {
                    if (!this.matchDetails.getScoreSummary().trim().equals("10")) {
                        FloatingScoreService.checkScoreText(FloatingScoreService.firstLine(this.matchDetails.getInfo()));
                    }
                    this.scoreText.setText("" + FloatingScoreService.firstLine(this.matchDetails.getInfo()));
                    this.oversText.setText(FloatingScoreService.secondLine(this.matchDetails.getInfo()));
                    this.teamScore = "" + FloatingScoreService.firstLine(this.matchDetails.getInfo());
                    this.overs = FloatingScoreService.secondLine(this.matchDetails.getInfo());
                    this.flag1Url = this.matchDetails.getVenue();
                    this.flag2Url = this.matchDetails.getMatchNumber();
                    int balls = AppUtils.oversToBalls(this.overs);
                    // With zero balls the method returns here. Logos, the rate text and the
                    // notification keep their previous values for this update.
                    if (balls == 0) {
                        return;
                    }
                    double runs = FloatingScoreService.parseLeadingInt(this.teamScore);
                    // With 294 balls (49 overs), 245 runs gives 245 ÷ 49 = 5.0, shown as "5.00".
                    double rate = Math.round(runs / (balls / 6.0) * 100.0);
                    crr = String.format("%.2f", rate / 100.0);
                } else if (this.matchDetails.getStatusCode().equals("1")) {
                    if (!this.matchDetails.getScoreSummary().trim().equals("10")) {
                        FloatingScoreService.checkScoreText(FloatingScoreService.firstLine(this.matchDetails.getInfo2()));
                    }
                    this.scoreText.setText("" + FloatingScoreService.firstLine(this.matchDetails.getInfo2()));
                    this.oversText.setText(FloatingScoreService.secondLine(this.matchDetails.getInfo2()));
                    this.teamScore = "" + FloatingScoreService.firstLine(this.matchDetails.getInfo2());
                    this.overs = FloatingScoreService.secondLine(this.matchDetails.getInfo2());
                    this.flag1Url = this.matchDetails.getMatchNumber();
                    this.flag2Url = this.matchDetails.getVenue();
                    try {
                        if (this.matchDetails.getMatchDate().trim().equals("") || this.matchDetails.getMatchDate().startsWith("!") && this.matchDetails.getMatchStatus().equals("1")) {
                            // lead = first-innings total − getTeam2Name. If getInfo starts with
                            // 350 and getTeam2Name is 300, lead is 50 and the text reads
                            // "<getTeam2Logo> trail by 50 runs". A negative lead prints "lead".
                            int lead = FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getInfo())) - Integer.parseInt(this.matchDetails.getTeam2Name());
                            this.commentText.setText(this.matchDetails.getTeam2Logo() + (lead >= 0 ? " trail" : " lead") + " by " + Math.abs(lead) + " runs");
                        }
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                    int balls = AppUtils.oversToBalls(this.overs);
                    if (balls == 0) {
                        return;
                    }
                    double runs = FloatingScoreService.parseLeadingInt(this.teamScore);
                    double rate = Math.round(runs / (balls / 6.0) * 100.0);
                    crr = String.format("%.2f", rate / 100.0);
                } else if (this.matchDetails.getStatusCode().equals("2")) {
                    if (!this.matchDetails.getScoreSummary().trim().equals("10")) {
                        FloatingScoreService.checkScoreText(FloatingScoreService.firstLine(this.matchDetails.getCommentary()));
                    }
                    this.scoreText.setText("" + FloatingScoreService.firstLine(this.matchDetails.getCommentary()));
                    this.oversText.setText(FloatingScoreService.secondLine(this.matchDetails.getCommentary()));
                    this.teamScore = "" + FloatingScoreService.firstLine(this.matchDetails.getCommentary());
                    this.overs = FloatingScoreService.secondLine(this.matchDetails.getCommentary());
                    this.flag1Url = this.matchDetails.getVenue();
                    this.flag2Url = this.matchDetails.getMatchNumber();
                    try {
                        if (this.matchDetails.getMatchDate().trim().equals("") || this.matchDetails.getMatchDate().startsWith("!") && this.matchDetails.getMatchStatus().equals("1")) {
                            // lead = first total + getTeam2Name − getInfo2's total. Before status
                            // "2" this prints a lead or trail for the getTeam1Logo side. At status
                            // "2", a negative lead with ten wickets down prints an innings win, so
                            // 200 + 150 − 500 = −150 reads "won by an innings and 150 runs".
                            int lead = FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getInfo())) + Integer.parseInt(this.matchDetails.getTeam2Name()) - FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getInfo2()));
                            if (!this.matchDetails.getMatchStatus().equals("2")) {
                                this.commentText.setText(this.matchDetails.getTeam1Logo() + (lead < 0 ? " trail" : " lead") + " by " + Math.abs(lead) + " runs");
                            } else if (lead < 0 && Integer.parseInt(this.matchDetails.getScoreSummary()) == 10) {
                                this.commentText.setText(this.matchDetails.getTeam2Logo() + " won by an innings and " + -lead + " runs");
                            }
                        }
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                    int balls = AppUtils.oversToBalls(this.overs);
                    if (balls == 0) {
                        return;
                    }
                    double runs = FloatingScoreService.parseLeadingInt(this.teamScore);
                    double rate = Math.round(runs / (balls / 6.0) * 100.0);
                    crr = String.format("%.2f", rate / 100.0);
                } else if (this.matchDetails.getStatusCode().equals("3")) {
                    if (!this.matchDetails.getScoreSummary().trim().equals("10")) {
                        FloatingScoreService.checkScoreText(FloatingScoreService.firstLine(this.matchDetails.getCommentary()));
                    }
                    this.scoreText.setText("" + FloatingScoreService.firstLine(this.matchDetails.getCommentary()));
                    this.oversText.setText(FloatingScoreService.secondLine(this.matchDetails.getCommentary()));
                    this.teamScore = "" + FloatingScoreService.firstLine(this.matchDetails.getCommentary());
                    this.overs = FloatingScoreService.secondLine(this.matchDetails.getCommentary());
                    this.flag1Url = this.matchDetails.getMatchNumber();
                    this.flag2Url = this.matchDetails.getVenue();
                    try {
                        if (this.matchDetails.getMatchDate().trim().equals("") || this.matchDetails.getMatchDate().startsWith("!") && this.matchDetails.getMatchStatus().equals("1")) {
                            // lead = first total − getTeam2Name − getInfo2's total. An innings win
                            // for the getTeam1Logo side is printed only when the status is "2",
                            // the wickets field is 10 and lead is positive. Before status "2" a
                            // trail or lead line is printed instead.
                            int lead = FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getInfo())) - Integer.parseInt(this.matchDetails.getTeam2Name()) - FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getInfo2()));
                            if (this.matchDetails.getMatchStatus().equals("2") && Integer.parseInt(this.matchDetails.getScoreSummary()) == 10) {
                                if (lead > 0) {
                                    this.commentText.setText(this.matchDetails.getTeam1Logo() + " won by an innings and " + lead + " runs");
                                }
                            } else {
                                this.commentText.setText(this.matchDetails.getTeam2Logo() + (lead >= 0 ? " trail" : " lead") + " by " + Math.abs(lead) + " runs");
                            }
                        }
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                    int balls = AppUtils.oversToBalls(this.overs);
                    if (balls == 0) {
                        return;
                    }
                    double runs = FloatingScoreService.parseLeadingInt(this.teamScore);
                    double rate = Math.round(runs / (balls / 6.0) * 100.0);
                    crr = String.format("%.2f", rate / 100.0);
                } else if (this.matchDetails.getStatusCode().equals("4")) {
                    if (!this.matchDetails.getScoreSummary().trim().equals("10")) {
                        FloatingScoreService.checkScoreText(FloatingScoreService.firstLine(this.matchDetails.getCommentaryUrl()));
                    }
                    this.scoreText.setText("" + FloatingScoreService.firstLine(this.matchDetails.getCommentaryUrl()));
                    this.oversText.setText(FloatingScoreService.secondLine(this.matchDetails.getCommentaryUrl()));
                    this.teamScore = "" + FloatingScoreService.firstLine(this.matchDetails.getCommentaryUrl());
                    this.overs = FloatingScoreService.secondLine(this.matchDetails.getCommentaryUrl());
                    this.flag1Url = this.matchDetails.getVenue();
                    this.flag2Url = this.matchDetails.getMatchNumber();
                    try {
                        if (this.matchDetails.getMatchDate().trim().equals("") || this.matchDetails.getMatchDate().startsWith("!") && this.matchDetails.getMatchStatus().equals("1")) {
                            // In the fourth innings the lead is team one's total less team two's.
                            // Each "won by" result depends on the status being "2".
                            int lead = FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getInfo())) + Integer.parseInt(this.matchDetails.getTeam2Name()) - FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getInfo2())) - FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getCommentary()));
                            if (this.matchDetails.getMatchStatus().equals("2")) {
                                if (lead > 0) {
                                    this.commentText.setText(this.matchDetails.getTeam1Logo() + " won by " + (10 - Integer.parseInt(this.matchDetails.getScoreSummary())) + " wkts");
                                } else if (lead == 0 && Integer.parseInt(this.matchDetails.getScoreSummary()) == 10) {
                                    this.commentText.setText("Match tied");
                                } else if (Integer.parseInt(this.matchDetails.getScoreSummary()) == 10) {
                                    this.commentText.setText(this.matchDetails.getTeam2Logo() + " won by " + -lead + " runs");
                                }
                            } else if (lead < 0) {
                                // While play goes on, a negative lead turns into a target. A lead
                                // of −25 prints "need 26 runs", and a lead of zero or more clears
                                // the comment line.
                                this.commentText.setText(this.matchDetails.getTeam1Logo() + " need " + (1 - lead) + " runs");
                            } else {
                                this.commentText.setText("");
                            }
                        }
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                    int balls = AppUtils.oversToBalls(this.overs);
                    if (balls == 0) {
                        return;
                    }
                    double runs = FloatingScoreService.parseLeadingInt(this.teamScore);
                    double rate = Math.round(runs / (balls / 6.0) * 100.0);
                    crr = String.format("%.2f", rate / 100.0);
                } else {
                    if (!this.matchDetails.getScoreSummary().trim().equals("10")) {
                        FloatingScoreService.checkScoreText(FloatingScoreService.firstLine(this.matchDetails.getCommentaryUrl()));
                    }
                    this.scoreText.setText("" + FloatingScoreService.firstLine(this.matchDetails.getCommentaryUrl()));
                    this.oversText.setText(FloatingScoreService.secondLine(this.matchDetails.getCommentaryUrl()));
                    this.teamScore = "" + FloatingScoreService.firstLine(this.matchDetails.getCommentaryUrl());
                    this.overs = FloatingScoreService.secondLine(this.matchDetails.getCommentaryUrl());
                    this.flag1Url = this.matchDetails.getMatchNumber();
                    this.flag2Url = this.matchDetails.getVenue();
                    try {
                        if (this.matchDetails.getMatchDate().trim().equals("") || this.matchDetails.getMatchDate().startsWith("!") && this.matchDetails.getMatchStatus().equals("1")) {
                            // lead = getInfo total + getCommentary total − getTeam2Name − getInfo2
                            // total. At status "2" it decides a runs win, a tie or a wickets win.
                            // Before that, a positive lead of 40 prints "<getTeam2Logo> need 41
                            // runs".
                            int lead = FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getInfo())) + FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getCommentary())) - Integer.parseInt(this.matchDetails.getTeam2Name()) - FloatingScoreService.parseLeadingInt(FloatingScoreService.firstLine(this.matchDetails.getInfo2()));
                            if (this.matchDetails.getMatchStatus().equals("2")) {
                                if (lead > 0 && Integer.parseInt(this.matchDetails.getScoreSummary()) == 10) {
                                    this.commentText.setText(this.matchDetails.getTeam1Logo() + " won by " + lead + " runs");
                                } else if (lead == 0 && Integer.parseInt(this.matchDetails.getScoreSummary()) == 10) {
                                    this.commentText.setText("Match tied");
                                } else if (lead < 0) {
                                    this.commentText.setText(this.matchDetails.getTeam2Logo() + " won by " + (10 - Integer.parseInt(this.matchDetails.getScoreSummary())) + " wkts");
                                }
                            } else if (lead > 0) {
                                this.commentText.setText(this.matchDetails.getTeam2Logo() + " need " + (lead + 1) + " runs");
                            } else {
                                this.commentText.setText("");
                            }
                        }
                    } catch (NumberFormatException numberFormatException) {
                        numberFormatException.printStackTrace();
                    }
                    int balls = AppUtils.oversToBalls(this.overs);
                    if (balls == 0) {
                        return;
                    }
                    double runs = FloatingScoreService.parseLeadingInt(this.teamScore);
                    double rate = Math.round(runs / (balls / 6.0) * 100.0);
                    crr = String.format("%.2f", rate / 100.0);
                }
            }
        }
        // Logos are applied only after a branch has chosen the URLs. The batting-team logo reuses
        // flag1Url.
        this.team1Logo.setImageURI(this.flag1Url);
        this.team2Logo.setImageURI(this.flag2Url);
        this.crrText.setText("CRR: " + crr);
        this.battingTeamLogo.setImageURI(this.flag1Url);
        String comment = this.commentText.getText().toString();
        // The notification title names both sides, for example "Match pinned: A vs B".
        this.notificationBuilder.setContentTitle(new StringBuilder("Match pinned: ").append(this.matchDetails.getTeam1Logo()).append(" vs ").append(this.matchDetails.getTeam2Logo()).toString());
        if (this.matchDetails.getMatchStatus().equals("1")) {
            // For status "1" the text becomes "A: 145-3 (15.0 Ovs)  " plus the comment. The name
            // is taken from getTeam1Logo when flag1Url equals getVenue and from getTeam2Logo
            // otherwise.
            String contentText = (this.flag1Url.equals(this.matchDetails.getVenue()) ? this.matchDetails.getTeam1Logo() : this.matchDetails.getTeam2Logo()) + ": " + this.teamScore + " (" + this.overs + " Ovs)  " + comment;
            this.notificationBuilder.setContentText(contentText);
        } else {
            this.notificationBuilder.setContentText(comment);
        }
        // Reposting under id 1338 replaces the foreground notification rather than adding a second
        // one.
        this.notificationManager.notify(1338, this.notificationBuilder.build());
    }

    /**
     * Drives the comment line before a scheduled start. CountDownTimer calls onTick immediately
     * after start() and then once a minute; it calls onFinish immediately when the start time has
     * already passed.
     */
    public final class MatchStartTimer
            extends CountDownTimer {
        public final Date targetDate;

        public MatchStartTimer(long millisInFuture, Date date) {
            // One tick per minute is enough because the countdown text shows only hours and
            // minutes.
            super(millisInFuture, 60000L);
            this.targetDate = date;
        }

        @Override
        public final void onFinish() {
            // Clears the countdown text and hands the comment line back to updateFloatingView.
            FloatingScoreService.this.commentText.setText("");
            FloatingScoreService.this.isTimerActive = false;
        }

        @Override
        public final void onTick(long millisUntilFinished) {
            // within two hours of the start show a countdown, otherwise the start time
            if (this.targetDate.getTime() - System.currentTimeMillis() <= 7200000L) {
                TextView textView = FloatingScoreService.this.commentText;
                StringBuilder stringBuilder = new StringBuilder()
                        .append(FloatingScoreService.this.getAppContext().getResources().getString(R.string.blast_starts_in)).append(" ");
                TimeUnit unit = TimeUnit.MILLISECONDS;
                AppUtils.appendAndSet(stringBuilder.append(unit.toHours(millisUntilFinished)).append("h : ")
                        .append(unit.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(unit.toHours(millisUntilFinished))), "m", textView);
                return;
            }
            // More than two hours out, the start time is shown with the "today" string and "hh:mm
            // aa" when it falls today, and with "dd MMM, hh:mm aa" otherwise.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.targetDate);
            String startText;
            if (AppUtils.isToday(calendar)) {
                startText = FloatingScoreService.this.getAppContext().getResources().getString(R.string.today) + ", "
                        + new SimpleDateFormat("hh:mm aa").format(calendar.getTime());
            } else {
                startText = new SimpleDateFormat("dd MMM, hh:mm aa").format(calendar.getTime());
            }
            FloatingScoreService.this.commentText.setText(startText);
        }
    }

    /**
     * Database callback for the pinned match. Each snapshot is decoded into display strings and a
     * MatchDetails, and updateFloatingView then draws it.
     */
    public final class MatchLoadHandler
            implements MatchLoadListener {

        @Override
        public final void onCancelled(DatabaseError loadError) {
        }

        @Override
        public final void onDataChange(DatabaseSnapshot snapshot) {
            FloatingScoreService service = FloatingScoreService.this;
            snapshot.getValue();
            String matchId = snapshot.getKey();
            // Each child is read through AppUtils.childString, and a missing child becomes an
            // empty string, so later code compares against "" rather than null.
            String statusText = snapshot.hasChild("a") ? AppUtils.childString(snapshot, "a") : "";
            String team1Id = snapshot.hasChild("b") ? AppUtils.childString(snapshot, "b") : "";
            String team2Id = snapshot.hasChild("c") ? AppUtils.childString(snapshot, "c") : "";
            String currentInnings = snapshot.hasChild("d") ? AppUtils.childString(snapshot, "d") : "";
            String numericField = snapshot.hasChild("f") ? AppUtils.childString(snapshot, "f") : "";
            String innings1 = snapshot.hasChild("j") ? AppUtils.childString(snapshot, "j") : "";
            String innings2 = snapshot.hasChild("k") ? AppUtils.childString(snapshot, "k") : "";
            String innings3 = snapshot.hasChild("l") ? AppUtils.childString(snapshot, "l") : "";
            String innings4 = snapshot.hasChild("m") ? AppUtils.childString(snapshot, "m") : "";
            String matchInfo = snapshot.hasChild("n") ? AppUtils.childString(snapshot, "n") : "";
            String target = snapshot.hasChild("o") ? AppUtils.childString(snapshot, "o") : "";
            String formatCode = snapshot.hasChild("p") ? AppUtils.childString(snapshot, "p") : "";
            String currentBall = snapshot.hasChild("cb") ? AppUtils.childString(snapshot, "cb") : "";
            // Quotes are stripped, then long delivery descriptions become short chip codes such as
            // "1nb", "wd" and "4lb". A single character passes through unchanged, "Wicket" becomes
            // "W", and anything else becomes "", which hides the chip. The "plus six" and "six"
            // checks use contains, so extra trailing text still matches.
            service.ballLabel = currentBall.replace("\"", "");
            if (service.ballLabel.equals("No Ball")) {
                service.ballLabel = "nb";
            } else if (service.ballLabel.equals("No Ball plus one")) {
                service.ballLabel = "1nb";
            } else if (service.ballLabel.equals("No Ball plus double")) {
                service.ballLabel = "2nb";
            } else if (service.ballLabel.equals("No Ball plus triple")) {
                service.ballLabel = "3nb";
            } else if (service.ballLabel.equals("No Ball plus four")) {
                service.ballLabel = "4nb";
            } else if (service.ballLabel.contains("No Ball plus six")) {
                service.ballLabel = "6nb";
            } else if (service.ballLabel.equals("Wide")) {
                service.ballLabel = "wd";
            } else if (service.ballLabel.equals("Wide plus single")) {
                service.ballLabel = "1wd";
            } else if (service.ballLabel.equals("Wide plus double")) {
                service.ballLabel = "2wd";
            } else if (service.ballLabel.equals("Wide plus triple")) {
                service.ballLabel = "3wd";
            } else if (service.ballLabel.equals("Wide plus four")) {
                service.ballLabel = "4wd";
            } else if (service.ballLabel.contains("Wide plus six")) {
                service.ballLabel = "6wd";
            } else if (service.ballLabel.equals("Leg bye")) {
                service.ballLabel = "lb";
            } else if (service.ballLabel.equals("Leg bye single")) {
                service.ballLabel = "1lb";
            } else if (service.ballLabel.equals("Leg bye double")) {
                service.ballLabel = "2lb";
            } else if (service.ballLabel.equals("Leg bye triple")) {
                service.ballLabel = "3lb";
            } else if (service.ballLabel.equals("Leg bye four")) {
                service.ballLabel = "4lb";
            } else if (service.ballLabel.contains("Leg bye six")) {
                service.ballLabel = "6lb";
            } else if (service.ballLabel.length() == 1) {
                service.ballLabel = service.ballLabel;
            } else if (service.ballLabel.equals("Wicket")) {
                service.ballLabel = "W";
            } else {
                service.ballLabel = "";
            }
            // A snapshot whose "n" child is missing or empty removes the card and stops the
            // service. Nothing else in that snapshot is used.
            if (matchInfo.isEmpty()) {
                service.removeBubble();
                return;
            }
            TeamInfo teamInfo1 = service.getTeamDetails(team1Id);
            TeamInfo teamInfo2 = service.getTeamDetails(team2Id);
            String team1Name = teamInfo1.name;
            String team2Name = teamInfo2.name;
            String team1Short = teamInfo1.shortName;
            String team2Short = teamInfo2.shortName;
            String team1LogoUrl = teamInfo1.flag;
            String team2LogoUrl = teamInfo2.flag;
            String displayStatus;
            // A start date ('&' prefix) that parses replaces any running countdown with a new one
            // for the time left. displayStatus stays empty, so the comment line belongs to the
            // timer. A date that fails to parse starts no timer.
            if (statusText != null && (statusText.length() >= 1 && statusText.charAt(0) == '&')) {
                // '&' marks a scheduled start time
                Date date = AppUtils.parseDate(statusText);
                if (date != null) {
                    if (service.countDownTimer != null) {
                        service.countDownTimer.cancel();
                    }
                    service.isTimerActive = true;
                    service.countDownTimer = service.new MatchStartTimer(date.getTime() - System.currentTimeMillis(), date).start();
                }
                displayStatus = "";
            } else {
                Context applicationContext = service.getApplicationContext();
                String[] statusTexts = new String[14];
                // Most status strings carry a leading '!'. updateFloatingView strips it before
                // display and uses it to allow computed chase and lead messages. The three
                // cancellation texts and "match drawn" have no '!'.
                statusTexts[0] = new StringBuilder("!").append(applicationContext.getString(R.string.innings_break)).toString();
                statusTexts[1] = new StringBuilder("!").append(applicationContext.getString(R.string.cup_ratedrinks_break)).toString();
                statusTexts[2] = new StringBuilder("!").append(applicationContext.getString(R.string.lunch_break)).toString();
                statusTexts[3] = new StringBuilder("!").append(applicationContext.getString(R.string.tea_break)).toString();
                statusTexts[4] = new StringBuilder("!").append(applicationContext.getString(R.string.blast_break_title)).toString();
                statusTexts[5] = new StringBuilder("!").append(applicationContext.getString(R.string.rain_delay)).toString();
                statusTexts[6] = new StringBuilder("!").append(applicationContext.getString(R.string.low_light_delay)).toString();
                statusTexts[7] = new StringBuilder("!").append(applicationContext.getString(R.string.match_paused)).toString();
                statusTexts[8] = applicationContext.getString(R.string.matcj_cancelled_due_to_rain);
                statusTexts[9] = applicationContext.getString(R.string.match_cancelled_duw_to_low_light);
                statusTexts[10] = applicationContext.getString(R.string.match_cancelled);
                statusTexts[11] = new StringBuilder("!").append(applicationContext.getString(R.string.stumps)).toString();
                statusTexts[12] = new StringBuilder("!").append(applicationContext.getString(R.string.timeout)).toString();
                statusTexts[13] = new StringBuilder("").append(applicationContext.getString(R.string.match_drawn)).toString();
                if (statusText.equals("")) {
                    displayStatus = statusText;
                } else if (statusText.charAt(0) == '&') {
                    Date date = AppUtils.parseDate(statusText);
                    if (date != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        if (!AppUtils.isToday(calendar)) {
                            displayStatus = new SimpleDateFormat("dd MMM, hh:mm aa").format(calendar.getTime());
                        } else {
                            String time = new SimpleDateFormat("hh:mm aa").format(calendar.getTime());
                            displayStatus = applicationContext.getResources().getString(R.string.today) + ", " + time;
                        }
                    } else {
                        displayStatus = statusText;
                    }
                } else if (statusText.charAt(0) == '$') {
                    // '$' marks a predefined status key
                    int index = Arrays.asList(AppUtils.statusKeys).indexOf(statusText.substring(1));
                    // The key after '$' is looked up in AppUtils.statusKeys. Any position outside
                    // 0–13, including −1 for an unknown key, gives an empty status.
                    displayStatus = index >= 0 && index <= 13 ? statusTexts[index] : "";
                } else if (statusText.charAt(0) == '^') {
                    // '^' marks a toss result
                    String[] tossTexts = new String[4];
                    tossTexts[0] = new StringBuilder(team1Name).append(" ").append(applicationContext.getResources().getString(R.string.blast_opt_to_bat)).toString();
                    tossTexts[1] = new StringBuilder(team1Name).append(" ").append(applicationContext.getResources().getString(R.string.blast_opt_to_bowl)).toString();
                    tossTexts[2] = new StringBuilder(team2Name).append(" ").append(applicationContext.getResources().getString(R.string.blast_opt_to_bat)).toString();
                    tossTexts[3] = new StringBuilder(team2Name).append(" ").append(applicationContext.getResources().getString(R.string.blast_opt_to_bowl)).toString();
                    // '^' is followed by a digit 0–3: team one bats, team one bowls, team two
                    // bats, team two bowls. Any other value throws out of onDataChange before
                    // matchDetails is replaced, so the card keeps its previous content.
                    displayStatus = tossTexts[Integer.parseInt(statusText.substring(1))];
                } else {
                    displayStatus = statusText;
                }
                // Any status other than a start date ends the countdown and gives the comment line
                // back to the score view.
                CountDownTimer startTimer = service.countDownTimer;
                if (startTimer != null) {
                    service.isTimerActive = false;
                    startTimer.cancel();
                }
            }
            // matchTime is set only when the status parses as a date; otherwise it stays null,
            // which the tap handler sends as an empty string.
            String matchTime = AppUtils.parseDate(statusText) != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(AppUtils.parseDate(statusText)) : null;
            // Without a "p" child the format code falls back to one derived from the "n" info.
            if (formatCode.equals("")) {
                formatCode = AppUtils.getDefaultVenue(matchInfo);
            }
            String matchType = AppUtils.getMatchFormat(matchInfo);
            String typeLabel = AppUtils.formatStatusText(AppUtils.combineStatus(matchType, formatCode));
            String secondScore;
            String firstDetail;
            String innings1Text;
            String innings2Text;
            String innings3Text;
            String innings4Text;
            String inningsIndex;
            String secondDetail;
            String secondRuns;
            String firstScore;
            String firstRuns;
            // Two-innings case: both innings strings feed the score fields. When no target was
            // sent and the current innings is "2", the target is first-innings runs + 1, so "172"
            // gives "173". Non-numeric runs throw here.
            if (!matchType.equals("2")) {
                firstScore = AppUtils.join(innings1, new StringBuilder(), "");
                secondScore = AppUtils.join(innings2, new StringBuilder(), "");
                firstRuns = AppUtils.getRuns(innings1);
                secondRuns = AppUtils.getRuns(innings2);
                firstDetail = AppUtils.combine(innings1, new StringBuilder(), "");
                secondDetail = AppUtils.combine(innings2, new StringBuilder(), "");
                if (target.equals("") && currentInnings.equals("2")) {
                    target = "" + (Integer.parseInt(firstRuns) + 1);
                }
                innings1Text = "";
                innings2Text = "";
                innings3Text = "";
                innings4Text = "";
                inningsIndex = "";
            } else {
                // Multi-innings case. Each non-empty innings is built into a score line, a newline
                // and an overs line, the shape that firstLine and secondLine split in
                // updateFloatingView. The innings chosen by inningsOffset supplies firstRuns,
                // firstDetail and firstScore. A non-numeric current innings throws.
                int inningsOffset = Integer.parseInt(currentInnings) - 1;
                if (!innings1.equals("")) {
                    StringBuilder textBuilder = new StringBuilder();
                    innings1Text = textBuilder.append(AppUtils.appendAndCount(innings1, textBuilder, innings1) == 10 ? ""
                            : AppUtils.appendTo(innings1, new StringBuilder("-"))).append(AppUtils.getScoreText(innings1)).append("\n")
                            .append(AppUtils.getOversText(innings1)).toString();
                } else {
                    innings1Text = "";
                }
                if (!innings2.equals("")) {
                    StringBuilder textBuilder = new StringBuilder();
                    innings2Text = textBuilder.append(AppUtils.appendAndCount(innings2, textBuilder, innings2) == 10 ? ""
                            : AppUtils.appendTo(innings2, new StringBuilder("-"))).append(AppUtils.getScoreText(innings2)).append("\n")
                            .append(AppUtils.getOversText(innings2)).toString();
                } else {
                    innings2Text = "";
                }
                if (!innings3.equals("")) {
                    StringBuilder textBuilder = new StringBuilder();
                    innings3Text = textBuilder.append(AppUtils.appendAndCount(innings3, textBuilder, innings3) == 10 ? ""
                            : AppUtils.appendTo(innings3, new StringBuilder("-"))).append(AppUtils.getScoreText(innings3)).append("\n")
                            .append(AppUtils.getOversText(innings3)).toString();
                } else {
                    innings3Text = "";
                }
                if (!innings4.equals("")) {
                    StringBuilder textBuilder = new StringBuilder();
                    innings4Text = textBuilder.append(AppUtils.appendAndCount(innings4, textBuilder, innings4) == 10 ? ""
                            : AppUtils.appendTo(innings4, new StringBuilder("-"))).append("\n").append(AppUtils.getOversText(innings4))
                            .toString();
                } else {
                    innings4Text = "";
                }
                if (inningsOffset > 3) {
                    firstRuns = AppUtils.getRuns(innings4);
                    firstDetail = AppUtils.combine(innings4, new StringBuilder(), "");
                    firstScore = AppUtils.join(innings4, new StringBuilder(), "");
                } else if (inningsOffset > 1) {
                    firstRuns = AppUtils.getRuns(innings3);
                    firstDetail = AppUtils.combine(innings3, new StringBuilder(), "");
                    firstScore = AppUtils.join(innings3, new StringBuilder(), "");
                } else if (inningsOffset > 0) {
                    firstRuns = AppUtils.getRuns(innings2);
                    firstDetail = AppUtils.combine(innings2, new StringBuilder(), "");
                    firstScore = AppUtils.join(innings2, new StringBuilder(), "");
                } else {
                    firstRuns = AppUtils.getRuns(innings1);
                    firstDetail = AppUtils.combine(innings1, new StringBuilder(), "");
                    firstScore = AppUtils.join(innings1, new StringBuilder(), "");
                }
                inningsIndex = "" + (Integer.parseInt(currentInnings) - 1);
                secondScore = "";
                secondRuns = "";
                secondDetail = "";
            }
            String category = AppUtils.getMatchKind(matchInfo);
            String vsTitle = teamInfo1.shortName + " vs " + teamInfo2.shortName;
            // The numeric field is stored as its absolute value, with blank treated as 0, so "-3"
            // becomes "3". Non-numeric text throws.
            StringBuilder numberBuilder = new StringBuilder("")
                    .append(Math.abs(numericField.trim().equals("") ? 0 : Integer.parseInt(numericField)));
            // The arguments are positional, so their order must match the MatchDetails constructor
            // exactly. matchDetails is replaced before drawing, so the tap handler sees the new
            // values even if drawing fails.
            service.matchDetails = new MatchDetails(matchId, firstScore, secondScore, displayStatus, matchTime, team1LogoUrl, team2LogoUrl, currentInnings, "", firstRuns, secondRuns, "", category, team1Name, team2Name, team1Short, team2Short,
                    vsTitle, matchType, firstDetail, secondDetail, target, formatCode, numberBuilder.toString(), innings1Text, innings2Text, innings3Text, innings4Text, inningsIndex, 0, 0, service.isNewAvailable, team1Id,
                    team2Id, typeLabel);
            // Exceptions from drawing are swallowed so a malformed snapshot cannot break the
            // listener callback. The views keep whatever was set before the failure.
            try {
                service.updateFloatingView();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * This runs every 4 s. While the screen is on, the listener is added only once, with
     * checkCount holding it to a single call. When the screen is off, checkCount is reset and
     * the listener is removed on every tick, so the next screen-on adds it again.
     */
    public final class ScreenStateTask
            extends TimerTask {

        /**
         * Runs on the Timer's background thread, not the main thread. Screen state feeds
         * checkCount and the listener attach and detach described above.
         */
        @Override
        public final void run() {
            FloatingScoreService service = FloatingScoreService.this;
            int sdkInt = Build.VERSION.SDK_INT;
            // From API 20, Display.getState decides whether the screen counts as on. The excluded
            // states are 0 (unknown), 1 (off), 3 (doze), 4 (doze suspend), 5 (VR) and 6 (on
            // suspend), plus −1; the normal on state, 2, passes all the checks.
            if (sdkInt >= 20) {
                int state = service.windowManager.getDefaultDisplay().getState();
                if (sdkInt >= 21) {
                    service.isScreenOn = state != 3;
                }
                if (sdkInt >= 21) {
                    service.isScreenOn &= state != 4;
                }
                service.isScreenOn &= state != 1;
                if (sdkInt >= 28) {
                    service.isScreenOn = service.isScreenOn & state != 6;
                }
                service.isScreenOn &= state != 0;
                if (sdkInt >= 23) {
                    service.isScreenOn = service.isScreenOn & state != -1;
                }
                if (sdkInt >= 26) {
                    service.isScreenOn = state != 5 & service.isScreenOn;
                }
            } else {
                // Before API 20 the older PowerManager.isScreenOn call is used instead.
                service.isScreenOn = ((PowerManager) service.getSystemService("power")).isScreenOn();
            }
            if (service.isScreenOn) {
                int count = service.checkCount;
                if (count < 1) {
                    service.checkCount = count + 1;
                    if (service.databaseRef != null && service.matchListener != null) {
                        service.databaseRef.addValueEventListener(service.matchListener);
                    }
                }
            }
            if (!service.isScreenOn) {
                service.checkCount = 0;
                if (service.databaseRef != null && service.matchListener != null) {
                    service.databaseRef.removeEventListener(service.matchListener);
                }
            }
        }
    }

    public final class ServiceStopListener
            implements Animation.AnimationListener {
        @Override
        public final void onAnimationRepeat(Animation animation) {
        }

        @Override
        public final void onAnimationStart(Animation animation) {
        }

        /**
         * Runs when the removal shrink finishes: both overlay windows are removed, then the
         * service leaves the foreground and stops. onDestroy is also called directly.
         */
        @Override
        public final void onAnimationEnd(Animation animation) {
            FloatingScoreService.this.windowManager.removeView(FloatingScoreService.this.bubbleView);
            FloatingScoreService.this.windowManager.removeView(FloatingScoreService.this.closeView);
            FloatingScoreService.this.stopForeground(true);
            FloatingScoreService.this.stopSelf();
            FloatingScoreService.this.onDestroy();
        }
    }

    public final class HideSheetRunnable
            implements Runnable {
        @Override
        public final void run() {
            // Fades the sheet out 1500 ms after "Back Online" and brings the comment line back.
            FloatingScoreService.this.internetSheet.animate().alpha(0.0f).setDuration(150L);
            FloatingScoreService.this.commentText.setVisibility(View.VISIBLE);
        }
    }

    public final class ConnectionReceiver
            extends BroadcastReceiver {
        /**
         * Acts only on transitions. Repeated broadcasts with an unchanged state update isOnline
         * without showing the sheet again.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            FloatingScoreService service = FloatingScoreService.this;
            if (AppUtils.isNetworkAvailable(service.getAppContext())) {
                if (!service.isOnline) {
                    service.updateInternetSheet(true);
                }
                service.isOnline = true;
            } else {
                if (service.isOnline) {
                    service.updateInternetSheet(false);
                }
                service.isOnline = false;
            }
        }
    }

    public final class InverseInterpolator
            implements Interpolator {
        @Override
        public final float getInterpolation(float input) {
            // Reverses progress for inputs in 0–1: 0 maps to 1, 0.25 maps to 0.75, and 1 maps to
            // 0.
            return Math.abs(input - 1.0f);
        }
    }

    public final class BubbleTouchListener
            implements View.OnTouchListener {
        /**
         * Handles the whole gesture. Down grows the card and shows the close target; move drags
         * the card; up springs it to a fling target and decides between a tap and a drag.
         */
        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            // The screen size is refreshed on every event so the clamps follow rotations made
            // while the card was idle.
            FloatingScoreService.this.windowManager.getDefaultDisplay().getSize(FloatingScoreService.this.screenSize);
            switch (motionEvent.getAction()) {
                // Action 0 is ACTION_DOWN.
                case 0: {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if (sdkInt > 19) {
                        FloatingScoreService.this.appearAnim.setStartOffset(60L);
                    }
                    long now = AppUtils.currentTime();
                    long appearEnd = FloatingScoreService.this.appearAnim.getDuration() + now;
                    // Records when the close button's appear animation will end. With a 200 ms
                    // animation and the 60 ms offset, that is now + 260 ms.
                    FloatingScoreService.this.touchEndTime = FloatingScoreService.this.appearAnim.getStartOffset() + appearEnd;
                    FloatingScoreService.this.closeView.setVisibility(View.VISIBLE);
                    FloatingScoreService.this.closeButton.startAnimation(FloatingScoreService.this.appearAnim);
                    FloatingScoreService.this.bubbleRoot.downRawX = motionEvent.getRawX();
                    FloatingScoreService.this.bubbleRoot.downRawY = motionEvent.getRawY();
                    FloatingScoreService.this.bubbleRoot.downTime = AppUtils.currentTime();
                    // Clamps the stored position into [0, screen − card] so the drag starts from a
                    // fully visible spot. On a 1080 px screen with a 400 px card, x = 900 becomes
                    // 680.
                    FloatingScoreService.this.bubbleParams.x = Math.max(0, Math.min(FloatingScoreService.this.bubbleParams.x, FloatingScoreService.this.screenSize.x - FloatingScoreService.this.bubbleRoot.getWidth()));
                    FloatingScoreService.this.bubbleParams.y = Math.max(0, Math.min(FloatingScoreService.this.bubbleParams.y, FloatingScoreService.this.screenSize.y - FloatingScoreService.this.bubbleRoot.getHeight()));
                    // The starting window position plus the raw finger delta is how each move
                    // computes the new position.
                    FloatingScoreService.this.bubbleRoot.initialX = FloatingScoreService.this.bubbleParams.x;
                    FloatingScoreService.this.bubbleRoot.initialY = FloatingScoreService.this.bubbleParams.y;
                    Vibrator vibrator = (Vibrator) FloatingScoreService.this.getSystemService("vibrator");
                    if (sdkInt >= 26) {
                        // A 25 ms tick confirms the press; −1 is
                        // VibrationEffect.DEFAULT_AMPLITUDE.
                        vibrator.vibrate(VibrationEffect.createOneShot(25L, -1));
                    } else {
                        vibrator.vibrate(25L);
                    }
                    // Grows the card to 110 % about its centre over 200 ms; fillAfter keeps it
                    // enlarged while the finger is down.
                    FloatingScoreService.this.scaleAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f);
                    FloatingScoreService.this.scaleAnimation.setDuration(200L);
                    FloatingScoreService.this.scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                    FloatingScoreService.this.scaleAnimation.setFillAfter(true);
                    FloatingScoreService.this.scaleAnimation.setFillBefore(true);
                    FloatingScoreService.this.bubbleCard.startAnimation(FloatingScoreService.this.scaleAnimation);
                    if (FloatingScoreService.this.velocityTracker == null) {
                        FloatingScoreService.this.velocityTracker = VelocityTracker.obtain();
                    } else {
                        FloatingScoreService.this.velocityTracker.clear();
                    }
                    FloatingScoreService.this.velocityTracker.addMovement(motionEvent);
                    // moved stays false until a move event arrives. vibrateOnEnter is re-armed so
                    // the first entry into the close zone buzzes.
                    FloatingScoreService.this.bubbleRoot.moved = false;
                    FloatingScoreService.this.bubbleRoot.vibrateOnEnter = true;
                    // Consuming the down event is what makes the move and up events arrive at this
                    // listener.
                    return true;
                }
                // Action 1 is ACTION_UP.
                case 1: {
                    long now = AppUtils.currentTime();
                    // The offset is now − touchEndTime clamped to [−200, 0]. Releasing 50 ms
                    // before the appear animation ends gives −50, so the disappear animation
                    // begins part way through. Releasing later gives 0.
                    long offset = Math.max(-200L, Math.min(0L, now - FloatingScoreService.this.touchEndTime));
                    FloatingScoreService.this.disappearAnim.setStartOffset(Math.max(-200L, Math.min(0L, now - FloatingScoreService.this.touchEndTime)));
                    FloatingScoreService.this.disappearAnim.setAnimationListener(new HideCloseListener());
                    if (offset < 0L) {
                        // When the offset is negative the close window is hidden for 6 ms before
                        // RestoreAlphaRunnable makes it opaque again.
                        FloatingScoreService.this.closeView.setAlpha(0.0f);
                        new Handler().postDelayed(new RestoreAlphaRunnable(), 6L);
                    }
                    FloatingScoreService.this.closeButton.startAnimation(FloatingScoreService.this.disappearAnim);
                    FloatingScoreService.this.scaleAnimation.setInterpolator(new InverseInterpolator());
                    // On release, a card that overlaps the close target is removed through
                    // removeBubble; otherwise its background returns to white.
                    FloatingScoreService.updateBubbleState(FloatingScoreService.this, false);
                    // Units of 1000 give the velocity in pixels per second.
                    FloatingScoreService.this.velocityTracker.computeCurrentVelocity(1000);
                    float xVelocity = FloatingScoreService.this.velocityTracker.getXVelocity();
                    float yVelocity = FloatingScoreService.this.velocityTracker.getYVelocity();
                    // The fling target is the position plus velocity ÷ 19, clamped so the card
                    // stays on screen. From x = 300 at 1900 px/s it is 400.
                    float flingX = xVelocity / 19.0f + FloatingScoreService.this.bubbleParams.x;
                    float flingY = yVelocity / 19.0f + FloatingScoreService.this.bubbleParams.y;
                    float targetX = Math.min(Math.max(0.0f, flingX), FloatingScoreService.this.screenSize.x - FloatingScoreService.this.bubbleRoot.getWidth());
                    float targetY = Math.min(Math.max(0.0f, flingY), FloatingScoreService.this.screenSize.y - FloatingScoreService.this.bubbleRoot.getHeight());
                    // Both springs use damping 0.75 and stiffness 200 and start from the release
                    // velocity. Each frame goes through XProperty or YProperty, which call
                    // updateBubbleState(false), so a spring that carries the card onto the close
                    // target also dismisses it.
                    SpringForce springSettingsX = new SpringForce(targetX);
                    springSettingsX.setDampingRatio(0.75f);
                    springSettingsX.setStiffness(200.0f);
                    SpringAnimation springMotionX = new SpringAnimation(FloatingScoreService.this.bubbleRoot, new XProperty(), targetX);
                    springMotionX.setStartVelocity(xVelocity);
                    springMotionX.setSpring(springSettingsX);
                    FloatingScoreService.this.springXAnimation = springMotionX;
                    springMotionX.start();
                    SpringForce springSettingsY = new SpringForce(targetY);
                    springSettingsY.setDampingRatio(0.75f);
                    springSettingsY.setStiffness(200.0f);
                    SpringAnimation springMotionY = new SpringAnimation(FloatingScoreService.this.bubbleRoot, new YProperty(), targetY);
                    springMotionY.setStartVelocity(yVelocity);
                    springMotionY.setSpring(springSettingsY);
                    FloatingScoreService.this.springYAnimation = springMotionY;
                    springMotionY.start();
                    // a short touch without dragging counts as a tap
                    SpringRelativeLayout layout = FloatingScoreService.this.bubbleRoot;
                    // A release counts as a tap if there was no move and it came within 500 ms.
                    // Otherwise it still counts when the card is within 4 px of its start on both
                    // axes, the press lasted under 400 ms and both velocities are under 25 px/s.
                    if (layout.moved || now - layout.downTime >= 500L) {
                        if (Math.abs(layout.initialX - FloatingScoreService.this.bubbleParams.x) >= 4) {
                            return false;
                        }
                        if (Math.abs(FloatingScoreService.this.bubbleRoot.initialY - FloatingScoreService.this.bubbleParams.y) >= 4 || now - FloatingScoreService.this.bubbleRoot.downTime >= 400L
                                || !(Math.abs(xVelocity) < 25.0f) || !(Math.abs(yVelocity) < 25.0f)) {
                            return false;
                        }
                    }
                    if (FloatingScoreService.this.matchDetails != null) {
                        try {
                            Integer.parseInt(FloatingScoreService.this.matchDetails.seriesType);
                        } catch (Exception ignored) {
                        }
                        // The extras give the match screen the key, type and format ids, both
                        // names, logos, title, status, series data and the new-data flag. Both ids
                        // are parsed as integers here.
                        Intent intent = new Intent(FloatingScoreService.this, NewLiveMatchActivity.class).putExtra("key", FloatingScoreService.this.key)
                                .putExtra("type", Integer.parseInt(FloatingScoreService.this.matchDetails.seriesType))
                                .putExtra("format_type_id", Integer.parseInt(FloatingScoreService.this.matchDetails.timestamp))
                                .putExtra("team1", FloatingScoreService.this.matchDetails.team1Logo).putExtra("team2", FloatingScoreService.this.matchDetails.team2Logo)
                                .putExtra("team1_full", FloatingScoreService.this.matchDetails.overText).putExtra("team2_full", FloatingScoreService.this.matchDetails.winnerText)
                                .putExtra("flag1", FloatingScoreService.this.flag1Url).putExtra("flag2", FloatingScoreService.this.flag2Url)
                                .putExtra("title", FloatingScoreService.this.title).putExtra("status", FloatingScoreService.this.matchDetails.getMatchStatus())
                                .putExtra("seriesName", FloatingScoreService.this.seriesName).putExtra("matchDay", FloatingScoreService.this.matchDay)
                                .putExtra("t1f", FloatingScoreService.this.matchDetails.format).putExtra("t2f", FloatingScoreService.this.matchDetails.extraInfo)
                                .putExtra("isNewAvailable", FloatingScoreService.this.isNewAvailable);
                        String matchTime = FloatingScoreService.this.matchDetails.matchTime;
                        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an
                        // activity from a service context. 536870912 is FLAG_ACTIVITY_SINGLE_TOP,
                        // which reuses the match screen if it is already on top.
                        FloatingScoreService.this.startActivity(intent.putExtra("time", matchTime == null ? "" : matchTime).addFlags(268435456).addFlags(536870912));
                    }
                    return false;
                }
                // Action 2 is ACTION_MOVE. The new position is the starting position plus the
                // finger's raw delta: down at raw 500 with x = 300 and now at 620 gives x = 420.
                // The result is clamped to [0, screen size].
                case 2: {
                    if (FloatingScoreService.this.velocityTracker != null) {
                        FloatingScoreService.this.velocityTracker.addMovement(motionEvent);
                    }
                    FloatingScoreService.this.bubbleRoot.moved = true;
                    FloatingScoreService.this.bubbleParams.x = (int) Math.min((float) FloatingScoreService.this.screenSize.x, Math.max(0.0f, motionEvent.getRawX() + (float) FloatingScoreService.this.bubbleRoot.initialX - FloatingScoreService.this.bubbleRoot.downRawX));
                    FloatingScoreService.this.bubbleParams.y = (int) Math.min((float) FloatingScoreService.this.screenSize.y, Math.max(0.0f, motionEvent.getRawY() + (float) FloatingScoreService.this.bubbleRoot.initialY - FloatingScoreService.this.bubbleRoot.downRawY));
                    // Dragging only recolours the card and vibrates; the card is removed on
                    // release, not while it is being dragged.
                    FloatingScoreService.updateBubbleState(FloatingScoreService.this, true);
                    return false;
                }
            }
            return false;
        }

        public final class HideCloseListener
                implements Animation.AnimationListener {
            @Override
            public final void onAnimationRepeat(Animation animation) {
            }

            @Override
            public final void onAnimationStart(Animation animation) {
            }

            @Override
            public final void onAnimationEnd(Animation animation) {
                // Hides the close window once its button has finished animating out.
                FloatingScoreService.this.closeView.setVisibility(View.GONE);
            }
        }

        public final class RestoreAlphaRunnable
                implements Runnable {
            @Override
            public final void run() {
                // Brings the close window back to full opacity after the 6 ms hide set on release.
                FloatingScoreService.this.closeView.setAlpha(1.0f);
            }
        }

        /**
         * Lets SpringAnimation move the overlay window: it reads and writes bubbleParams.x instead
         * of a view property. Values are truncated to whole pixels.
         */
        public final class XProperty
                extends FloatPropertyCompat<SpringRelativeLayout> {
            public XProperty() {
                super("x");
            }

            @Override
            public final float getValue(SpringRelativeLayout springRelativeLayout) {
                return FloatingScoreService.this.bubbleParams.x;
            }

            @Override
            public final void setValue(SpringRelativeLayout springRelativeLayout, float value) {
                // Every spring frame pushes the layout and re-runs the close-target hit test.
                FloatingScoreService.this.bubbleParams.x = (int) value;
                FloatingScoreService.updateBubbleState(FloatingScoreService.this, false);
            }
        }

        /**
         * Same adapter as XProperty, for the vertical position in bubbleParams.y.
         */
        public final class YProperty
                extends FloatPropertyCompat<SpringRelativeLayout> {
            public YProperty() {
                super("y");
            }

            @Override
            public final float getValue(SpringRelativeLayout springRelativeLayout) {
                return FloatingScoreService.this.bubbleParams.y;
            }

            @Override
            public final void setValue(SpringRelativeLayout springRelativeLayout, float value) {
                // As on the horizontal axis, each frame updates the layout and re-checks the close
                // target.
                FloatingScoreService.this.bubbleParams.y = (int) value;
                FloatingScoreService.updateBubbleState(FloatingScoreService.this, false);
            }
        }
    }

    /**
     * Hit-tests the card against the close target in screen coordinates, updates colour, vibration
     * and dismissal, and then pushes bubbleParams to the window. isDragging selects between drag
     * feedback and release handling.
     */
    public static void updateBubbleState(FloatingScoreService service, boolean isDragging) {
        int[] bubbleLocation = new int[2];
        int[] closeLocation = new int[2];
        service.bubbleView.getLocationOnScreen(bubbleLocation);
        service.closeView.getLocationOnScreen(closeLocation);
        int closeSize = service.closeButton.getCustomSize();
        double elevation = service.bubbleCard.getMaxCardElevation();
        double radius = service.bubbleCard.getRadius();
        // extra padding the card adds around rounded corners
        double cornerPadding = (1.0 - Math.cos(Math.toRadians(45.0))) * radius;
        Rect bubbleRect = new Rect(bubbleLocation[0], bubbleLocation[1], bubbleLocation[0] + service.bubbleView.getMeasuredWidth(), bubbleLocation[1] + service.bubbleView.getMeasuredHeight());
        Rect closeRect = new Rect(closeLocation[0], closeLocation[1], closeLocation[0] + service.closeView.getMeasuredWidth(), closeLocation[1] + service.closeView.getMeasuredHeight());
        int closeCenterX = (closeRect.left + closeRect.right) / 2;
        int halfCloseSize = closeSize / 2;
        // The close rectangle is reduced to a square of the button's size around its centre, so
        // the window's empty margins do not count as a hit.
        closeRect.left = closeCenterX - halfCloseSize;
        closeRect.right = closeCenterX + halfCloseSize;
        int closeCenterY = (closeRect.top + closeRect.bottom) / 2;
        closeRect.top = closeCenterY - halfCloseSize;
        closeRect.bottom = closeCenterY + halfCloseSize;
        int bubbleCenterX = (bubbleRect.left + bubbleRect.right) / 2;
        // The card rectangle is narrowed by elevation plus corner padding so shadow and corners do
        // not count. A 400 px card with elevation 8 and radius 24 loses 15 px, giving halfWidth
        // 192. A height of 200 loses 19 px, giving halfHeight 90.
        int halfWidth = (service.bubbleView.getWidth() - (int) (elevation + cornerPadding)) / 2;
        bubbleRect.left = bubbleCenterX - halfWidth;
        bubbleRect.right = bubbleCenterX + halfWidth;
        int bubbleCenterY = (bubbleRect.top + bubbleRect.bottom) / 2;
        int halfHeight = (service.bubbleView.getHeight() - (int) (elevation * 1.5 + cornerPadding)) / 2;
        bubbleRect.top = bubbleCenterY - halfHeight;
        bubbleRect.bottom = bubbleCenterY + halfHeight;
        boolean overClose = bubbleRect.intersect(closeRect);
        if (!isDragging) {
            // When released over the target the card turns the delete colour and removeBubble
            // starts its shrink; otherwise the card turns white again.
            if (overClose) {
                service.bubbleCard.setCardBackgroundColor(service.getResources().getColor(R.color.card_delete));
                service.removeBubble();
            } else {
                service.bubbleCard.setCardBackgroundColor(service.getResources().getColor(R.color.white));
            }
        } else if (overClose) {
            service.bubbleCard.setCardBackgroundColor(service.getResources().getColor(R.color.card_delete));
            Vibrator vibrator = (Vibrator) service.getSystemService("vibrator");
            SpringRelativeLayout layout = service.bubbleRoot;
            // Vibrates once for 60 ms on each entry into the zone. Leaving the zone re-arms the
            // flag, and so does the next touch down.
            if (layout.vibrateOnEnter) {
                layout.vibrateOnEnter = false;
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationEffect.createOneShot(60L, -1));
                } else {
                    vibrator.vibrate(60L);
                }
            }
        } else {
            service.bubbleRoot.vibrateOnEnter = true;
            service.bubbleCard.setCardBackgroundColor(service.getResources().getColor(R.color.white));
        }
        try {
            // Exceptions from pushing the layout are ignored, such as one from a card window that
            // has already been removed.
            service.windowManager.updateViewLayout(service.bubbleView, service.bubbleParams);
        } catch (Exception ignored) {
        }
    }

}
