package com.norsavex.livescore;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import app.billing.BillingManager;

import series.SeriesSelection;
import tasks.DataCallback;

/**
 * The application: keeps the settings and a cache of the team, player, series, venue, umpire and
 * extra names that the screens show. A name that is not cached yet reads as "NA"; the fetchers ask
 * the names service for the missing ids, cache what comes back and hand the ids still unknown to
 * the callback.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, and null until then.
     */
    public static MyApplication instance;
    public String activeMatchKey = "";
    public String pinnedMatchKey = "";
    public String floatingMatchKey = "";
    public String tokenKey;
    public String selectedSeriesId = "";
    public String selectedSeriesKey = "";
    public FloatingListener floatingListener;
    public FloatingScoreUpdater floatingScoreUpdater;
    /** The series dashboard's live match pager. */
    public model.LivePagerAdapter liveMatchesAdapter;
    /**
     * Maps a kind ("teams", "players", ...) to an id and then to that id's entry object. store
     * fills it and name reads it.
     */
    public final HashMap<String, HashMap<String, JSONObject>> names = new HashMap<>();

    public interface FloatingListener {
        void onFloatingClosed();
    }

    public interface FloatingScoreUpdater {
        void update();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Set up by hand only when no default app exists yet, since a second default app would
        // throw.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.firebase_application_id))
                    .setApiKey(getString(R.string.firebase_api_key))
                    .setProjectId(getString(R.string.firebase_project_id))
                    .build());
        }
        // Must run before any SimpleDraweeView is inflated.
        Fresco.initialize(this);
        // Library manifests are not merged here: what Picasso's provider does at start is done here.
        new PicassoProvider().attachInfo(this, null);
        tokenKey = getString(R.string.token_key);
        // Restores the premium flag and the purchases the store still holds.
        new BillingManager(this);
    }

    public SharedPreferences getAppPreferences() {
        // This one file holds the names cache of every kind.
        return getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /** Restores the names cached by earlier runs. */
    public void initAppData() {
        // These kinds must match the ones fetch and store use, because the preference key is
        // "names_" plus the kind.
        for (String kind : new String[]{"teams", "players", "series", "venues", "umpires", "extras"}) {
            try {
                // With nothing saved this reads "{}", so a first run writes an empty cache for
                // each kind. A corrupt entry is skipped and that kind stays empty.
                JSONObject saved = new JSONObject(getAppPreferences().getString("names_" + kind, "{}"));
                store(kind, saved);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Restores the selected series. */
    public void initAppSettings() {
        // Both default to empty when nothing was saved.
        selectedSeriesId = getAppPreferences().getString("selected_series_id", "");
        selectedSeriesKey = getAppPreferences().getString("selected_series_key", "");
    }

    /** Makes the saved series the selected one, which opens its dashboard. */
    public void selectSeries(String key) {
        // Only the key changes, and only in memory. selectedSeriesId and the saved preferences
        // stay as they were.
        selectedSeriesKey = key;
        SeriesSelection.getInstance().selectedIndex.setValue(0);
    }

    public String getSelectedSeriesId() {
        return selectedSeriesId;
    }

    public String getSelectedSeriesKey() {
        return selectedSeriesKey;
    }

    /** Nothing here reads the time of the last ad, so it is not kept. */
    public void setLastAdTime(long time) {
    }

    /** The value of the "authorization" header of the app's requests. */
    public String getAuthToken() {
        // Read from resources on every call.
        return getString(R.string.auth_token);
    }

    public String getPinnedMatchId() {
        return pinnedMatchKey;
    }

    public String getStartColor() {
        return getString(R.string.theme_color_start);
    }

    public String getEndColor() {
        return getString(R.string.theme_color_end);
    }

    public String getTeamName(String key) {
        return name("teams", key, "name", "NA");
    }

    public String getTeamShortName(String key) {
        return name("teams", key, "shortName", "NA");
    }

    public String getTeamFlag(String key) {
        return name("teams", key, "flag", "NA");
    }

    /**
     * A team that is not cached gets this green, and white text below.
     */
    public String getTeamColor(String key) {
        return name("teams", key, "color", "#00A651");
    }

    public String getTeamTextColor(String key) {
        return name("teams", key, "textColor", "#FFFFFF");
    }

    public String getPlayerName(String key) {
        return name("players", key, "name", "NA");
    }

    public String getPlayerImage(String key) {
        return name("players", key, "image", "NA");
    }

    public String getSeriesName(String key) {
        return name("series", key, "name", "NA");
    }

    public String getSeriesShortName(String key) {
        return name("series", key, "shortName", "NA");
    }

    public String getVenueName(String key) {
        return name("venues", key, "name", "NA");
    }

    public String getUmpireName(String key) {
        return name("umpires", key, "name", "NA");
    }

    public String getExtraName(String key) {
        return name("extras", key, "name", "NA");
    }

    public void fetchTeams(RequestQueue queue, HashSet<String> ids, DataCallback callback) {
        fetch("teams", queue, ids, callback);
    }

    public void fetchPlayers(RequestQueue queue, HashSet<String> ids, DataCallback callback) {
        fetch("players", queue, ids, callback);
    }

    public void fetchVenues(RequestQueue queue, HashSet<String> ids, DataCallback callback) {
        fetch("venues", queue, ids, callback);
    }

    public void fetchUmpires(RequestQueue queue, HashSet<String> ids, DataCallback callback) {
        fetch("umpires", queue, ids, callback);
    }

    public void fetchSeries(RequestQueue queue, HashSet<String> ids, boolean fullDetails, DataCallback callback) {
        // fullDetails is not used. Series are fetched like every other kind.
        fetch("series", queue, ids, callback);
    }

    public void fetchExtras(RequestQueue queue, HashSet<String> ids, boolean fullDetails, DataCallback callback) {
        // fullDetails is not used here either.
        fetch("extras", queue, ids, callback);
    }

    /**
     * Never returns null. A missing kind, a null key, a missing entry or an empty field all give
     * unknown.
     */
    public final String name(String kind, String key, String field, String unknown) {
        HashMap<String, JSONObject> cache = names.get(kind);
        JSONObject entry = cache == null || key == null ? null : cache.get(key);
        String value = entry == null ? "" : entry.optString(field, "");
        return TextUtils.isEmpty(value) ? unknown : value;
    }

    /**
     * Merges into the cache. A value that is not an object is skipped, a known id is replaced and
     * the other ids are kept.
     */
    public final void store(String kind, JSONObject found) {
        HashMap<String, JSONObject> cache = names.get(kind);
        if (cache == null) {
            cache = new HashMap<>();
            names.put(kind, cache);
        }
        Iterator<String> keys = found.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject entry = found.optJSONObject(key);
            if (entry != null) cache.put(key, entry);
        }
        // The whole kind is written again on every store, so the saved text grows with each new
        // id.
        JSONObject saved = new JSONObject();
        try {
            for (String key : cache.keySet()) saved.put(key, cache.get(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // apply writes in the background, so the last merge can be lost if the process dies right
        // away.
        getAppPreferences().edit().putString("names_" + kind, saved.toString()).apply();
    }

    /** Asks the names service for the given ids of one kind: GET {base}/{kind}?ids=a,b,c answers {id: {...}}. */
    public final void fetch(final String kind, RequestQueue queue, final HashSet<String> ids, final DataCallback callback) {
        // The ids are joined with commas and then encoded whole, so each comma is sent as %2C. The
        // HashSet gives no fixed order, and an empty set sends "ids=".
        String url = getNamesServiceUrl() + "/" + kind + "?ids=" + android.net.Uri.encode(TextUtils.join(",", ids));
        // On an error the callback gets onFailure and nothing is stored.
        queue.add(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // Stored before the callback runs, so the callback can already read the new names
            // through the getters.
            store(kind, response);
            HashSet<String> missing = new HashSet<>();
            for (String id : ids) {
                // An id present in the answer is not reported as missing, even when its value was
                // not an object and so was not stored.
                if (!response.has(id)) missing.add(id);
            }
            callback.onSuccess(missing);
        }, error -> callback.onFailure(error)));
    }

    /** The names service's base address: the system property livescore.names, else the string setting. */
    public final String getNamesServiceUrl() {
        // When the property is set, it overrides the resource for this process.
        return System.getProperty("livescore.names", getString(R.string.names_service_url));
    }
}
