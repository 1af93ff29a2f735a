/*
 * Holds one wallpaper category parsed from a server JSON object. It is Serializable so that it can
 * travel in an Intent extra to the category screen.
 */
package com.lorvadex.borderlightwallpaper.network.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A wallpaper category as the server sends it.
 */
public class Category implements Serializable {

    private int id;
    private String title;
    private String image;

    /**
     * The id, title and image are all required, and a missing key throws JSONException.
     */
    public static Category toCategory(JSONObject jsonObject) throws JSONException {
        Category category = new Category();
        category.id = jsonObject.getInt("id");
        category.title = jsonObject.getString("title");
        category.image = jsonObject.getString("image");
        return category;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
