package com.lorvadex.borderlightwallpaper.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * Keeps every wallpaper setting in one SharedPreferences file named by StringUtilities.APP_NAME.
 * Each save or get call throws NullPointerException until initPreference has run once. Every
 * getter has its own default for an unset key. That default is never written back, so the first
 * save of a key replaces it.
 */
public class PreferenceUtilities {

    public static final String TAG_BACKGROUND_NEW = "BackgroundNew";
    public static final String TAG_BACKGROUND_ENABLE = "BackgroundEnable";
    public static final String TAG_BACKGROUND_HOME_OPACITY = "BackgroundHomeOpacity";
    public static final String TAG_BACKGROUND_LOCK_OPACITY = "BackgroundLockOpacity";
    public static final String TAG_BACKGROUND_HOME_DESATURATION = "BackgroundHomeDesaturation";
    public static final String TAG_BACKGROUND_LOCK_DESATURATION = "BackgroundLockDesaturation";

    public static final String TAG_TEXT_ENABLE = "Text_Enable";
    public static final String TAG_TEXT_STRING = "Text_String";
    public static final String TAG_TEXT_SIZE = "Text_Size";
    public static final String TAG_TEXT_FONT = "Text_Font";

    public static final String TAG_NOTCH_ENABLE = "Notch_Enable";
    public static final String TAG_NOTCH_WIDTH = "Notch_Width";
    public static final String TAG_NOTCH_HEIGHT = "Notch_Height";
    public static final String TAG_NOTCH_TOP_CORNER_RADIUS = "Notch_Top_Corner_Radius";
    public static final String TAG_NOTCH_BOTTOM_CORNER_RADIUS = "Notch_Bottom_Corner_Radius";
    public static final String TAG_NOTCH_BOTTOM_FULLNESS = "Notch_Bottom_Fullness";

    public static final String TAG_COLOR_1 = "Color_1";
    public static final String TAG_COLOR_2 = "Color_2";
    public static final String TAG_COLOR_3 = "Color_3";
    public static final String TAG_COLOR_4 = "Color_4";
    public static final String TAG_COLOR_5 = "Color_5";
    public static final String TAG_COLOR_6 = "Color_6";

    public static final String TAG_BORDER_TOP_RADIUS = "Border_Top_Radius";
    public static final String TAG_BORDER_BOTTOM_RADIUS = "Border_Bottom_Radius";
    public static final String TAG_BORDER_SIZE_HOME = "Border_Size_Home";
    public static final String TAG_BORDER_SIZE_LOCK = "Border_Size_Lock";
    public static final String TAG_BORDER_ANIMATION_SPEED = "Animation_Speed";

    /**
     * Lazily created, unsynchronized singleton. Two threads calling getInstance at the same time
     * before it exists could each build a separate instance.
     */
    private static PreferenceUtilities mPreferenceUtilities;
    /**
     * Set once by initPreference and never cleared. A later call with another Context keeps using
     * the first file handle.
     */
    private SharedPreferences mPreferences;

    /**
     * empty Constructor.
     */
    PreferenceUtilities() {
    }

    /**
     * singleton return API.
     *
     * @return {@link PreferenceUtilities} return mPreferenceUtilities.
     */
    public static PreferenceUtilities getInstance() {
        // Construction is lazy, so nothing touches storage until initPreference is called on the
        // returned instance.
        if (mPreferenceUtilities == null) {
            mPreferenceUtilities = new PreferenceUtilities();
        }
        return mPreferenceUtilities;
    }

    /**
     * initialize import API.
     *
     * @param context {@link Context}.
     * @return {@link PreferenceUtilities} mPreferenceUtilities.
     */
    public PreferenceUtilities initPreference(Context context) {
        // Only the first Context passed in is used. Later calls return without opening the
        // preferences again.
        if (mPreferences == null) {
            mPreferences = context.getSharedPreferences(StringUtilities.APP_NAME,
                    Context.MODE_PRIVATE);
        }
        // Returns the static singleton, not this. If the object was built through the
        // package-private constructor instead of getInstance, this can be null, or a different
        // object than the one just initialized.
        return mPreferenceUtilities;

    }

