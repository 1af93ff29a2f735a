/*
 * Represents one wallpaper row, either parsed from server JSON or rebuilt from the favourites
 * table, or a placeholder marking where a native ad goes in a list. The viewType field tells the
 * two apart. It defaults to Wallpaper and is changed only by toNativeAd. The class is Serializable
 * so that a wallpaper can be passed to the preview screen as an Intent extra.
 */
package com.lorvadex.borderlightwallpaper.network.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A wallpaper as the server sends it, or a native ad slot in a wallpaper list.
 */
public class ImageWallpaper implements Serializable {

    private int id;
    private String title;
    private boolean premium;
    private String size;
    private String extension;
    private String resolution;
    private String image;
    private String original;
    private String thumbnail;
    private String created;
    /**
     * The default value holds for both constructors, so rows loaded from JSON or from the database
     * are always plain wallpapers.
     */
    private ViewType viewType = ViewType.Wallpaper;

    public ImageWallpaper() {
    }

    public ImageWallpaper(int id, String title, boolean premium, String size, String extension, String resolution,
                          String image, String original, String thumbnail, String created) {
        this.id = id;
        this.title = title;
        this.premium = premium;
        this.size = size;
        this.extension = extension;
        this.resolution = resolution;
        this.image = image;
        this.original = original;
        this.thumbnail = thumbnail;
        this.created = created;
    }

    /**
     * The id, title, premium, image, original and thumbnail keys are required, and getX throws
     * JSONException when one is missing. Size, extension, resolution and created use optString,
     * which yields "" for an absent key.
     */
    public static ImageWallpaper toWallpaper(JSONObject jsonObject) throws JSONException {
        return new ImageWallpaper(jsonObject.getInt("id"),
                jsonObject.getString("title"),
                jsonObject.getBoolean("premium"),
                jsonObject.optString("size"),
                jsonObject.optString("extension"),
                jsonObject.optString("resolution"),
                jsonObject.getString("image"),
                jsonObject.getString("original"),
                jsonObject.getString("thumbnail"),
                jsonObject.optString("created"));
    }

    /**
     * Only viewType is set. The id stays 0, the strings stay null and premium stays false, so
     * callers should check getViewType() before reading the other fields.
     */
    public static ImageWallpaper toNativeAd() {
        ImageWallpaper wallpaper = new ImageWallpaper();
        wallpaper.viewType = ViewType.NativeAD;
        return wallpaper;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getPremium() {
        return premium;
    }

    public String getSize() {
        return size;
    }

    public String getExtension() {
        return extension;
    }

    public String getResolution() {
        return resolution;
    }

    public String getImage() {
        return image;
    }

    public String getOriginal() {
        return original;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getCreated() {
        return created;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public enum ViewType {
        Wallpaper, NativeAD
    }
}
