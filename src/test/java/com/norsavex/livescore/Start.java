package com.norsavex.livescore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import local.NamesServer;

/**
 * The start: launches the manifest's launcher activity on the data file that the system property
 * livescore.data names (with the names service on this machine answering from the same file), runs
 * the main looper a few seconds, prints the texts the screen shows and saves a screenshot under
 * target/. Run it with: mvn -q test -Dtest=Start -Dlivescore.data=data/example.json
 * The tests use its steps to start the app the same way on data they make.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Start {

    /**
     * One names server at a time. It is static so that the next useData can stop the previous one.
     */
    static NamesServer names;

    @Test
    public void start() throws Exception {
        // Needs -Dlivescore.data. Without it, new File(null) throws NullPointerException.
        useData(new File(System.getProperty("livescore.data")));
        Activity activity = launch();
        settle(4000);
        System.out.println("== The screen of " + activity.getClass().getSimpleName() + " ==");
        System.out.println(texts(activity));
        File shot = new File("target/start.png");
        screenshot(activity, shot);
        System.out.println("== Screenshot: " + shot.getAbsolutePath());
    }

    /** Points the database stand-ins and the names service at this data file. */
    public static void useData(File file) throws Exception {
        System.setProperty("livescore.data", file.getAbsolutePath());
        // Stopping first keeps only one names server running across tests.
        if (names != null) names.stop();
        // The url is read back from the started server and published as livescore.names.
        names = NamesServer.start(file.getAbsolutePath(), 0);
        System.setProperty("livescore.names", names.url());
    }

    /** Writes the given JSON to a new data file and uses it. */
    public static void useData(String json) throws Exception {
        File file = File.createTempFile("livescore", ".json");
        // The file is removed when the JVM exits, not when the test ends.
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        useData(file);
    }

    /** Launches the manifest's launcher activity as the system does. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line then
        // fails.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper for about this many milliseconds, letting network threads answer meanwhile. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each 50 ms looper slice alternates with a 50 ms real sleep, so background threads can
        // answer while main-looper tasks run. The wait can overrun by about one slice.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Runs whatever became due during the last slice.
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the shown text views of this activity's window, one a line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View view, StringBuilder out) {
        // A view that is not visible is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, unlike HomeScreenTest.texts.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Falls back to 1080 × 1920 when the decor view has not been laid out.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080, height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
