/*
 * Fills the icon and feature image views of a notification's RemoteViews from two URLs with
 * Picasso. It holds the URLs, views, builder and id until run, then starts both loads; each result
 * reposts a notification built from the builder at that moment.
 */
package app.billing;

import android.widget.RemoteViews;

import com.norsavex.livescore.R;

import androidx.core.app.NotificationCompat;

import com.squareup.picasso.Picasso;

public final class NotificationIconTask implements Runnable {

    public final String iconUrl;
    public final String featureUrl;
    public final RemoteViews views;
    public final NotificationCompat.Builder options;
    public final Integer placeholderId;

    public NotificationIconTask(
            String iconUrl,
            RemoteViews views,
            Integer placeholderId,
            NotificationCompat.Builder options,
            String featureUrl
    ) {
        this.iconUrl = iconUrl;
        this.views = views;
        this.placeholderId = placeholderId;
        this.options = options;
        this.featureUrl = featureUrl;
    }

    @Override
    public final void run() {
        // The third argument is the notification id Picasso reposts under, taken here from
        // placeholderId.
        Picasso.get()
                .load(iconUrl)
                .into(views, R.id.iv_icon, placeholderId, options.build());
        // Both loads target the same RemoteViews, so whichever finishes later posts the
        // notification with both images set.
        Picasso.get()
                .load(featureUrl)
                .into(views, R.id.iv_feature, placeholderId, options.build());
    }

}