    /**
     * save border animation speed as import API.
     *
     * @param tag   {@link String} TAG_BORDER_ANIMATION_SPEED.
     * @param speed int speed.
     */
    public void saveBorderAnimationSpeed(String tag, int speed) {
        // Every saver checks mPreferences first and throws rather than dropping the value
        // silently. Each one writes a single key with apply(), which commits to memory at once and
        // writes to disk asynchronously. Callers reading straight back get the new value, but a
        // process kill right after may lose it.
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, speed).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border animation speed.
     *
     * @param tag {@link String} TAG_BORDER_ANIMATION_SPEED.
     * @return int Border animation speed.
     */
    public int getBorderAnimationSpeed(String tag) {
        // The tag is passed in rather than fixed, so any key can be read with this method's
        // default. An unset key gives 10.
        if (mPreferences != null) {
            // If the stored value under this key is not an int, SharedPreferences.getInt throws
            // ClassCastException. The key must always be written with putInt.
            return mPreferences.getInt(tag, 10);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }

    }

    /**
     * save border size at home as import API.
     *
     * @param tag  {@link String} TAG_BORDER_SIZE_HOME.
     * @param size int size.
     */
    public void saveBorderHomeSize(String tag, int size) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, size).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border size at home.
     *
     * @param tag {@link String} TAG_BORDER_SIZE_HOME.
     * @return int Border size at home.
     */
    public int getBorderHomeSize(String tag) {
        if (mPreferences != null) {
            // Home and lock sizes share the default of 20, so both screens match until one is
            // changed.
            return mPreferences.getInt(tag, 20);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save border size at lock as import API.
     *
     * @param tag  {@link String} TAG_BORDER_SIZE_LOCK.
     * @param size int size.
     */
    public void saveBorderLockSize(String tag, int size) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, size).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border size at lock.
     *
     * @param tag {@link String} TAG_BORDER_SIZE_LOCK.
     * @return int Border size at lock.
     */
    public int getBorderLockSize(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, 20);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save border top radius as import API.
     *
     * @param tag    {@link String} TAG_BORDER_TOP_RADIUS.
     * @param radius int radius.
     */
    public void saveBorderTopRadius(String tag, int radius) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, radius).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border top radius.
     *
     * @param tag {@link String} TAG_BORDER_TOP_RADIUS.
     * @return int Border top radius.
     */
    public int getBorderTopRadius(String tag) {
        if (mPreferences != null) {
            // The top radius defaults to 96 and the bottom radius to 76. The two corners differ
            // until the user sets them.
            return mPreferences.getInt(tag, 96);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }

    }

    /**
     * save border bottom radius as import API.
     *
     * @param tag    {@link String} TAG_BORDER_BOTTOM_RADIUS.
     * @param radius int radius.
     */
    public void saveBorderBottomRadius(String tag, int radius) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, radius).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border bottom radius.
     *
     * @param tag {@link String} TAG_BORDER_BOTTOM_RADIUS.
     * @return int Border bottom radius.
     */
    public int getBorderBottomRadius(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, 76);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save border color_1 as import API.
     *
     * @param tag   {@link String} TAG_COLOR_1.
     * @param color int color.
     */
    public void saveBorderColor_1(String tag, int color) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, color).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border color_1.
     *
     * @param tag {@link String} TAG_COLOR_1.
     * @return int Border color_1.
     */
    public int getBorderColor_1(String tag) {
        if (mPreferences != null) {
            // Color.parseColor returns an ARGB int with full alpha, so #FF0000 is stored as
            // 0xFFFF0000. A color saved without alpha bits would read back as fully transparent.
            return mPreferences.getInt(tag, Color.parseColor("#FF0000"));
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save border color_2 as import API.
     *
     * @param tag   {@link String} TAG_COLOR_2.
     * @param color int color.
     */
    public void saveBorderColor_2(String tag, int color) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, color).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border color_2.
     *
     * @param tag {@link String} TAG_COLOR_2.
     * @return int Border color_2.
     */
    public int getBorderColor_2(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, Color.parseColor("#00FF00"));
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save border color_3 as import API.
     *
     * @param tag   {@link String} TAG_COLOR_3.
     * @param color int color.
     */
    public void saveBorderColor_3(String tag, int color) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, color).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border color_3.
     *
     * @param tag {@link String} TAG_COLOR_3.
     * @return int Border color_3.
     */
    public int getBorderColor_3(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, Color.parseColor("#0000FF"));
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save border color_4 as import API.
     *
     * @param tag   {@link String} TAG_COLOR_4.
     * @param color int color.
     */
    public void saveBorderColor_4(String tag, int color) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, color).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border color_4.
     *
     * @param tag {@link String} TAG_COLOR_4.
     * @return int Border color_4.
     */
    public int getBorderColor_4(String tag) {
        if (mPreferences != null) {
            // Colors 4 to 6 default to the same red, green and blue as colors 1 to 3. An
            // unconfigured six-color gradient therefore repeats the first three.
            return mPreferences.getInt(tag, Color.parseColor("#FF0000"));
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save border color_5 as import API.
     *
     * @param tag   {@link String} TAG_COLOR_5.
     * @param color int color.
     */
    public void saveBorderColor_5(String tag, int color) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, color).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border color_5.
     *
     * @param tag {@link String} TAG_COLOR_5.
     * @return int Border color_5.
     */
    public int getBorderColor_5(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, Color.parseColor("#00FF00"));
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save border color_6 as import API.
     *
     * @param tag   {@link String} TAG_COLOR_6.
     * @param color int color.
     */
    public void saveBorderColor_6(String tag, int color) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, color).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for border color_6.
     *
     * @param tag {@link String} TAG_COLOR_6.
     * @return int Border color_6.
     */
    public int getBorderColor_6(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, Color.parseColor("#0000FF"));
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save notch enable as import API.
     *
     * @param tag     {@link String} TAG_NOTCH_ENABLE.
     * @param isEnable boolean isEnable.
     */
    public void saveNotchEnable(String tag, boolean isEnable) {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean(tag, isEnable).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * notch enable is Enable as import API.
     *
     * @param tag {@link String} TAG_NOTCH_ENABLE.
     * @return {@link boolean} true is Enable.
     */
    public boolean isNotchEnable(String tag) {
        if (mPreferences != null) {
            // Notch drawing is on by default. The text and background flags below are off by
            // default.
            return mPreferences.getBoolean(tag, true);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save notch width as import API.
     *
     * @param tag   {@link String} TAG_NOTCH_WIDTH.
     * @param width int width.
     */
    public void saveNotchWidth(String tag, int width) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, width).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for notch width.
     *
     * @param tag {@link String} TAG_NOTCH_WIDTH.
     * @return int notch width.
     */
    public int getNotchWidth(String tag) {
        if (mPreferences != null) {
            // Notch geometry defaults: width 158, height 80, top corner 28, bottom corner 50,
            // bottom fullness 82. Any of them is replaced as soon as its key is saved.
            return mPreferences.getInt(tag, 158);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save notch height as import API.
     *
     * @param tag    {@link String} TAG_NOTCH_HEIGHT.
     * @param height int height.
     */
    public void saveNotchHeight(String tag, int height) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, height).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for notch height.
     *
     * @param tag {@link String} TAG_NOTCH_HEIGHT.
     * @return int notch height.
     */
    public int getNotchHeight(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, 80);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save notch top corner radius as import API.
     *
     * @param tag    {@link String} TAG_NOTCH_TOP_CORNER_RADIUS.
     * @param radius int radius.
     */
    public void saveNotchTopCornerRadius(String tag, int radius) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, radius).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for notch top corner radius.
     *
     * @param tag {@link String} TAG_NOTCH_TOP_CORNER_RADIUS.
     * @return int notch top corner radius.
     */
    public int getNotchTopCornerRadius(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, 28);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save notch  bottom corner radius as import API.
     *
     * @param tag    {@link String} TAG_NOTCH_BOTTOM_CORNER_RADIUS.
     * @param radius int radius.
     */
    public void saveNotchBottomCornerRadius(String tag, int radius) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, radius).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for notch bottom corner radius.
     *
     * @param tag {@link String} TAG_NOTCH_BOTTOM_CORNER_RADIUS.
     * @return int notch bottom corner radius.
     */
    public int getNotchBottomCornerRadius(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, 50);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save notch bottom fullness as import API.
     *
     * @param tag      {@link String} TAG_NOTCH_BOTTOM_FULLNESS.
     * @param fullness int fullness.
     */
    public void saveNotchBottomFullness(String tag, int fullness) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, fullness).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for notch bottom fullness.
     *
     * @param tag {@link String} TAG_NOTCH_BOTTOM_FULLNESS.
     * @return int notch bottom fullness.
     */
    public int getNotchBottomFullness(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, 82);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save text enable as import API.
     *
     * @param tag    {@link String} TAG_TEXT_ENABLE.
     * @param enable boolean enable.
     */
    public void saveTextEnable(String tag, boolean enable) {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean(tag, enable).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * is text enabled.
     *
     * @param tag {@link String} TAG_TEXT_ENABLE.
     * @return {@link boolean} is enable.
     */
    public boolean isTextEnable(String tag) {
        if (mPreferences != null) {
            return mPreferences.getBoolean(tag, false);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save text string as import API.
     *
     * @param tag    {@link String} TAG_TEXT_STRING.
     * @param string {@link String} string.
     */
    public void saveTextString(String tag, String string) {
        if (mPreferences != null) {
            // A null string is allowed here. SharedPreferences treats putString with null like a
            // remove, so the next getTextString falls back to APP_NAME.
            mPreferences.edit().putString(tag, string).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * Getter for text string.
     *
     * @param tag {@link String} TAG_TEXT_STRING.
     * @return {@link String} text string.
     */
    public String getTextString(String tag) {
        if (mPreferences != null) {
            // An unset text shows the app name.
            return mPreferences.getString(tag, StringUtilities.APP_NAME);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * saver for text size as import API.
     *
     * @param tag  {@link String} TAG_TEXT_SIZE.
     * @param size int size.
     */
    public void saveTextSize(String tag, int size) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, size).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for text size.
     *
     * @param tag {@link String} TAG_TEXT_SIZE.
     * @return int text size.
     */
    public int getTextSize(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, 50);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save text font as import API.
     *
     * @param tag    {@link String} TAG_TEXT_FONT.
     * @param number int number.
     */
    public void saveTextFont(String tag, int number) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, number).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for text font.
     *
     * @param tag {@link String} TAG_TEXT_FONT.
     * @return int text font number.
     */
    public int getTextFont(String tag) {
        if (mPreferences != null) {
            // The default is 1, used as a number rather than a list position. Callers mapping it
            // onto StringUtilities.getFont must handle any offset and keep it inside that list's
            // size of 9.
            return mPreferences.getInt(tag, 1);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save new wallpaper as import API.
     *
     * @param tag       {@link String} TAG_BACKGROUND_NEW.
     * @param isNewWall boolean isNewWall.
     */
    public void saveBackgroundNew(String tag, boolean isNewWall) {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean(tag, isNewWall).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * new wallpaper is new background as import API.
     *
     * @param tag {@link String} TAG_BACKGROUND_NEW.
     * @return {@link boolean} is New Background.
     */
    public boolean isBackgroundNew(String tag) {
        if (mPreferences != null) {
            return mPreferences.getBoolean(tag, false);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save background enable as import API.
     *
     * @param tag          {@link String} TAG_BACKGROUND_ENABLE.
     * @param isEnableWall boolean isEnableWall.
     */
    public void saveBackgroundEnable(String tag, boolean isEnableWall) {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean(tag, isEnableWall).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * WallPaper is Enable API.
     *
     * @param tag {@link String} TAG_BACKGROUND_ENABLE.
     * @return {@link boolean} check is wall paper is Enable.
     */
    public boolean isBackgroundEnable(String tag) {
        if (mPreferences != null) {
            return mPreferences.getBoolean(tag, false);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save background home opacity as import API.
     *
     * @param tag        {@link String} PreferenceUtilities
     *                   .TAG_BACKGROUND_HOME_OPACITY.
     * @param progress int progress.
     */
    public void saveBackgroundHomeOpacity(String tag, int progress) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, progress).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for background home opacity as import API.
     *
     * @param tag {@link String} PreferenceUtilities
     *            .TAG_BACKGROUND_HOME_OPACITY.
     * @return int progress progress.
     */
    public int getBackgroundHomeOpacity(String tag) {
        if (mPreferences != null) {
            // Home opacity defaults to 100 and lock opacity to 40, so the lock screen starts
            // dimmer.
            return mPreferences.getInt(tag, 100);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save background lock opacity as import API.
     *
     * @param tag        {@link String} PreferenceUtilities
     *                   .TAG_BACKGROUND_LOCK_OPACITY.
     * @param progress int progress.
     */
    public void saveBackgroundLockOpacity(String tag, int progress) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, progress).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for background lock opacity as import API.
     *
     * @param tag {@link String} PreferenceUtilities
     *            .TAG_BACKGROUND_LOCK_OPACITY.
     * @return int progress progress.
     */
    public int getBackgroundLockOpacity(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, 40);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save background Home Desaturation as import API.
     *
     * @param tag        {@link String}
     *                   PreferenceUtilities.TAG_BACKGROUND_HOME_DESATURATION.
     * @param progress int progress.
     */
    public void saveBackgroundHomeDesaturation(String tag, int progress) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, progress).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for background Home Desaturation as import API.
     *
     * @param tag {@link String} PreferenceUtilities
     *            .TAG_BACKGROUND_HOME_DESATURATION.
     * @return int progress progress.
     */
    public int getBackgroundHomeDesaturation(String tag) {
        if (mPreferences != null) {
            // Home desaturation defaults to 50, lock to 0, so the lock screen starts at full
            // color.
            return mPreferences.getInt(tag, 50);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save background Lock Desaturation as import API.
     *
     * @param tag        {@link String}
     *                   PreferenceUtilities.TAG_BACKGROUND_LOCK_DESATURATION.
     * @param progress int progress.
     */
    public void saveBackgroundLockDesaturation(String tag, int progress) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, progress).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for background Lock Desaturation as import API.
     *
     * @param tag {@link String} PreferenceUtilities
     *            .TAG_BACKGROUND_LOCK_DESATURATION.
     * @return int progress progress.
     */
    public int getBackgroundLockDesaturation(String tag) {
        if (mPreferences != null) {
            return mPreferences.getInt(tag, 0);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save int as import API.
     *
     * @param tag     {@link String} key.
     * @param value int value.
     */
    public void saveInt(String tag, int value) {
        if (mPreferences != null) {
            mPreferences.edit().putInt(tag, value).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * Getter for integer value.
     *
     * @param tag {@link String} key.
     * @return int value value.
     */
    public int getInt(String tag) {
        if (mPreferences != null) {
            // The generic getters default to 0, false and "". A stored zero cannot be told apart
            // from a missing key.
            return mPreferences.getInt(tag, 0);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save boolean as import API.
     *
     * @param tag         {@link String} key.
     * @param value boolean value.
     */
    public void saveBoolean(String tag, boolean value) {
        if (mPreferences != null) {
            mPreferences.edit().putBoolean(tag, value).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for boolean.
     *
     * @param tag {@link String} key.
     * @return {@link Boolean} if true false.
     */
    public boolean getBoolean(String tag) {
        if (mPreferences != null) {
            return mPreferences.getBoolean(tag, false);
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * save string param as import API.
     *
     * @param tag   {@link String} key.
     * @param value value.
     */
    public void saveString(String tag, String value) {
        if (mPreferences != null) {
            mPreferences.edit().putString(tag, value).apply();
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * getter for string.
     *
     * @param tag {@link String} key.
     * @return String context.
     */
    public String getString(String tag) {
        if (mPreferences != null) {
            return mPreferences.getString(tag, "");
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

    /**
     * Getter for Share Preferences.
     *
     * @return SharedPreferences as import API.
     */
    public SharedPreferences getSharedPreferences() {
        if (mPreferences != null) {
            // Exposes the raw SharedPreferences. Edits made through it skip the per-key defaults
            // above.
            return mPreferences;
        } else {
            throw new NullPointerException("sharedPreferences null found.");
        }
    }

}
