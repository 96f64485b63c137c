/*
 * Robolectric tests of FloatingScoreService. Each test feeds the canned DATA and two teams, grants
 * the overlay permission, and starts the service for one match key. It then checks the texts in
 * the floating bubble, the notification posted under id 1338, dragging the bubble past the screen
 * edge, a tap that opens the match screen, the service stopping itself for a match without data,
 * and the permission activity shown when overlays are not granted. The service controller lives in
 * a static field so that the @After method can destroy the last service started.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norsavex.livescore.FloatingScoreService;
import com.norsavex.livescore.MyApplication;
import com.norsavex.livescore.PopupPermissionActivity;
import com.norsavex.livescore.R;
import com.norsavex.livescore.Start;
import com.norsavex.livescore.live.NewLiveMatchActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** The floating score bubble of a pinned match, with the overlay permission granted. */
@RunWith(RobolectricTestRunner.class)
public class FloatingScoreTest {

    /** The service reads the match under its root path, the hidden text "1ZmxvYXRpbmc=" kept as it is. */
    static final String DATA = "{\"realtime\": {\"1ZmxvYXRpbmc=\": {"
            + "\"M1\": {\"a\": \"\", \"b\": \"T1\", \"c\": \"T2\", \"d\": \"1\", \"f\": \"\", \"j\": \"120-3(90)\","
            + "        \"n\": \"1\", \"p\": \"120\", \"cb\": \"Wicket\"},"
            + "\"M2\": {\"b\": \"T1\", \"c\": \"T2\"},"
            // A live Test (code 7) in its first innings; in its fourth after the follow-on (NL 300 and 80-2 against 250 and 150);
            // a T20 chase, SH batting.
            + "\"M3\": {\"b\": \"T1\", \"c\": \"T2\", \"d\": \"1\", \"j\": \"120-3(180)\", \"n\": \"7\", \"cb\": \"Wicket\"},"
            + "\"M4\": {\"b\": \"T1\", \"c\": \"T2\", \"d\": \"5\", \"j\": \"300-10(600)\", \"k\": \"250-10(500)\","
            + "        \"l\": \"150-10(300)\", \"m\": \"80-2(120)\", \"n\": \"7\"},"
            + "\"M5\": {\"b\": \"T1\", \"c\": \"T2\", \"d\": \"2\", \"j\": \"160-5(120)\", \"k\": \"145-3(92)\", \"n\": \"1\", \"p\": \"120\"}}},"
            + "\"firestore\": {}, \"names\": {}}";

    /**
     * Holds the service built by the latest start call. A test that starts several services
     * destroys each earlier one itself before starting the next.
     */
    static ServiceController<FloatingScoreService> controller;

    @After
    public void stop() {
        // Ends the service's screen-state timer with the test.
        if (controller != null) controller.destroy();
        controller = null;
    }

    /**
     * The teams entry maps T1 and T2 to the short names NL and SH that the bubble and the
     * notification show. create() only runs onCreate, so onStartCommand is called by hand to hand
     * the key and other extras to the service. The method then settles for 1500 ms before
     * returning the service.
     */
    static FloatingScoreService start(String key) throws Exception {
        Start.useData(DATA);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.store("teams", new JSONObject("{\"T1\": {\"name\": \"Northern Lions\", \"shortName\": \"NL\", \"flag\": \"nl\"},"
                + "\"T2\": {\"name\": \"Southern Hawks\", \"shortName\": \"SH\", \"flag\": \"sh\"}}"));
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(app, FloatingScoreService.class).putExtra("key", key).putExtra("title", "Final")
                .putExtra("seriesName", "Cup").putExtra("matchDay", "Day 1").putExtra("isNewAvailable", true);
        controller = Robolectric.buildService(FloatingScoreService.class, intent).create();
        controller.get().onStartCommand(intent, 0, 1);
        Start.settle(1500);
        return controller.get();
    }

    /**
     * Assumes the id names a TextView inside the bubble. Any other view type fails the cast.
     */
    static String text(FloatingScoreService service, int id) {
        return ((TextView) service.bubbleView.findViewById(id)).getText().toString();
    }

