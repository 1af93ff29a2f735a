/*
 * Draws a live wallpaper: a rotating colour gradient traced around the screen edge, with an
 * optional notch cut-out, plus an optional background image and text. onCreate must run before
 * onSurfaceChanged, which builds the paints, gradient, outline path and text from stored
 * preferences and registers a listener that rebuilds parts of them when settings change. While the
 * wallpaper is visible, draw renders one frame and posts itself again through the handler, so
 * frames repeat until visibility is lost. The keyguard state feeds unlockProgress, which blends
 * lock-screen and home-screen values for border width, background opacity and desaturation.
 */
package com.lorvadex.borderlightwallpaper.service;

import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.animation.OvershootInterpolator;

import com.lorvadex.borderlightwallpaper.utilities.ImageUtilities;
import com.lorvadex.borderlightwallpaper.utilities.PreferenceUtilities;

public class EdgeWallpaperService extends WallpaperService {
    @Override
    public WallpaperService.Engine onCreateEngine() {
        // Each call returns a new engine, and every engine keeps its own paints, path and
        // listener.
        return new LightWallpaperEngine();
    }

    private class LightWallpaperEngine extends WallpaperService.Engine {
        /**
         * Re-posted at the end of every frame, so this Runnable keeps the draw loop going until it
         * is removed or draw sees visible as false.
         */
        private final Runnable drawWallpaper = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };

        /**
         * The no-argument Handler binds to the looper of the thread that builds the engine, so
         * draw runs on that thread.
         */
        private final Handler handler = new Handler();
        private static final int ANIMATION_MILLIS = 1000;
        private static final int ANIMATION_DELAY_MILLIS = 300;
        private static final int UNLOCK_ANIMATION_FAST_MILLIS = 120;
        private static final int UNLOCK_ANIMATION_MILLIS = 500;
        private Bitmap backgroundImage;
        private Paint imagePaint;
        private Paint borderPaint;
        private Paint blackFillPaint;
        private Paint namePaint;
        private int font;
        /**
         * The six gradient colours, read in onSurfaceChanged and passed together to the
         * SweepGradient.
         */
        private int color1 = 0;
        private int color2 = 0;
        private int color3 = 0;
        private int color4 = 0;
        private int color5 = 0;
        private int color6 = 0;
        private int size;
        private String nameStr;
        private ColorMatrix cm;
        private ColorMatrix darken;
        private ColorMatrixColorFilter colorFilter;
        private SurfaceHolder holder;
        private boolean visible;
        private int surfaceWidth;
        private int surfaceHeight;
        private Path path;
        private Path invPath;
        private boolean rotated;
        private boolean locked;
        private boolean unlockedInstantly;
        /**
         * Both times are System.nanoTime readings; showTime marks the last time the wallpaper
         * became visible and unlockTime the last locked-to-unlocked change.
         */
        private long showTime = 0;
        private long unlockTime = 0;
        private SweepGradient grad;
        private SharedPreferences prefs;
        private SharedPreferences.OnSharedPreferenceChangeListener listener;
        private PreferenceUtilities mPreferenceUtilities;

