/*
 * Checks the frames the border-light wallpaper engine draws, by saving settings through
 * PreferenceUtilities and then reading pixels back from an ImageReader surface. show() builds a
 * new service and engine at a given size, makes the engine visible and advances the clock, then
 * returns the first frame. frame() runs one queued task and reads the next image. Tests call
 * show() once per engine and frame() for later frames, because the reader and engine fields belong
 * to the most recent show(). Pixel checks use opaque-and-not-black for the border, and a tolerance
 * below 12 per channel for colours.
 */
package com.lorvadex.borderlightwallpaper;

import static com.lorvadex.borderlightwallpaper.BorderLightSettingsTest.pickedImage;
import static com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.lorvadex.borderlightwallpaper.service.EdgeWallpaperService;
import com.lorvadex.borderlightwallpaper.utilities.ImageUtilities;
import com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The live wallpaper drawing into an ImageReader, with Robolectric's service controller as the
 * system. The engine times the border's grow-in with System.nanoTime(): instrumenting its package
 * puts that on Robolectric's clock. While shown it posts draw() again and again, so frames are run
 * one task at a time (never idle()).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.lorvadex.borderlightwallpaper.service")
public class EdgeWallpaperServiceTest extends AppTestCase {

    /**
     * The frame size for portrait; the landscape frame swaps the two to 720 x 400.
     */
    private static final int W = 400, H = 720;

    private PreferenceUtilities prefs;
    /**
     * An activity that importFile is given when a background image is imported.
     */
    private Activity importer;
    /**
     * The reader and engine are replaced on each show(); frame() reads from whichever reader was
     * made last.
     */
    private ImageReader reader;
    private WallpaperService.Engine engine;

    @Before
    public void squareCornersAndSmallNotch() {
        prefs = PreferenceUtilities.getInstance().initPreference(app());
        importer = Robolectric.buildActivity(Activity.class).setup().get();
        prefs.saveBorderTopRadius(TAG_BORDER_TOP_RADIUS, 0);
        prefs.saveBorderBottomRadius(TAG_BORDER_BOTTOM_RADIUS, 0);
        prefs.saveNotchWidth(TAG_NOTCH_WIDTH, 50);  // 100 px wide, 60 px high
        prefs.saveNotchHeight(TAG_NOTCH_HEIGHT, 60);
    }

