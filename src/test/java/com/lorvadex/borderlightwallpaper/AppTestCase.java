package com.lorvadex.borderlightwallpaper;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.BindException;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;

/**
 * Runs the app under Robolectric against the stand-in wallpaper server from stubs/server, on the
 * port that R.string.api_base_url names.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Runs once per test class; the port must match the one R.string.api_base_url names.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        try {
            // stubs/server/WallpaperServer.java, in the default package.
            Class.forName("WallpaperServer").getMethod("start", int.class).invoke(null, 8087);
        } catch (InvocationTargetException e) {
            // Reflection wraps whatever start throws. Only a bind failure, meaning the port is
            // taken, is let through.
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
            // Already running: started by an earlier test class, or by run-app.sh.
        }
    }

    /**
     * PreferenceUtilities, Glide and FileProvider keep what they built for an earlier test's
     * application (its preferences file, caches and folders).
     */
    @Before
    public void forgetProcessState() throws Exception {
        // Field names are looked up at runtime, so renaming either field fails every test here.
        // Nulling the singleton makes getInstance build one for this test's application.
        Field preferences = PreferenceUtilities.class.getDeclaredField("mPreferenceUtilities");
        preferences.setAccessible(true);
        preferences.set(null, null);
        Glide.tearDown();
        // Clearing this static map makes FileProvider read its paths again for the current
        // application.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs the main looper until the condition holds: Retrofit, Glide and downloads call back there. */
    public static void waitUntil(BooleanSupplier condition) {
        // 500 rounds of 20 ms give 10 s of looper time, and at least 10 s of real time, before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            // Advancing the clock also runs layout passes and delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets background threads such as network calls make progress;
                // idleFor only moves the looper's clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** The activity the given one started last, created and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent stops the check before getComponent is called.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        // Built from the same intent, so the new activity gets its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of the TextViews with the given id under a view, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /**
     * Depth-first with parents before children, which gives layout order.
     */
    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view instanceof android.widget.TextView) {
            found.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The titles the stand-in server answers for an ApiRest path. */
    public static List<String> serverTitles(String path) throws Exception {
        try (Scanner scanner = new Scanner(new URL("http://127.0.0.1:8087/api/" + path).openStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole body. An element without "title"
            // throws JSONException.
            JSONArray array = new JSONArray(scanner.useDelimiter("\\A").next());
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                titles.add(array.getJSONObject(i).getString("title"));
            }
            return titles;
        }
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
