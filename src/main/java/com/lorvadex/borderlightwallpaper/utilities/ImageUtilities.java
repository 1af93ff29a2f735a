/*
 * Copies an image picked by URI into one fixed file in the app's private files directory, scaled
 * down to the screen's real size when it is larger, and sets a preference flag after writing.
 * getImage and hasImage read that same file, so each import replaces the previous one.
 */
package com.lorvadex.borderlightwallpaper.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtilities {

    /**
     * The context must be an Activity because it is cast to read the display size; passing a plain
     * Context throws ClassCastException.
     */
    public void importFile(Uri uri, Context context) throws IOException {
        File file = new File(context.getFilesDir() + File.separator + StringUtilities.BACKGROUND_IMAGE_FILENAME);
        Log.e("BL##", "Decode start: "+System.nanoTime());
        Bitmap bitmap;
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // The full image is decoded in memory before any scaling, so a large picture costs its
            // full pixel size at this step.
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        Log.e("BL##", "Decode End: "+System.nanoTime());
        // decodeStream returns null for data it cannot decode as an image, and that case is
        // reported as an IOException.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        Point size = new Point();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        int width = size.x;
        int height = size.y;
        // Scales only when the image is wider or taller than the screen. extractThumbnail scales
        // to cover the target and centre-crops: a 4000x3000 photo on a 1080x2400 display is scaled
        // by 0.8 to 3200x2400, then its sides are cut to 1080x2400.
        if (width < bitmap.getWidth() || height < bitmap.getHeight()){
            Log.e("BL##","Image resized");
            bitmap =  ThumbnailUtils.extractThumbnail(bitmap, width, height);
        }else{
            Log.e("BL##","Image not resized");
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            Log.e("BL##", "Compress start: "+System.nanoTime());
            // PNG is lossless, so the quality value of 100 does not change the output, and the
            // saved file keeps the exact pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            Log.e("BL##", "Compress end: "+System.nanoTime());
            // Reached only when compress did not throw, so the BackgroundNew flag is set to true
            // only after the bitmap was written.
            PreferenceUtilities.getInstance().initPreference(context).saveBackgroundNew("BackgroundNew",true);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Throwable e) {
            // Any other throwable from the write step, such as an out-of-memory error, is wrapped
            // in an IOException.
            throw new IOException(e);
        }
    }

    public Bitmap getImage(Context context){
        File f = new File(context.getFilesDir()+ File.separator + StringUtilities.BACKGROUND_IMAGE_FILENAME);
        // Returns null when nothing has been imported yet. decodeFile can also return null if the
        // file is not a decodable image.
        if (!f.exists()){
            return null;
        }
        return BitmapFactory.decodeFile(f.getPath());
    }

    public boolean hasImage(Context context) {
        File file = new File(context.getFilesDir() + File.separator + StringUtilities.BACKGROUND_IMAGE_FILENAME);
        return file.exists();
    }
}