    @Test
    public void engineDrawsSavedBorderNotchBackgroundAndText() throws Exception {
        int[] colours = {0xFFFFFF00, 0xFF00FFFF, 0xFFFF00FF, 0xFFFF8000, 0xFF8000FF, 0xFFFFFFFF};
        String[] keys = {TAG_COLOR_1, TAG_COLOR_2, TAG_COLOR_3, TAG_COLOR_4, TAG_COLOR_5, TAG_COLOR_6};
        // Each of the six colours is saved under its own key, and each must later appear somewhere
        // on the ring.
        for (int i = 0; i < 6; i++) prefs.saveInt(keys[i], colours[i]);
        prefs.saveBorderHomeSize(TAG_BORDER_SIZE_HOME, 30);
        // A degree a millisecond: 1.1 s in, no colour stop lies in the notch.
        prefs.saveBorderAnimationSpeed(TAG_BORDER_ANIMATION_SPEED, 20);
        prefs.saveNotchEnable(TAG_NOTCH_ENABLE, true);
        // Imports a grey image, which is drawn as the background once the background is enabled.
        new ImageUtilities().importFile(pickedImage(0xFF808080), importer);
        prefs.saveBackgroundEnable(TAG_BACKGROUND_ENABLE, true);
        prefs.saveTextEnable(TAG_TEXT_ENABLE, true);
        prefs.saveTextString(TAG_TEXT_STRING, "WWW");
        prefs.saveTextSize(TAG_TEXT_SIZE, 100);

        Bitmap frame = show(W, H);
        List<Integer> ring = new ArrayList<>();  // 5 px in from the edges, all the way round
        // The angle step is PI / 720, so the loop takes 1440 samples round the frame.
        for (double a = 0; a < 2 * Math.PI; a += Math.PI / 720) {
            // reach is the distance from the centre, at angle a, to the rectangle 5 px inside the
            // edges: the smaller of the x and y limits. At a = 0, cos is 1 and sin is 0, so the x
            // limit is 195 and the y limit is infinite; reach is 195 and the sample is pixel (395,
            // 360).
            double reach = Math.min((W / 2 - 5) / Math.abs(Math.cos(a)), (H / 2 - 5) / Math.abs(Math.sin(a)));
            ring.add(frame.getPixel(W / 2 + (int) (reach * Math.cos(a)), H / 2 + (int) (reach * Math.sin(a))));
        }
        for (int colour : colours) {
            // The colour's hex string is the failure message, so a failing run names the missing
            // colour.
            assertTrue(Integer.toHexString(colour), ring.stream().anyMatch(pixel -> near(pixel, colour)));
        }
        assertTrue(isBorder(frame.getPixel(12, H * 3 / 4)));  // 30 px stroke centred on x = -1
        // At x = 18 the pixel is fully transparent: nothing is painted between the stroke and the
        // background.
        assertEquals(0, frame.getPixel(18, H * 3 / 4));
        assertEquals(Color.BLACK, frame.getPixel(W / 2, 5));  // the notch,
        assertTrue(isBorder(frame.getPixel(W / 2, 60)));      // stroked along its bottom
        // 40 px below the centre lies inside the centred 100 x 100 background but outside the 30
        // px band that textDrawn scans.
        assertTrue(near(frame.getPixel(W / 2, H / 2 + 40), 0xFF808080));
        assertTrue(textDrawn(frame, 0xFF808080, W, H));

        engine.onVisibilityChanged(false);
        // The "+land" qualifier switches the configuration to landscape before the second engine
        // is built at 720 x 400.
        RuntimeEnvironment.setQualifiers("+land");
        frame = show(H, W);
        assertTrue(isBorder(frame.getPixel(5, W / 2)));  // the portrait top centre: no notch
        assertTrue(textDrawn(frame, 0xFF808080, H, W));  // centred on the landscape screen too
    }

