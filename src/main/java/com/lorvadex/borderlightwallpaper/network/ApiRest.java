/*
 * Declares the server endpoints as Retrofit calls. Each path value is inserted into the URL as it
 * is passed in.
 */
package com.lorvadex.borderlightwallpaper.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The wallpaper server's paths; every answer is a JSON string. Pages start at 0.
 */
public interface ApiRest {

    /**
     * Example: order "created" with page 0 requests wallpaper/all/created/0.
     */
    @GET("wallpaper/all/{order}/{page}")
    Call<String> wallpapersAll(@Path("order") String order, @Path("page") int page);

    @GET("wallpaper/random/{page}")
    Call<String> wallpapersRandom(@Path("page") int page);

    /**
     * The page comes before the category id in this path.
     */
    @GET("wallpaper/category/{page}/{category}")
    Call<String> wallpapersByCategory(@Path("page") int page, @Path("category") int category);

    @GET("wallpaper/color/{page}/{color}")
    Call<String> wallpapersByColor(@Path("page") int page, @Path("color") int color);

    @GET("category/all")
    Call<String> categoryAll();

    @GET("application/all")
    Call<String> getApplication();
}
