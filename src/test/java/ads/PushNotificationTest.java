/*
 * Robolectric tests of NotificationReceiver. Each test builds an FCM data message with fixed
 * fields, varying only long_desc and app_url, and delivers it to a freshly created receiver. It
 * then counts the notifications posted and inspects the intent each one would open. long_desc
 * "inner" opens the app. "promo" opens the Play Store page of the app in app_url, unless that app
 * is this one, in which case nothing is posted.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.norsavex.livescore.blastads.NotificationReceiver;
import com.norsavex.livescore.home.ActivityMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

/** The FCM data messages: an in-app notice, a promotion of an app not installed, and one of an installed app. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * A package name is appended to this prefix to make the app_url the receiver checks.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=";

    /**
     * Pending main-looper tasks are run before reading the notifications, so anything the receiver
     * queued there is counted.
     */
    static List<Notification> receive(String longDesc, String appUrl) {
        Bundle data = new Bundle();
        data.putString("icon", "https://images.invalid/icon.png");
        data.putString("title", "Match day");
        data.putString("short_desc", "The final starts at 7 PM");
        data.putString("long_desc", longDesc);
        data.putString("feature", "https://images.invalid/feature.png");
        data.putString("app_url", appUrl);
        data.putString("from", "sender");
        NotificationReceiver receiver = Robolectric.buildService(NotificationReceiver.class).create().get();
        receiver.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getAllNotifications();
    }

    static Intent target(Notification notification) {
        // The saved intent is what a tap on the notification would launch.
        ShadowPendingIntent pending = Shadows.shadowOf(notification.contentIntent);
        return pending.getSavedIntent();
    }

    @Test
    public void anInnerMessageOpensTheApp() {
        List<Notification> posted = receive("inner", STORE + "com.example.other");

        assertEquals(1, posted.size());
        // The channel id equals the message title, "Match day".
        assertEquals("Match day", posted.get(0).getChannelId());
        assertNotNull(posted.get(0).contentView);
        assertEquals(ActivityMain.class.getName(), target(posted.get(0)).getComponent().getClassName());
    }

    @Test
    public void aPromotionOfAnAppNotInstalledOpensItsStorePage() {
        List<Notification> posted = receive("promo", STORE + "com.example.other");

        assertEquals(1, posted.size());
        Intent intent = target(posted.get(0));
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE + "com.example.other", intent.getDataString());
    }

    @Test
    public void aMessageWithoutALongDescriptionIsStillPosted() {
        // A null long_desc still posts exactly one notification. What that notification opens is
        // not checked.
        List<Notification> posted = receive(null, STORE + "com.example.other");

        assertEquals(1, posted.size());
    }

    @Test
    public void aPromotionOfAnInstalledAppPostsNothing() {
        // The test application's own package counts as installed, so a promotion of it is dropped.
        List<Notification> posted = receive("promo", STORE + RuntimeEnvironment.getApplication().getPackageName());

        assertEquals(0, posted.size());
    }
}