        public LightWallpaperEngine() {
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.holder = surfaceHolder;
            // Must run before onSurfaceChanged, which reads the shared preferences through this
            // object.
            mPreferenceUtilities = PreferenceUtilities.getInstance().initPreference(getApplicationContext());
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            // In landscape the width and height are swapped, so the rest of the code always works
            // in portrait coordinates; for example a 2400 by 1080 surface gives surfaceWidth 1080,
            // surfaceHeight 2400 and rotated true.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                surfaceWidth = height;
                surfaceHeight = width;
                rotated = true;
            } else {
                surfaceWidth = width;
                surfaceHeight = height;
                rotated = false;
            }
            blackFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            namePaint = new Paint();
            blackFillPaint.setStyle(Paint.Style.FILL);
            blackFillPaint.setColor(Color.BLACK);
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.WHITE);
            imagePaint = new Paint();
            imagePaint.setColor(Color.WHITE);
            cm = new ColorMatrix();
            darken = new ColorMatrix();
            // Only sets up the filter for the first frame; draw rebuilds cm and the filter on
            // every frame that shows a background.
            cm.postConcat(darken);
            colorFilter = new ColorMatrixColorFilter(cm);
            imagePaint.setColorFilter(colorFilter);
            prefs = mPreferenceUtilities.getSharedPreferences();
            // The listener of an earlier surface change is replaced, not kept beside the new one.
            if (listener != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
            }
            listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                    // Outline settings rebuild the path that draw strokes and masks.
                    if (key.equals("Notch_Enable") || key.equals("Border_Top_Radius")
                            || key.equals("Border_Bottom_Radius") || key.equals("Animation_Speed")
                            || key.equals("Border_Size_Home") || key.equals("Border_Size_Lock")
                            || key.equals("Notch_Width") || key.equals("Notch_Height")
                            || key.equals("Notch_Top_Corner_Radius") || key.equals("Notch_Bottom_Corner_Radius")
                            || key.equals("Notch_Bottom_Fullness")) {
                        synchronized (this) {
                            createPath();
                        }
                    }
                    // Background settings reload the image; the stored new-background flag also
                    // triggers a reload whatever key changed, and it is cleared before the reload
                    // runs.
                    if (key.equals("BackgroundNew") || key.equals("BackgroundEnable") || key.equals("BackgroundHomeOpacity")
                            || key.equals("BackgroundLockOpacity") || key.equals("BackgroundHomeDesaturation")
                            || key.equals("BackgroundLockDesaturation") || mPreferenceUtilities.isBackgroundNew("BackgroundNew")) {
                        synchronized (this) {
                            mPreferenceUtilities.saveBackgroundNew("BackgroundNew", false);
                            updateBackgroundImage();
                        }
                    }
                    // Text settings rebuild the typeface and size of namePaint.
                    if (key.equals("Text_Enable") ||
                            key.equals("Text_Size") || key.equals("Text_String") || key.equals("Text_Font")) {
                        synchronized (this) {
                            createText();
                        }
                    }
                }
            };
            color1=mPreferenceUtilities.getBorderColor_1("Color_1");
            color2=mPreferenceUtilities.getBorderColor_2("Color_2");
            color3=mPreferenceUtilities.getBorderColor_3("Color_3");
            color4=mPreferenceUtilities.getBorderColor_4("Color_4");
            color5=mPreferenceUtilities.getBorderColor_5("Color_5");
            color6=mPreferenceUtilities.getBorderColor_6("Color_6");
            // With null positions the six colours are spaced evenly around the centre; borderPaint
            // and namePaint share this one gradient, so rotating its local matrix in draw turns
            // both.
            grad = new SweepGradient(surfaceWidth / 2, surfaceHeight / 2, new int[] {color1,color2,color3,color4,color5,color6},null);
            borderPaint.setShader(grad);
            namePaint.setTextAlign(Paint.Align.CENTER);
            namePaint.setShader(grad);
            namePaint.setColor(Color.WHITE);
            // Each surface change makes a new listener and registers it in place of the old one.
            prefs.registerOnSharedPreferenceChangeListener(listener);

            // Runs after the size fields and paints above are set, since the path, image and text
            // all depend on them.
            createPath();
            updateBackgroundImage();
            createText();
        }

        private void createText() {
            // Any font id not among 1 to 9 or 12 falls through to the last branch, which loads the
            // same asset as id 12.
            size = mPreferenceUtilities.getTextSize("Text_Size");
            nameStr = mPreferenceUtilities.getTextString("Text_String");
            font = mPreferenceUtilities.getTextFont("Text_Font");
            if (font == 1) {
                namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_1.otf"));
                // Every branch sets the size to size * 0.6 in dp; for example size 40 gives 24 dp,
                // which is 66 px at density 2.75.
                namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else if (font == 2) {
                namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_2.ttf"));
                namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else if (font == 3) {
                namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_5.ttf"));
                namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else if (font == 4) {
                namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_6.otf"));
                namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else if (font == 5) {
                namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_8.otf"));
                namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else if (font == 6) {
               namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_9.ttf"));
               namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else if (font == 7) {
               namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_10.otf"));
               namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else if (font == 8) {
               namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_12.ttf"));
               namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else if (font == 9) {
               namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/font_13.ttf"));
               namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else if (font == 12) {
               namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Sketck 3D.otf"));
               namePaint.setTextSize(dpToPx((float) (size * 0.6)));
            } else {
               namePaint.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Sketck 3D.otf"));
               namePaint.setTextSize(dpToPx((float) (size * 0.6)));

            }
        }

        // Builds the border outline starting at the top-right corner, with the notch cut-out when enabled.
        private void createPath() {
            float cornerRadius = mPreferenceUtilities.getBorderTopRadius("Border_Top_Radius");
            float bottomRadius = mPreferenceUtilities.getBorderBottomRadius("Border_Bottom_Radius");
            float notchHeight = mPreferenceUtilities.getNotchHeight("Notch_Height");
            // The stored notch width is doubled before use. With surfaceWidth 1080, cornerRadius
            // 50 and a stored width of 100, notchWidth is 200, borderRight 1082, flatSizeH 782 and
            // notchSideWidth 391.
            float notchWidth = mPreferenceUtilities.getNotchWidth("Notch_Width") * 2;
            float notchRadius = mPreferenceUtilities.getNotchTopCornerRadius("Notch_Top_Corner_Radius");
            float notchCurveRadius = mPreferenceUtilities.getNotchBottomCornerRadius("Notch_Bottom_Corner_Radius");
            // The outline runs one pixel beyond every edge, from x = -1 to x = surfaceWidth + 1
            // and likewise in height, so the stroke reaches past the visible edges.
            float borderRight = surfaceWidth + 2;
            float borderBottom = surfaceHeight + 2;
            float flatSizeH = (borderRight - cornerRadius * 2) - notchWidth;
            float notchSideWidth = flatSizeH / 2;
            // Fullness 100 gives a difference of 0 and fullness 0 gives one equal to
            // notchCurveRadius, which moves the control points of the two lower notch curves.
            float bottomCurveHDiff = (1 - (mPreferenceUtilities.getNotchBottomFullness("Notch_Bottom_Fullness") / 100.0f)) * notchCurveRadius;
            path = new Path();
            path.moveTo(borderRight - 1, -1 + cornerRadius);
            path.rQuadTo(0, -cornerRadius, -cornerRadius, -cornerRadius);
            // The notch is skipped in landscape. Its horizontal steps add up to -(2 *
            // notchSideWidth + notchWidth), the same as the flat line in the else branch (-982 in
            // the example above), so both branches end at the top-left corner.
            if (!rotated && mPreferenceUtilities.isNotchEnable("Notch_Enable")) {
                path.rLineTo(-notchSideWidth + notchRadius, 0);
                path.rQuadTo(-notchRadius, 0, -notchRadius, notchRadius);
                path.rLineTo(0, notchHeight - notchRadius - notchCurveRadius);
                path.rQuadTo(-bottomCurveHDiff, notchCurveRadius - bottomCurveHDiff, -notchCurveRadius, notchCurveRadius);
                path.rLineTo(-notchWidth + notchCurveRadius + notchCurveRadius, 0);
                path.rQuadTo(bottomCurveHDiff - notchCurveRadius, -bottomCurveHDiff, -notchCurveRadius, -notchCurveRadius);
                path.rLineTo(0, -notchHeight + notchRadius + notchCurveRadius);
                path.rQuadTo(0, -notchRadius, -notchRadius, -notchRadius);
                path.rLineTo(-notchSideWidth + notchRadius, 0);
            } else
                path.rLineTo(-flatSizeH - notchWidth, 0);
            path.rQuadTo(-cornerRadius, 0, -cornerRadius, cornerRadius);
            // Starting at y = cornerRadius - 1, adding flatSizeV and then bottomRadius ends the
            // left side at surfaceHeight + 1, the bottom edge of the outline.
            float flatSizeV = borderBottom - cornerRadius - bottomRadius;
            path.rLineTo(0, flatSizeV);
            path.rQuadTo(0, bottomRadius, bottomRadius, bottomRadius);
            path.rLineTo(borderRight - bottomRadius - bottomRadius, 0);
            path.rQuadTo(bottomRadius, 0, bottomRadius, -bottomRadius);
            path.rLineTo(0, -flatSizeV);
            path.close();

            // Inverse even-odd filling covers everything outside the outline, notch included; draw
            // fills this in black last to hide the outer half of the stroke.
            invPath = new Path(path);
            invPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }

        private void draw() {
            if (visible) {
                // Refreshes locked and unlockTime before anything reads unlockProgress in this
                // frame.
                updateLockState();

                Canvas canvas = holder.getSurface().lockHardwareCanvas();

                if (rotated) {
                    Matrix m = new Matrix();
                    m.preRotate(-90);
                    // Rotating by -90 degrees maps a portrait point (x, y) to (y, -x); the
                    // translation then gives (y, surfaceWidth - x), which fits the landscape
                    // surface.
                    m.postTranslate(0, surfaceWidth);

                    canvas.setMatrix(m);
                }

                // Milliseconds since the wallpaper became visible, minus a 300 ms delay; the value
                // is negative during the delay.
                int time = (int) ((System.nanoTime() - (showTime + ANIMATION_DELAY_MILLIS * 1000000)) / 1000000);

                // The lerped width is scaled by an overshoot curve of time clamped to 0..1000 ms,
                // so the border starts at zero, grows past full width and settles at full width
                // after one second. For example, 800 ms after showing, time is 500 and the curve
                // gets 0.5.
                float borderSize = lerp(mPreferenceUtilities.getBorderLockSize("Border_Size_Lock"), mPreferenceUtilities.getBorderHomeSize("Border_Size_Home"), unlockProgress()) * new OvershootInterpolator().getInterpolation(Math.max(Math.min(time, ANIMATION_MILLIS), 0) / (float) ANIMATION_MILLIS);

                // Clearing the surface first stops the previous frame showing through transparent
                // areas.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                if ((backgroundImage != null) && (mPreferenceUtilities.isBackgroundEnable("BackgroundEnable"))) {
                    // Centres the image on the portrait surface; the offsets are negative when the
                    // image is larger than the surface.
                    float bgX = (surfaceWidth - backgroundImage.getWidth()) / 2;
                    float bgY = (surfaceHeight - backgroundImage.getHeight()) / 2;
                    // A stored desaturation of 30 gives a saturation of 0.7.
                    float lockDes = 1 - (float) mPreferenceUtilities.getBackgroundLockDesaturation("BackgroundLockDesaturation") / 100;
                    float homeDes = 1 - (float) mPreferenceUtilities.getBackgroundHomeDesaturation("BackgroundHomeDesaturation") / 100;
                    float opacity = lerp(mPreferenceUtilities.getBackgroundLockOpacity("BackgroundLockOpacity") / 100f, mPreferenceUtilities.getBackgroundHomeOpacity("BackgroundHomeOpacity") / 100f, unlockProgress());
                    float sat = lerp(lockDes, homeDes, unlockProgress());
                    // setSaturation overwrites cm, so the darkening below is applied once per
                    // frame after the saturation change. An opacity of 0.5 halves red, green and
                    // blue but keeps alpha.
                    cm.setSaturation(sat);
                    darken.setScale(opacity, opacity, opacity, 1.0f);
                    cm.postConcat(new ColorMatrix(darken));
                    imagePaint.setColorFilter(new ColorMatrixColorFilter(cm));
                    canvas.drawBitmap(backgroundImage, bgX, bgY, imagePaint);

                }
                // Higher speed settings give a smaller divisor and faster rotation: speed 20 gives
                // 1, one degree per millisecond, and speed 1 gives about 49.1, one degree every 49
                // ms.
                double borderSweep = Math.pow(21.0f - mPreferenceUtilities.getBorderAnimationSpeed("Animation_Speed"), 1.3);
                Matrix m = new Matrix();
                m.preRotate((float) (time / borderSweep), surfaceWidth / 2, surfaceHeight / 2);
                grad.setLocalMatrix(m);
                borderPaint.setStrokeWidth(borderSize);
                // The centre in portrait coordinates, which the rotated canvas draws in.
                int x = (surfaceWidth / 2);
                // Subtracting half of descent plus ascent, where ascent is negative, lowers the
                // baseline so the first line is centred vertically; ascent -60 and descent 15 put
                // it 22 px below the middle.
                int y = (int) ((surfaceHeight / 2) - ((namePaint.descent() + namePaint.ascent()) / 2));
                // A stroke width of zero would draw a hairline on Android, so a border that has
                // not grown yet is skipped.
                if (borderSize > 0.001f) {
                    canvas.drawPath(path, borderPaint);
                }
                // Updating name
                createText();
                namePaint.setStrokeWidth(borderSize);
                if (mPreferenceUtilities.isTextEnable("Text_Enable")) {
                    String[] lines = nameStr.split("\n");
                    for (String s : lines) {
                        canvas.drawText(s, x, y, namePaint);
                        // Each next line moves down by the full text height, ascent to descent, so
                        // lines stack below the centred first line.
                        y += -namePaint.ascent() + namePaint.descent();
                    }
                }
                canvas.drawPath(invPath, blackFillPaint);
                holder.getSurface().unlockCanvasAndPost(canvas);

                // Posting with no delay queues the next frame at once.
                handler.post(drawWallpaper);
            }
        }

        private void updateBackgroundImage() {
            ImageUtilities imgUtils = new ImageUtilities();
            backgroundImage = imgUtils.getImage(getApplicationContext());
        }

        public int dpToPx(float fontSize){
            float scale = getResources().getDisplayMetrics().density;
            return (int) (fontSize *scale);
        }

        private float lerp(float a, float b, float t) {
            // t of 0 gives a and t of 1 gives b; lerp(4, 10, 0.5) is 7.
            return a + t * (b - a);
        }

        private float unlockProgress() {
            // Returns 0 while locked and 1 after an instant unlock; otherwise it ramps over 120 ms
            // when the unlock came within 200 ms of becoming visible, else over 500 ms. For
            // example, 250 ms after a slow unlock it returns 0.5. unlockedInstantly changes only
            // on visibility changes, so within one visible period it outranks any later unlock.
            return locked ? 0 : unlockedInstantly ? 1 : (unlockTime - showTime < 200000000)
                    ? Math.min(1, ((System.nanoTime() - unlockTime) / 1000000L / (float) UNLOCK_ANIMATION_FAST_MILLIS)) : Math.min(1, ((System.nanoTime() - unlockTime) / 1000000L / (float) UNLOCK_ANIMATION_MILLIS));
        }

        private void updateLockState() {
            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(
                    KEYGUARD_SERVICE);
            if(keyguardManager.inKeyguardRestrictedInputMode()) {
                locked = true;
            }else {
                // unlockTime is set only on the change from locked to unlocked, so the ramp starts
                // once per unlock.
                if(locked) {
                    locked = false;
                    unlockTime = System.nanoTime();
                }
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                showTime = System.nanoTime();
                updateLockState();
                // Becoming visible unlocked counts as an instant unlock, and unlockTime is reset.
                // Becoming visible locked keeps the timed ramp for the keyguard dismissal that
                // updateLockState notices later.
                unlockedInstantly = !locked;
                if (unlockedInstantly) {
                    unlockTime = 0;
                }
                handler.post(drawWallpaper);
            } else {
                // Removing the pending Runnable ends the frame loop while hidden.
                handler.removeCallbacks(drawWallpaper);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops any queued frame and removes the current listener so neither runs after the
            // engine is gone.
            handler.removeCallbacks(drawWallpaper);
            if (prefs != null) {
                prefs.unregisterOnSharedPreferenceChangeListener(listener);
            }
        }
    }
}
