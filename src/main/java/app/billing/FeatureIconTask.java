package app.billing;

import android.widget.RemoteViews;

import com.norsavex.livescore.R;

import d0.ImageOptions;

import yc.ImageLoader;

public final class FeatureIconTask implements Runnable{

    public final ImageOptions options;
    public final RemoteViews views;
    public final Integer placeholderId;
    public final String iconUrl;
    public final String featureUrl;


    public FeatureIconTask(
            String url,
            RemoteViews views,
            Integer placeholderId,
            ImageOptions options,
            String featureUrl
    ) {
        this.iconUrl = url;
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
