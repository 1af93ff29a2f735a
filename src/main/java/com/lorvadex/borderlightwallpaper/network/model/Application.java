/*
 * Holds one promoted application parsed from a JSON object from the server. The object is filled
 * in once by toApplication and is read-only afterwards.
 */
package com.lorvadex.borderlightwallpaper.network.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A promoted application: its name, logo and the store link its install button opens.
 */
public class Application {

    private String name;
    private String image;
    private String link;

    /**
     * Each of the three keys is required; getString throws JSONException when one is missing.
     */
    public static Application toApplication(JSONObject jsonObject) throws JSONException {
        Application application = new Application();
        application.name = jsonObject.getString("name");
        application.image = jsonObject.getString("image");
        application.link = jsonObject.getString("link");
        return application;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
