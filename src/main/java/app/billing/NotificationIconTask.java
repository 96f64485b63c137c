package app.billing;

import android.widget.RemoteViews;

import com.norsavex.livescore.R;

import d0.ImageOptions;

import yc.ImageLoader;

public final class NotificationIconTask implements Runnable {

    public final String iconUrl;
    public final String featureUrl;
    public final RemoteViews views;
    public final ImageOptions options;
    public final Integer placeholderId;

    public NotificationIconTask(
            String iconUrl,
            RemoteViews views,
            Integer placeholderId,
            ImageOptions options,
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
        ImageLoader.d()
                .e(iconUrl)
                .b(views, R.id.iv_icon, placeholderId, options.a());
        ImageLoader.d()
                .e(featureUrl)
                .b(views, R.id.iv_feature, placeholderId, options.a());
    }

}
