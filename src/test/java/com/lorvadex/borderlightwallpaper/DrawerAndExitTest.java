/*
 * Tests the home screen's navigation drawer items and the back-button path to the exit screen.
 * Each test reaches the home screen by starting LauncherActivity and taking the activity it
 * launches. select() opens the drawer without animation, fires a menu item as NavigationView
 * would, and draws frames until the drawer has closed. exitScreen() presses back, waits for the
 * delayed start of ExitActivity, checks its task flags, and waits for its list rows. The exit-list
 * test compares those rows with the application list fetched from a fixed local address, so a
 * server must answer there.
 */
package com.lorvadex.borderlightwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.lorvadex.borderlightwallpaper.ui.activity.ExitActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.FeedBackActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.LauncherActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.MainActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.PrivacyPolicyActivity;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class DrawerAndExitTest extends AppTestCase {

    @Test
    public void feedbackItemOpensFeedbackThatEmailsTheTextAndRefusesEmptyText() {
        FeedBackActivity feedback = next(select(home(), R.id.nav_feedback), FeedBackActivity.class);

        // With the text empty, the send button only shows a toast and starts nothing.
        feedback.findViewById(R.id.viewSendText).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.viewFeedbackEdit)).setText("Lovely borders");
        feedback.findViewById(R.id.viewSendText).performClick();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the mail intent is taken
        // out before it is checked.
        Intent email = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // The data is the mailto scheme followed by the address constant, and the same address
        // appears in EXTRA_EMAIL.
        assertEquals("mailto:" + StringUtilities.EMAIL, email.getDataString());
        assertArrayEquals(new String[]{StringUtilities.EMAIL}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Lovely borders", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyItemOpensPolicyScreen() {
        next(select(home(), R.id.nav_privacy_policy), PrivacyPolicyActivity.class);
    }

    @Test
    public void rateItemShowsRateDialogWhoseRateButtonOpensStorePage() {
        MainActivity home = select(home(), R.id.nav_rate);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog delivers clicks through its handler
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is built from the app's package name.
        assertEquals("market://details?id=com.lorvadex.borderlightwallpaper", store.getDataString());
    }

    @Test
    public void shareItemStartsChooserWithShareText() {
        MainActivity home = select(home(), R.id.nav_share_app);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent sits inside the chooser, under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(StringUtilities.SHARE_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesOpenDrawerAndStaysHome() {
        MainActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.viewDrawerLayout);
        // Opening without animation means the drawer is open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        home.onBackPressed();
        waitUntilDrawerClosed(home);
        // With the drawer open, back only closes it: no activity starts and the home screen does
        // not finish.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
    }

    @Test
    public void backOpensExitScreenListingServerApplicationsWhoseInstallOpensTheirLink() throws Exception {
        ExitActivity exit = exitScreen(home());
        // The title text of each row is read in list order, so names.get(0) is the first row's
        // title.
        List<String> names = texts(exit.findViewById(R.id.viewApplicationListView), R.id.viewTitleText);
        Map<String, String> links = serverApplications();
        // The two checks together match the rows to the server's list by count and by name.
        assertEquals(links.size(), names.size());
        assertTrue(links.keySet().containsAll(names));

        exit.findViewById(R.id.viewInstallText).performClick(); // the first row's
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The first row's install button opens the link the server gives for that row's name.
        assertEquals(links.get(names.get(0)), store.getDataString());
    }

    @Test
    public void exitScreenStayReturnsHomeAndExitClosesApp() {
        ExitActivity exit = exitScreen(home());
        exit.findViewById(R.id.viewStayText).performClick();
        assertTrue(exit.isFinishing());
        MainActivity home = next(exit, MainActivity.class);

        // The home screen that Stay started is used to reach the exit screen a second time.
        ExitActivity again = exitScreen(home);
        again.findViewById(R.id.viewExitText).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Sets up the launcher and takes the MainActivity it starts, so the tests begin from the same
     * screen as the app.
     */
    private static MainActivity home() {
        return next(Robolectric.buildActivity(LauncherActivity.class).setup().get(), MainActivity.class);
    }

    /** Opens the drawer and picks an item the way NavigationView does; every item closes the drawer. */
    private static MainActivity select(MainActivity home, int item) {
        DrawerLayout drawer = home.findViewById(R.id.viewDrawerLayout);
        drawer.openDrawer(GravityCompat.START, false);
        NavigationView navigation = home.findViewById(R.id.viewNavigationLayout);
        // performIdentifierAction returns true only when the menu handled the item.
        assertTrue(navigation.getMenu().performIdentifierAction(item, 0));
        waitUntilDrawerClosed(home);
        return home;
    }

    /** Draws frames while the drawer slides shut: the legacy graphics mode draws none of its own. */
    private static void waitUntilDrawerClosed(MainActivity home) {
        DrawerLayout drawer = home.findViewById(R.id.viewDrawerLayout);
        // The bitmap is 1 x 1 and its pixels are never read. Drawing into it only drives the
        // drawer's slide.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        waitUntil(() -> {
            home.getWindow().getDecorView().draw(frame);
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    /** Back on the home screen: the interstitial shows, then the exit screen opens in a new task. */
    private static ExitActivity exitScreen(MainActivity home) {
        home.onBackPressed();
        // Back does not start the exit screen at once; the start request only appears later.
        assertNull(shadowOf(home).getNextStartedActivity());
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The flags are masked, so other flags may be set, but both NEW_TASK and CLEAR_TASK must
        // be present.
        assertEquals(flags, shadowOf(home).peekNextStartedActivity().getFlags() & flags);
        ExitActivity exit = next(home, ExitActivity.class);
        // The screen's rows load after it starts, so the method returns only once at least one
        // title is shown.
        waitUntil(() -> !texts(exit.findViewById(R.id.viewApplicationListView), R.id.viewTitleText).isEmpty());
        return exit;
    }

    /**
     * Fetches the server's application list as a map from name to link. If a name appears twice,
     * the later link wins.
     */
    private static Map<String, String> serverApplications() throws Exception {
        try (Scanner scanner = new Scanner(new URL("http://127.0.0.1:8087/api/application/all").openStream(), "UTF-8")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body. The body's "api" field holds the array.
            JSONArray array = new JSONObject(scanner.useDelimiter("\\A").next()).getJSONArray("api");
            Map<String, String> links = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                links.put(array.getJSONObject(i).getString("name"), array.getJSONObject(i).getString("link"));
            }
            return links;
        }
    }
}
