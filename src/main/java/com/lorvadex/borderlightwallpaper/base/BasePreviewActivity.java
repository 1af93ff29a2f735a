/*
 * Declares the download, share, favourite and video-ad actions that each wallpaper preview screen
 * has to implement.
 */
package com.lorvadex.borderlightwallpaper.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The actions a wallpaper preview screen offers.
 */
public abstract class BasePreviewActivity extends AppCompatActivity {

    public abstract void downloadWallpaper(boolean shareWallpaper);

    public abstract void shareWallpaper(String wallpaper);

    public abstract void addFavorite();

    public abstract void showVideoAdDialog(boolean shareWallpaper);

    public abstract void showVideoAd(boolean shareWallpaper);
}