    @Test
    public void thePinnedMatchShowsInTheBubbleAndTheNotification() throws Exception {
        FloatingScoreService service = start("M1");

        // M1 has j = "120-3(90)": 90 balls make 15 overs, so the overs read "15.0" and the run
        // rate is 120 / 15 = 8.00. The cb value "Wicket" shows as "W".
        assertEquals("120-3", text(service, R.id.floating_score));
        assertEquals("15.0", text(service, R.id.floating_overs));
        assertEquals("CRR: 8.00", text(service, R.id.floating_crr));
        assertEquals("NL vs SH", text(service, R.id.floating_vs));
        assertEquals("W", text(service, R.id.floating_current));
        assertEquals(View.VISIBLE, service.bubbleView.findViewById(R.id.floating_current).getVisibility());
        assertEquals(View.VISIBLE, service.bubbleView.findViewById(R.id.floating_score).getVisibility());

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification(1338);
        assertNotNull(notification);
        assertEquals("Match pinned: NL vs SH", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Only the start is checked, because the notification text can continue after the score.
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("NL: 120-3 (15.0 Ovs)"));
    }

    @Test
    public void aTestShowsItsLastBallAndTheFourthInningsChaseAndTheNotificationNamesTheBattingSide() throws Exception {
        // M3 is a Test match in its first innings, and it still shows the last-ball view.
        assertEquals(View.VISIBLE, start("M3").bubbleView.findViewById(R.id.floating_current).getVisibility());
        controller.destroy();
        // For M4, NL have 300 + 80 = 380 and SH have 250 + 150 = 400, so NL need 400 - 380 + 1 =
        // 21 to win.
        assertEquals("NL need 21 runs", text(start("M4"), R.id.comment));
        controller.destroy();
        FloatingScoreService service = start("M5");
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        String shown = Shadows.shadowOf(manager).getNotification(1338).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // For M5, SH are chasing with k = "145-3(92)": 92 balls are 15 overs and 2 balls, giving
        // "15.2". The notification names the batting side, not team one. The actual text is the
        // assertion message.
        assertTrue(shown, shown.startsWith("SH: 145-3 (15.2 Ovs)"));
    }

    @Test
    public void aBubbleReleasedOffTheEdgeSpringsBackOnScreen() throws Exception {
        FloatingScoreService service = start("M1");
        View root = service.bubbleView.findViewById(R.id.floating_bubble_root);
        long now = SystemClock.uptimeMillis();
        // Press at x 10, drag to x 5000, far past any screen width, then release.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, 5000, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, 5000, 10, 0));
        // On release the bubble is first placed at the screen width itself. After settling it
        // springs back by its own width so the whole bubble is on screen.
        assertEquals(service.screenSize.x, service.bubbleParams.x);
        Start.settle(1500);
        assertEquals(service.screenSize.x - root.getWidth(), service.bubbleParams.x);
    }

    @Test
    public void aTapOnTheBubbleOpensTheMatch() throws Exception {
        FloatingScoreService service = start("M1");
        View root = service.bubbleView.findViewById(R.id.floating_bubble_root);
        long now = SystemClock.uptimeMillis();
        // A press and a release at the same point 50 ms apart counts as a tap, not a drag.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent opened = Shadows.shadowOf(service).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(NewLiveMatchActivity.class.getName(), opened.getComponent().getClassName());
        // The match key and the title from the service's start intent are passed on to the match
        // screen.
        assertEquals("M1", opened.getStringExtra("key"));
        assertEquals("Final", opened.getStringExtra("title"));
    }

    @Test
    public void aMatchWithoutInfoRemovesTheBubble() throws Exception {
        FloatingScoreService service = start("M2");
        // The extra settle gives the service time to find that M2 has no score fields and stop
        // itself.
        Start.settle(500);

        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void withoutTheGrantThePermissionScreenOpensTheOverlaySettings() {
        PopupPermissionActivity activity = Robolectric.buildActivity(PopupPermissionActivity.class).setup().get();

        // Continue asks for the overlay-permission settings screen for this package, with request
        // code 2084.
        activity.findViewById(R.id.continue_textview).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), request.intent.getDataString());
        assertEquals(2084, request.requestCode);

        activity.findViewById(R.id.not_now).performClick();
        // Not now closes the permission screen without asking anything.
        assertTrue(activity.isFinishing());
    }
}