    @Test
    public void everyFontNumberDrawsItsOwnFont() {
        List<String> files = new ArrayList<>(StringUtilities.getFont());
        files.add("fonts/Sketck 3D.otf");
        for (String file : files) {
            assertNotEquals(file, Typeface.DEFAULT, Typeface.createFromAsset(app().getAssets(), file));
        }
        prefs.saveTextEnable(TAG_TEXT_ENABLE, true);
        List<Bitmap> frames = new ArrayList<>();
        // Each saved font number must give a frame unlike every earlier one. For example, the
        // third number's frame is compared with the first two.
        for (int number : new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 12}) {
            prefs.saveTextFont(TAG_TEXT_FONT, number);
            // Only the first number builds an engine; later numbers are drawn by the running
            // engine, so it must pick up the saved font itself.
            frames.add(frames.isEmpty() ? show(W, H) : frame());
            for (int i = 0; i < frames.size() - 1; i++) {
                assertFalse(number + " draws as " + i, frames.get(i).sameAs(frames.get(frames.size() - 1)));
            }
        }
    }

    @Test
    public void runningEngineFollowsSavedChanges() throws Exception {
        prefs.saveNotchEnable(TAG_NOTCH_ENABLE, false);
        new ImageUtilities().importFile(pickedImage(0xFF404040), importer);
        prefs.saveBackgroundEnable(TAG_BACKGROUND_ENABLE, true);
        Bitmap frame = show(W, H);
        // With the notch off, both the top centre and the top-left corner are border.
        assertTrue(isBorder(frame.getPixel(W / 2, 5)));
        assertTrue(isBorder(frame.getPixel(5, 5)));
        assertFalse(textDrawn(frame, 0xFF404040, W, H));

        // These changes are saved while the engine runs, and the next frame() must show all of
        // them.
        prefs.saveNotchEnable(TAG_NOTCH_ENABLE, true);
        prefs.saveBorderTopRadius(TAG_BORDER_TOP_RADIUS, 100);
        prefs.saveTextEnable(TAG_TEXT_ENABLE, true);
        new ImageUtilities().importFile(pickedImage(0xFFC0C0C0), importer);
        frame = frame();
        assertEquals(Color.BLACK, frame.getPixel(W / 2, 5));
        // With a top radius of 100, the corner pixel lies outside the rounded border and stays
        // black.
        assertEquals(Color.BLACK, frame.getPixel(5, 5));
        assertTrue(near(frame.getPixel(W / 2, H / 2 + 40), 0xFFC0C0C0));
        assertTrue(textDrawn(frame, 0xFFC0C0C0, W, H));
    }

    /** Creates, sizes and shows an engine, then draws its frame 1.4 s in: past the 0.3 s delay and 1 s grow-in. */
    private Bitmap show(int width, int height) {
        // The reader holds up to 2 images, and each frame() closes the image it took.
        reader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        SurfaceHolder holder = new Holder(reader.getSurface());
        engine = Robolectric.buildService(EdgeWallpaperService.class).create().get().onCreateEngine();
        engine.onCreate(holder);
        // The size is given before the engine is made visible, which is the order the system uses.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
        // Idling is used only here, before the engine is shown; once visible it keeps posting
        // draws.
        shadowOf(Looper.getMainLooper()).idle();
        engine.onVisibilityChanged(true);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1400));
        return frame();
    }

    /** Runs the engine's next draw and reads the frame back (rows may be padded). */
    private Bitmap frame() {
        shadowOf(Looper.getMainLooper()).runOneTask();
        try (Image image = reader.acquireNextImage()) {
            Image.Plane plane = image.getPlanes()[0];
            // The width comes from the row stride, so it includes any row padding. For example,
            // rows padded to 1664 bytes at 4 bytes a pixel give 416 columns for a 400 px surface.
            // Tests only read columns below the surface width.
            Bitmap frame = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), image.getHeight(), Bitmap.Config.ARGB_8888);
            frame.copyPixelsFromBuffer(plane.getBuffer());  // in the renderer's own byte order
            return frame;
        }
    }

    /**
     * Any opaque colour except black counts as border, so callers choose points where the
     * background cannot lie.
     */
    private static boolean isBorder(int pixel) {
        return Color.alpha(pixel) == 255 && pixel != Color.BLACK;
    }

    /**
     * The pixel must be opaque, and each of its channels must differ from the colour's by less
     * than 12.
     */
    private static boolean near(int pixel, int colour) {
        return Color.alpha(pixel) == 255 && Math.abs(Color.red(pixel) - Color.red(colour)) < 12
                && Math.abs(Color.green(pixel) - Color.green(colour)) < 12 && Math.abs(Color.blue(pixel) - Color.blue(colour)) < 12;
    }

    /** Whether anything but the centred 100 x 100 background shows in the middle, where the text goes. */
    private static boolean textDrawn(Bitmap frame, int background, int width, int height) {
        // Scans a 90 x 30 box about the centre and stops at the first pixel that is not near the
        // background.
        for (int y = height / 2 - 15; y < height / 2 + 15; y++) {
            for (int x = width / 2 - 45; x < width / 2 + 45; x++) {
                if (!near(frame.getPixel(x, y), background)) return true;
            }
        }
        return false;
    }

    /**
     * A minimal SurfaceHolder that hands the engine the reader's surface. Callbacks are dropped,
     * and lockCanvas and getSurfaceFrame return null, so the test sees frames only through the
     * reader.
     */
    private static class Holder implements SurfaceHolder {
        private final Surface surface;
        Holder(Surface surface) { this.surface = surface; }
        @Override public Surface getSurface() { return surface; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return null; }
        @Override public Canvas lockCanvas(Rect dirty) { return null; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return null; }
    }
}
