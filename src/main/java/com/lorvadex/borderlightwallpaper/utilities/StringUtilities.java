package com.lorvadex.borderlightwallpaper.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared constants and file helpers. APP_NAME names both the preferences file and the storage
 * folder, so changing it orphans existing settings and files.
 */
public class StringUtilities {

    /**
     * TAG_BOOLEAN_TRUE is 0 and TAG_BOOLEAN_FALSE is 1, the reverse of the usual C-style truth
     * values. Compare against these names, not against literal numbers.
     */
    public static final int TAG_BOOLEAN_TRUE = 0;
    public static final int TAG_BOOLEAN_FALSE = 1;

    public static final String APP_NAME = "BorderLight";
    public static final String EMAIL = "";
    public static final String LOGO = "";
    public static final String PRIVACY = "";

    public static final String TAG_DB_NAME = "ContentCollector.db";

    // Table: Favorite Tag.
    public static final String TAG_FAVORITE_TABLE = "FavoriteWallpaper";
    public static final String TAG_ID = "Id";
    public static final String TAG_TITLE = "Title";
    public static final String TAG_PREMIUM = "Premium";
    public static final String TAG_SIZE = "Size";
    public static final String TAG_EXTENSION = "Extension";
    public static final String TAG_RESOLUTION = "Resolution";
    public static final String TAG_IMAGE = "Image";
    public static final String TAG_ORIGINAL = "Original";
    public static final String TAG_THUMBNAIL = "Thumbnail";
    public static final String TAG_CREATED = "Created";

    /**
     * Id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns one when the insert
     * leaves it out.
     */
    public static final String TAG_FAVORITE_TABLE_QUERY =
            "create table " + TAG_FAVORITE_TABLE + "(" +
                    TAG_ID + " INTEGER PRIMARY KEY, " +
                    TAG_TITLE + " TEXT NOT NULL, " +
                    TAG_PREMIUM + " INTEGER NOT NULL, " +
                    TAG_SIZE + " TEXT, " +
                    TAG_EXTENSION + " TEXT, " +
                    TAG_RESOLUTION + " TEXT, " +
                    TAG_IMAGE + " TEXT NOT NULL, " +
                    TAG_ORIGINAL + " TEXT NOT NULL, " +
                    TAG_THUMBNAIL + " TEXT NOT NULL, " +
                    TAG_CREATED + " TEXT)";

    public static final String TAG_PREMIUM_CATEGORY =
            "{\"id\":27,\"title\":\"Premium\"," +
                    "\"image\":\"https:\\/\\/content.example\\/" +
                    "uploads\\/cache\\/category_thumb_api\\/uploads\\/jpeg\\/" +
                    "5b77cca88eac9bd3079c00961d017022.jpeg\"}";


    public static final int ADVERTISE_VIEW_TYPE = 0;
    public static final int WALLPAPER_VIEW_TYPE = 1;

    public static final String SHARE_LINK = "Border Light Wallpaper - " +
            "LED Color Live :\nThis app have a border light effect" +
            " and 10,000+ Hd Wallpaper verity for free Download" +
            " Now\n\n" + "https://play.google.com/store/apps/details?id="
            + "com.lorvadex.borderlightwallpaper";

    public static final String BACKGROUND_IMAGE_FILENAME = "bg.png";
    public static final int IMAGE_REQUEST_CODE = 2;

    /**
     * Get app directory.
     *
     * @param context context
     * @return file app directory.
     * @throws FileNotFoundException folder not found exception.
     */
    public static File getAppDir(Context context) throws FileNotFoundException {
        File appDirectory;
        // From API 30 the folder lives in app-specific external storage, which needs no storage
        // permission and is removed when the app is uninstalled. Older versions use a folder at
        // the root of shared external storage.
        if (Build.VERSION.SDK_INT >= 30) {
            // getExternalFilesDir returns null when external storage is unavailable, which is
            // reported as the missing folder.
            appDirectory = context.getExternalFilesDir(
                    StringUtilities.APP_NAME);
            if (appDirectory == null) {
                throw new FileNotFoundException("Folder Not Found.");
            }
        } else {
            File externalDir = Environment.getExternalStorageDirectory();
            appDirectory = new File(externalDir, StringUtilities.APP_NAME);
        }

        if (!appDirectory.exists()) {
            // mkdir makes only the last level. If it fails, mkdirs is tried to create any missing
            // parents before giving up.
            if (!appDirectory.mkdir()) {
                if (!appDirectory.mkdirs()) {
                    throw new FileNotFoundException("Folder Not Found.");
                }
            }
        }
        return appDirectory;
    }

    /**
     * get app cache directory api import.
     *
     * @param context context.
     * @return file app cache directory.
     * @throws FileNotFoundException folder not found exception.
     */
    public static File getAppCacheDir(Context context) throws FileNotFoundException {
        File cacheDirectory;
        if (Build.VERSION.SDK_INT >= 30) {
            // The leading dot in .Catch hides the folder from gallery scanners and most file
            // listings.
            cacheDirectory = context.getExternalFilesDir(
                    StringUtilities.APP_NAME + "/.Catch");
        } else {
            File externalDir = Environment.getExternalStorageDirectory();
            cacheDirectory = new File(externalDir, StringUtilities.APP_NAME
                    + "/.Catch");
        }

        if (!cacheDirectory.exists()) {
            if (!cacheDirectory.mkdir()) {
                if (!cacheDirectory.mkdirs()) {
                    throw new FileNotFoundException("Folder Not Found.");
                }
            }
        }
        return cacheDirectory;
    }

    /**
     * get wallpaper path api.
     *
     * @param context context.
     * @param imageId image id.
     * @return {@link File} wallpaper path.
     * @throws FileNotFoundException folder not found exception.
     */
    public static File getWallpaperPath(Context context, String imageId) throws FileNotFoundException {
        // The app folder is created as a side effect. The image file itself is not.
        return new File(getAppDir(context), imageId);
    }

    /**
     * get cache path  api public import.
     *
     * @param context context.
     * @param imageId image id.
     * @return {@link File} path.
     * @throws FileNotFoundException folder not found exception.
     */
    public static File getCachePath(Context context, String imageId) throws FileNotFoundException {
        return new File(getAppCacheDir(context), imageId);
    }

    /**
     * type face api.
     *
     * @param context  context.
     * @param typeface typeface.
     * @return {@link Typeface} font.
     */
    public static Typeface getTypeFace(Context context, String typeface) {
        return Typeface.createFromAsset(context.getAssets(), typeface);
    }

    /**
     * Get Text size as import api.
     *
     * @param context  {@link Context}.
     * @param textSize textSize.
     * @return int textSize.
     */
    public static int getTextSize(Context context, float textSize) {
        // Converts dp to pixels, truncating toward zero. For example, 50 at density 2.75 gives 137
        // rather than 137.5.
        return (int) (textSize * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Get all font list as import API.
     *
     * @return {@link List} string list.
     */
    public static List<String> getFont() {
        // The order here is the font index order. Numbers in the file names skip values, so the
        // list position is not the number in the file name.
        List<String> fontList = new ArrayList<>();
        fontList.add("fonts/font_1.otf");
        fontList.add("fonts/font_2.ttf");
        fontList.add("fonts/font_5.ttf");
        fontList.add("fonts/font_6.otf");
        fontList.add("fonts/font_8.otf");
        fontList.add("fonts/font_9.ttf");
        fontList.add("fonts/font_10.otf");
        fontList.add("fonts/font_12.ttf");
        fontList.add("fonts/font_13.ttf");
        return fontList;
    }
}
