/*
 * Turns Firebase Cloud Messaging data messages into custom app-promotion notifications. The
 * payload must carry icon, title, short description, feature and app URL; the long description
 * defaults to empty. When the long description contains "inner", the notification opens
 * ActivityMain; otherwise it is shown only if the promoted package is missing or disabled, and
 * tapping it opens the app URL. In both cases the notification is posted first, then an icon task
 * is posted to the main thread with the same RemoteViews, builder, icon string and notification
 * ID.
 */
package com.norsavex.livescore.blastads;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.norsavex.livescore.R;
import com.norsavex.livescore.home.ActivityMain;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import app.billing.FeatureIconTask;
import app.billing.NotificationIconTask;

public class NotificationReceiver extends FirebaseMessagingService {

    /**
     * Keys read from the message's data map.
     */
    public String iconKey = "icon", titleKey = "title", shortDescKey = "short_desc", longDescKey = "long_desc", featureKey = "feature", appUrlKey = "app_url";

    @Override
    public final void onNewToken(String s) {
        Log.i("NotificationReceiver", "onNewToken: ");
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i("NotificationReceiver", "onMessageReceived: ");
        Map<String, String> data = remoteMessage.getData();
        // Notification-only messages have an empty data map and are ignored.
        if (!data.isEmpty()) {

            String icon = (String) data.getOrDefault(iconKey, null);
            String title = (String) data.getOrDefault(titleKey, null);
            String shortDesc = (String) data.getOrDefault(shortDescKey, null);
            String longDesc = (String) data.getOrDefault(longDescKey, "");
            String feature = (String) data.getOrDefault(featureKey, null);
            String appUrl = (String) data.getOrDefault(appUrlKey, null);
            // A random int serves as the notification ID, so each message posts a new notification
            // instead of replacing an earlier one, unless two IDs happen to collide.
            Integer icon_id = new Random().nextInt();

            // If any of these five keys is missing, the message is dropped without a notification
            // or log entry.
            if (icon == null || title == null || shortDesc == null || feature == null || appUrl == null) {
                return;
            }

            // Drops the first 46 characters of the app URL, leaving the package name
            String appPackage = appUrl.substring(46);

            // A URL shorter than 46 characters makes the substring call above throw
            // StringIndexOutOfBoundsException before this branch is reached.
            if(longDesc.contains("inner")) {

                Intent intent = new Intent(this, ActivityMain.class);
                // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 or
                // later; with request code 0 and the same intent, every "inner" notification
                // shares one PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification_app);
                view.setTextViewText(R.id.tv_title, title);
                view.setTextViewText(R.id.tv_short_desc, shortDesc);
                view.setViewVisibility(R.id.tv_long_desc, longDesc.isEmpty() ? View.VISIBLE : View.GONE);
                // The title doubles as the channel ID, so each distinct title gets its own
                // notification channel.
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, title);
                mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                mBuilder.setContentIntent(pendingIntent);
                mBuilder.setOngoing(false);
                mBuilder.setCustomContentView(view);
                mBuilder.setCustomBigContentView(view);
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8 and later a notification needs an existing channel; creating
                    // one whose ID already exists adds no duplicate.
                    mNotificationManager.createNotificationChannel(new NotificationChannel(title, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH));
                }
                // The notification is shown before the icon task runs, so it first appears with
                // the launcher icon and text only.
                mNotificationManager.notify(icon_id, mBuilder.build());
                Handler mainHandler = new Handler(this.getMainLooper());
                Runnable myRunnable = new NotificationIconTask(icon, view, icon_id, mBuilder, feature);
                mainHandler.post(myRunnable);

            } else {
                PackageManager _pm = getPackageManager();
                // An installed but disabled package counts as not installed, so the promotion is
                // still shown for it.
                Boolean app_installed = true;
                try {
                    ApplicationInfo applicationInfo = _pm.getApplicationInfo(appPackage, 0);
                    app_installed = applicationInfo.enabled;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                }
                // Installed and enabled packages get no notification at all.
                if (!app_installed) {
                    // ACTION_VIEW on the full app URL lets the system choose which installed app
                    // handles the link.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    RemoteViews view = new RemoteViews(getPackageName(), R.layout.notification_app);
                    view.setTextViewText(R.id.tv_title, title);
                    view.setTextViewText(R.id.tv_short_desc, shortDesc);
                    view.setViewVisibility(R.id.tv_long_desc, longDesc.isEmpty() ? View.VISIBLE : View.GONE);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, title);
                    mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    mBuilder.setContentIntent(pendingIntent);
                    mBuilder.setOngoing(false);
                    mBuilder.setCustomContentView(view);
                    mBuilder.setCustomBigContentView(view);
                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mNotificationManager.createNotificationChannel(new NotificationChannel(title, "Channel human readable title", NotificationManager.IMPORTANCE_HIGH));
                    }
                    mNotificationManager.notify(icon_id, mBuilder.build());
                    Handler mainHandler = new Handler(this.getMainLooper());
                    // Same arguments as the "inner" branch, but this branch hands them to
                    // FeatureIconTask instead of NotificationIconTask.
                    Runnable myRunnable = new FeatureIconTask(icon, view, icon_id, mBuilder, feature);
                    mainHandler.post(myRunnable);
                }
            }
        }
    }
}
