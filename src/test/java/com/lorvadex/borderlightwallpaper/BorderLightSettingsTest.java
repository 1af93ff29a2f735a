/*
 * Walks the settings chain under Robolectric. Each helper starts MainActivity and clicks through
 * the border, notch, background and text screens, waiting for each start before building the next
 * activity. The tests change colours, switches, seek bars, fonts and the background image, then
 * read the saved values back through PreferenceUtilities. Screens with a preview must start the
 * live-wallpaper chooser for EdgeWallpaperService.
 */
package com.lorvadex.borderlightwallpaper;

import static com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.lorvadex.borderlightwallpaper.service.EdgeWallpaperService;
import com.lorvadex.borderlightwallpaper.ui.activity.BackgroundSettingActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.BorderLightActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.MainActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.NotchSettingActivity;
import com.lorvadex.borderlightwallpaper.ui.activity.TextSettingActivity;
import com.lorvadex.borderlightwallpaper.utilities.ImageUtilities;
import com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The border-light settings as a user goes through them: the home screen's tile, then each
 * screen's next button (checked by reaching the screen after it).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BorderLightSettingsTest extends AppTestCase {

    private PreferenceUtilities prefs;

    @Before
    public void openPreferences() {
        prefs = PreferenceUtilities.getInstance().initPreference(app());
    }

    @Test
    public void borderScreenShowsPicksAndSavesColoursAndSizes() {
        // Saved before the screen opens, so swatch 2 must start yellow from preferences; the other
        // five are expected at the values in shown.
        prefs.saveBorderColor_2(TAG_COLOR_2, Color.YELLOW);
        BorderLightActivity screen = border();
        int[] swatches = {R.id.viewColorImage_1, R.id.viewColorImage_2, R.id.viewColorImage_3,
                R.id.viewColorImage_4, R.id.viewColorImage_5, R.id.viewColorImage_6};
        String[] keys = {TAG_COLOR_1, TAG_COLOR_2, TAG_COLOR_3, TAG_COLOR_4, TAG_COLOR_5, TAG_COLOR_6};
        int[] shown = {Color.RED, Color.YELLOW, Color.BLUE, Color.RED, Color.GREEN, Color.BLUE};
        // For each swatch, the picker opens on the colour shown and a new swatch is picked. OK
        // must then write that colour both to the preference key and to the swatch's background.
        for (int i = 0; i < 6; i++) {
            assertEquals(shown[i], colourOf(screen, swatches[i]));
            ColorPickerView picker = openPicker(screen, swatches[i]);
            assertEquals(shown[i], picker.getSelectedColor());
            // For i = 0 to 5 this picks swatches 1, 3, 5, 7, 9 and 11, a different one each pass.
            picker.getSwatch(2 * i + 1).performClick();  // hues 30, 90 ... 330: none of those shown
            click(AlertDialog.BUTTON_POSITIVE);
            assertEquals(picker.getSelectedColor(), prefs.getInt(keys[i]));
            assertEquals(picker.getSelectedColor(), colourOf(screen, swatches[i]));
        }
        // Cancel case: after swatch 0 is picked, the negative button must leave both the stored
        // TAG_COLOR_1 and the swatch background at the colour saved in the loop.
        int saved = prefs.getInt(TAG_COLOR_1);
        ColorPickerView picker = openPicker(screen, swatches[0]);
        assertEquals(saved, picker.getSelectedColor());
        picker.getSwatch(0).performClick();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(saved, prefs.getInt(TAG_COLOR_1));
        assertEquals(saved, colourOf(screen, swatches[0]));

        assertSeekBarsSave(screen, new int[]{R.id.viewBorderSpeedSeekBar, R.id.viewBorderSizeHomeSeekBar,
                        R.id.viewBorderSizeLockSeekBar, R.id.viewBorderTopRadiusSeekBar, R.id.viewBorderBottomRadiusSeekBar},
                TAG_BORDER_ANIMATION_SPEED, TAG_BORDER_SIZE_HOME, TAG_BORDER_SIZE_LOCK, TAG_BORDER_TOP_RADIUS, TAG_BORDER_BOTTOM_RADIUS);
        assertPreviewOpensWallpaperChooser(screen);
    }

    @Test
    public void notchScreenSavesSwitchAndSizes() {
        NotchSettingActivity screen = notch();
        tap(screen.findViewById(R.id.viewNotchSwitchButton));  // on by default
        // One tap turns the switch off, so the stored flag reads false once tap has idled past the
        // animation.
        assertFalse(prefs.isNotchEnable(TAG_NOTCH_ENABLE));
        assertSeekBarsSave(screen, new int[]{R.id.viewNotchWidthSeekBar, R.id.viewNotchHeightSeekBar,
                        R.id.viewNotchTopCornerRadiusSeekBar, R.id.viewNotchBottomCornerRadiusSeekBar, R.id.viewNotchBottomFullnessSeekBar},
                TAG_NOTCH_WIDTH, TAG_NOTCH_HEIGHT, TAG_NOTCH_TOP_CORNER_RADIUS, TAG_NOTCH_BOTTOM_CORNER_RADIUS, TAG_NOTCH_BOTTOM_FULLNESS);
    }

    @Test
    public void backgroundScreenImportsPickedImageAndSavesOptions() throws Exception {
        BackgroundSettingActivity screen = background();
        SwitchButton enable = screen.findViewById(R.id.viewBackgroundSwitchButton);
        View options = screen.findViewById(R.id.viewBackgroundImageLayout);
        // Turning the switch on starts the image chooser; cancelling it must turn the switch back
        // off and keep the options hidden.
        tap(enable);
        pick(screen, Activity.RESULT_CANCELED, null);
        assertFalse(enable.isChecked());
        assertEquals(View.GONE, options.getVisibility());

        tap(enable);
        File notAnImage = new File(app().getCacheDir(), "notes.txt");
        java.nio.file.Files.write(notAnImage.toPath(), "not an image".getBytes());
        // A file that does not decode as an image must also leave both the switch and the stored
        // flag off.
        pick(screen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        assertFalse(enable.isChecked());
        assertFalse(prefs.isBackgroundEnable(TAG_BACKGROUND_ENABLE));

        tap(enable);
        pick(screen, Activity.RESULT_OK, new Intent().setData(pickedImage(0xFF3366CC)));
        // Pixel (50, 50) is the middle of the 100 x 100 picked image, so the imported copy read
        // through ImageUtilities must keep its colour.
        assertEquals(0xFF3366CC, new ImageUtilities().getImage(screen).getPixel(50, 50));
        assertTrue(prefs.isBackgroundEnable(TAG_BACKGROUND_ENABLE));
        assertEquals(View.VISIBLE, options.getVisibility());
        options.performClick();  // another image, then cancelled: the background stays on
        pick(screen, Activity.RESULT_CANCELED, null);
        assertTrue(enable.isChecked());
        assertTrue(prefs.isBackgroundEnable(TAG_BACKGROUND_ENABLE));
        assertEquals(View.VISIBLE, options.getVisibility());

        // Turning the switch off clears the flag, and the seek bars below must still save while it
        // is off.
        tap(enable);
        assertFalse(prefs.isBackgroundEnable(TAG_BACKGROUND_ENABLE));
        assertSeekBarsSave(screen, new int[]{R.id.viewBackgroundHomeOpacitySeekBar, R.id.viewBackgroundLockOpacitySeekBar,
                        R.id.viewBackgroundHomeDesaturatioSeekBar, R.id.viewBackgroundLockDesaturatioSeekBar},
                TAG_BACKGROUND_HOME_OPACITY, TAG_BACKGROUND_LOCK_OPACITY, TAG_BACKGROUND_HOME_DESATURATION, TAG_BACKGROUND_LOCK_DESATURATION);
    }

    @Test
    public void textScreenSavesTextSizeAndFontNumber() {
        // Reached by chaining border, notch, background and text, each through its next button.
        TextSettingActivity screen = next(background(), R.id.viewNextLayout, TextSettingActivity.class);
        tap(screen.findViewById(R.id.viewTextSwitchButton));
        assertTrue(prefs.isTextEnable(TAG_TEXT_ENABLE));
        ((EditText) screen.findViewById(R.id.viewTextEdit)).setText("Hello");
        // Typing into the field saves at once, with no confirm step.
        assertEquals("Hello", prefs.getTextString(TAG_TEXT_STRING));
        ((SeekBar) screen.findViewById(R.id.viewTextSizeSeekBar)).setProgress(70);
        assertEquals(70, prefs.getTextSize(TAG_TEXT_SIZE));
        ((RecyclerView) screen.findViewById(R.id.viewFontListView)).findViewHolderForAdapterPosition(4).itemView.performClick();
        // Clicking the adapter item at position 4 must store font 5 and show the toast.
        assertEquals(5, prefs.getTextFont(TAG_TEXT_FONT));
        assertEquals("Font selected", ShadowToast.getTextOfLatestToast());

        assertPreviewOpensWallpaperChooser(screen);
        screen.findViewById(R.id.viewBackLayout).performClick();
        assertTrue(screen.isFinishing());
    }

    /** What a gallery hands back: a file:// Uri of a 100 x 100 one-colour PNG. */
    static Uri pickedImage(int colour) throws IOException {
        // Every call writes the same cache file, so a later pick replaces the earlier image.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        File file = new File(app().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Each helper builds a new MainActivity and walks the whole chain, so background() also passes
     * through border and notch.
     */
    private BorderLightActivity border() {
        return next(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.viewBorderLightImage, BorderLightActivity.class);
    }

    private NotchSettingActivity notch() {
        return next(border(), R.id.viewNextLayout, NotchSettingActivity.class);
    }

    private BackgroundSettingActivity background() {
        return next(notch(), R.id.viewNextLayout, BackgroundSettingActivity.class);
    }

    /** Clicks the view and returns the screen it starts once the interstitial is over. */
    private static <T extends Activity> T next(Activity from, int viewId, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued, so next(from, type) can still take it
        // with getNextStartedActivity and build the screen.
        from.findViewById(viewId).performClick();
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, type);
    }

    /** A finger's tap; the switch reports the change when its animation has run. */
    private static void tap(View view) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState. This sends a
        // down and then an up at (10, 10) inside the view, which performClick alone would not
        // send.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int colourOf(Activity screen, int id) {
        // Assumes the swatch background is a ColorDrawable; any other background throws
        // ClassCastException.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    private static ColorPickerView openPicker(Activity screen, int swatch) {
        screen.findViewById(swatch).performClick();
        // The picker is the custom view of the most recent AlertDialog, which the swatch click has
        // just opened.
        return (ColorPickerView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs anything the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the image chooser the screen has just started. */
    private static void pick(Activity screen, int result, Intent data) {
        IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        // The screens must use request code 2 and wrap their picker in ACTION_CHOOSER;
        // receiveResult then delivers the given result and data back to the screen.
        assertEquals(2, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(screen).receiveResult(chooser.intent, result, data);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void assertSeekBarsSave(Activity screen, int[] seekBars, String... keys) {
        for (int i = 0; i < seekBars.length; i++) {
            ((SeekBar) screen.findViewById(seekBars[i])).setProgress(11 + i);
            assertEquals(keys[i], 11 + i, prefs.getInt(keys[i]));
        }
    }

    private static void assertPreviewOpensWallpaperChooser(Activity screen) {
        screen.findViewById(R.id.viewPreviewLayout).performClick();
        // The intent is taken, not peeked, so it is removed from the activity's list of started
        // intents.
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        assertEquals(new ComponentName(screen, EdgeWallpaperService.class),
                preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }
}
