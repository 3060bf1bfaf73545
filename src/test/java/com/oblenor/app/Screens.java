/*
 * Runs screens under Robolectric and holds the one CloudServer per JVM. launch starts the launcher
 * activity, and next watches a screen for the activity it starts and builds that one. show draws
 * each reached activity's decor view to a numbered PNG and prints its path. The shots counter is
 * static, so the numbers run on across the tests of a JVM. settle, until and next all move the
 * main looper's clock in small steps with short real sleeps between, so posted UI work and
 * background threads both progress.
 */
package com.oblenor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudServer;

/**
 * Runs the app's screens the way the system would under Robolectric: the launcher intent, then each
 * activity a screen starts, with the main looper's clock moving on and background work given time.
 * Every screen reached is printed and drawn to target/start/N-Name.png.
 */
public final class Screens {
    /** The server stand-in on the port res/raw/address.xml names, one per JVM. */
    static CloudServer server;
    /**
     * Counts the screens shown in this JVM and numbers the PNG files, 1 for the first.
     */
    private static int shots;

    private Screens() {
    }

    /**
     * synchronized so two threads can't both start a server on port 8080; a failed start leaves
     * the field null, so the next call tries again.
     */
    public static synchronized CloudServer server() throws IOException {
        if (server == null) {
            server = CloudServer.start(8080);
        }
        return server;
    }

    /** The texts of the view and of every text view under it, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A TextView's own text is taken and its insides are not searched. A layout holding a
        // label and a button yields both texts in child order, since a button is a TextView.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Starts the launcher activity the manifest names, as the home screen would. */
    static Activity launch(Class<? extends Activity> launcher) throws IOException {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent the home screen sends, so the activity
        // starts as it would on a device.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return show(Robolectric.buildActivity(launcher, intent).setup().get());
    }

    /** Lets the screen run for up to the given time; returns the activity it started, shown, or null. */
    static Activity next(Activity screen, Duration within) throws Exception {
        long end = System.currentTimeMillis() + within.toMillis();
        while (System.currentTimeMillis() < end) {
            // Each 200 ms of looper time is followed by 50 ms of real sleep;
            // getNextStartedActivity takes the intent off the queue, so each started activity is
            // seen once.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent started = Shadows.shadowOf(screen).getNextStartedActivity();
            // An intent without a component names no class to build, and is passed over.
            if (started != null && started.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls =
                        (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
                return show(Robolectric.buildActivity(cls, started).setup().get());
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Lays the list out on a 1080 x 5000 screen, so its rows are bound and drawn; answers it. */
    public static RecyclerView laidOut(RecyclerView list) {
        // EXACTLY specs force the full 1080 x 5000 size, whatever the list asks for.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    /** Idles the main looper while background work (network, database) finishes. */
    public static void settle(Duration time) throws InterruptedException {
        long end = System.currentTimeMillis() + time.toMillis();
        // Always runs the full time, even when nothing is pending.
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Idles the main looper until the condition holds or the time is up; answers the condition. */
    static boolean until(BooleanSupplier condition, Duration within) throws InterruptedException {
        long end = System.currentTimeMillis() + within.toMillis();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Checked once more, so the answer reflects the state after the last idle.
        return condition.getAsBoolean();
    }

    /** The fragment a navigation host (by its view id) currently shows, or null. */
    static Fragment shown(FragmentActivity activity, int navHostId) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(navHostId);
        // The primary navigation fragment of the host's child manager is the page the host
        // currently shows.
        return host == null ? null : host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static Activity show(Activity activity) throws IOException {
        // Runs pending main-looper work first, so the drawing shows the screen's current state.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Before the first layout the decor may measure 0; at least 1 x 1 keeps createBitmap from
        // refusing a zero size.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        // The third screen shown, a LoginActivity, becomes 3-LoginActivity.png.
        File png = new File(dir, (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + shots + ": " + activity.getClass().getName() + " -> " + png);
        return activity;
    }
}
