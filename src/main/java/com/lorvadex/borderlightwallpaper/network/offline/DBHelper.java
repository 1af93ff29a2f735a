/*
 * Stores favourite wallpapers in a single SQLite table whose schema comes from
 * StringUtilities.TAG_FAVORITE_TABLE_QUERY. addFavorite writes every field of an ImageWallpaper as
 * one row, and getAllFavorite rebuilds ImageWallpaper objects from all the rows. isFavorite and
 * removeFavorite match rows by wallpaper id. Each call opens the database through SQLiteOpenHelper
 * on the calling thread. One instance is created in BaseApplication and shared.
 */
package com.lorvadex.borderlightwallpaper.network.offline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.utilities.StringUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourite wallpapers kept in SQLite. Premium is stored as StringUtilities.TAG_BOOLEAN_TRUE or
 * TAG_BOOLEAN_FALSE.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes onUpgrade run, which drops the table and so deletes every saved
     * favourite.
     */
    private static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, StringUtilities.TAG_DB_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringUtilities.TAG_FAVORITE_TABLE_QUERY);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: the old table is dropped and onCreate builds an empty one.
        db.execSQL("DROP TABLE IF EXISTS " + StringUtilities.TAG_FAVORITE_TABLE);
        onCreate(db);
    }

    public void addFavorite(ImageWallpaper wallpaper) {
        ContentValues values = new ContentValues();
        values.put(StringUtilities.TAG_ID, wallpaper.getId());
        values.put(StringUtilities.TAG_TITLE, wallpaper.getTitle());
        // The boolean is stored as one of two tag values. getAllFavorite reads it back with getInt
        // and compares it with TAG_BOOLEAN_TRUE, so the two sides must keep using the same tags.
        values.put(StringUtilities.TAG_PREMIUM, wallpaper.getPremium() ? StringUtilities.TAG_BOOLEAN_TRUE : StringUtilities.TAG_BOOLEAN_FALSE);
        values.put(StringUtilities.TAG_SIZE, wallpaper.getSize());
        values.put(StringUtilities.TAG_EXTENSION, wallpaper.getExtension());
        values.put(StringUtilities.TAG_RESOLUTION, wallpaper.getResolution());
        values.put(StringUtilities.TAG_IMAGE, wallpaper.getImage());
        values.put(StringUtilities.TAG_ORIGINAL, wallpaper.getOriginal());
        values.put(StringUtilities.TAG_THUMBNAIL, wallpaper.getThumbnail());
        values.put(StringUtilities.TAG_CREATED, wallpaper.getCreated());
        // With CONFLICT_REPLACE, a row that breaks a unique or primary-key constraint of the table
        // replaces the existing row instead of failing. Which columns are constrained is set by
        // TAG_FAVORITE_TABLE_QUERY.
        getWritableDatabase().insertWithOnConflict(StringUtilities.TAG_FAVORITE_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavorite(int id) {
        // Deleting an id that has no row removes nothing and raises no error.
        getWritableDatabase().delete(StringUtilities.TAG_FAVORITE_TABLE, StringUtilities.TAG_ID + " = ?", new String[]{String.valueOf(id)});
    }

    public boolean isFavorite(int id) {
        // Only the id column is fetched, because the result is just whether any row exists. The
        // try-with-resources block closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(StringUtilities.TAG_FAVORITE_TABLE, new String[]{StringUtilities.TAG_ID},
                StringUtilities.TAG_ID + " = ?", new String[]{String.valueOf(id)}, null, null, null)) {
            // moveToFirst is true exactly when at least one row matched.
            return cursor.moveToFirst();
        }
    }

    public List<ImageWallpaper> getAllFavorite() {
        List<ImageWallpaper> wallpapers = new ArrayList<>();
        // No selection and no ORDER BY are given, so every row is returned in whatever order
        // SQLite yields. An empty table gives an empty list, never null.
        try (Cursor cursor = getReadableDatabase().query(StringUtilities.TAG_FAVORITE_TABLE, null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column named by a tag
                // is missing from the table. The rebuilt objects keep the default Wallpaper view
                // type.
                wallpapers.add(new ImageWallpaper(
                        cursor.getInt(cursor.getColumnIndexOrThrow(StringUtilities.TAG_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StringUtilities.TAG_TITLE)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(StringUtilities.TAG_PREMIUM)) == StringUtilities.TAG_BOOLEAN_TRUE,
                        cursor.getString(cursor.getColumnIndexOrThrow(StringUtilities.TAG_SIZE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StringUtilities.TAG_EXTENSION)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StringUtilities.TAG_RESOLUTION)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StringUtilities.TAG_IMAGE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StringUtilities.TAG_ORIGINAL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StringUtilities.TAG_THUMBNAIL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StringUtilities.TAG_CREATED))));
            }
        }
        return wallpapers;
    }
}
