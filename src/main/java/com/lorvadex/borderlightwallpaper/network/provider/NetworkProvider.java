/*
 * Fetches wallpaper, category and application lists from the REST API through Retrofit and hands
 * the parsed results to listener callbacks. Each method builds an ApiRest service from ApiClient,
 * enqueues the call asynchronously, and parses the string body as JSON once the response arrives.
 * The four wallpaper methods share one ad-spacing scheme. A running counter comes in as count and
 * goes back to the listener, so a caller chaining pages keeps native ad entries evenly spaced
 * across page boundaries. Categories and applications are returned shuffled. HTTP errors,
 * transport failures and malformed JSON are all reported through the listener's onFailure.
 */
package com.lorvadex.borderlightwallpaper.network.provider;

import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.network.ApiRest;
import com.lorvadex.borderlightwallpaper.network.model.Application;
import com.lorvadex.borderlightwallpaper.network.model.Category;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkProvider {


    /**
     * Loads one page of random wallpapers. count is the number of wallpapers placed since the last
     * ad on earlier pages, and the listener receives the list plus the updated counter for the
     * next call.
     */
    public void getRandomImageWallpaper(int page, int count, final ImageWallpaperProviderListener<ImageWallpaper> providerListener) {
        // enqueue returns at once and the request runs in the background, so the listener is
        // always called later from onResponse or onFailure, never before this method returns.
        ApiClient.getClient().create(ApiRest.class).wallpapersRandom(page).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    final List<ImageWallpaper> imageWallpapers = new ArrayList<>();

                    // k counts wallpapers added since the last inserted ad, seeded from the
                    // previous page so spacing continues across pages.
                    int k = count;

                    final String body = response.body();
                    // Bodies of ten characters or fewer are treated as carrying no wallpapers: the
                    // listener gets an empty list and count back unchanged.
                    if (body != null && body.length() > 10) {


                        try {
                            final JSONArray jsonArray = new JSONArray(body);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // An ad entry goes in before the seventh wallpaper since the last
                                // ad, and the counter restarts at 0. With count 4 and five items,
                                // k becomes 5 and then 6, an ad is added before the third item,
                                // and k ends at 3, which the listener receives. Only an exact 6
                                // triggers an ad, so a starting count above 6 produces no ads.
                                if (k == 6) {
                                    k = 0;
                                    imageWallpapers.add(ImageWallpaper.toNativeAd());
                                }
                                imageWallpapers.add(ImageWallpaper.toWallpaper(jsonArray.getJSONObject(i)));

                                k++;
                            }

                            // A page can end right after six wallpapers with no trailing ad. The
                            // returned counter of 6 then makes the next page start with an ad.
                            providerListener.onSuccessFull(imageWallpapers, k);
                        } catch (JSONException e) {
                            // A malformed body or entry drops everything parsed so far, and no
                            // partial list is delivered.
                            providerListener.onFailure(e);
                        }

                    } else {
                        providerListener.onSuccessFull(imageWallpapers, k);
                    }
                } else {
                    // Any non-2xx status is reported as a NullPointerException with a fixed
                    // message, so the listener does not see the status code.
                    providerListener.onFailure(new NullPointerException("Response Null Found :("));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Transport errors are rewrapped, and only the message text of the original
                // throwable is kept.
                providerListener.onFailure(new NullPointerException(t.getMessage()));
            }
        });
    }

    /**
     * Same ad-spacing and parsing rules as getRandomImageWallpaper, sorted by the given order.
     */
    public void getAllWallpaper(final String order, final int page, final int count, final ImageWallpaperProviderListener<ImageWallpaper> providerListener) {
        ApiClient.getClient().create(ApiRest.class).wallpapersAll(order, page).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    final List<ImageWallpaper> imageWallpapers = new ArrayList<>();

                    int k = count;

                    final String body = response.body();
                    if (body != null && body.length() > 10) {


                        try {
                            final JSONArray jsonArray = new JSONArray(body);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (k == 6) {
                                    k = 0;
                                    imageWallpapers.add(ImageWallpaper.toNativeAd());
                                }
                                imageWallpapers.add(ImageWallpaper.toWallpaper(jsonArray.getJSONObject(i)));

                                k++;
                            }

                            providerListener.onSuccessFull(imageWallpapers, k);
                        } catch (JSONException e) {
                            providerListener.onFailure(e);
                        }

                    } else {
                        providerListener.onSuccessFull(imageWallpapers, k);
                    }
                } else {
                    providerListener.onFailure(new NullPointerException("Response Null Found :("));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                providerListener.onFailure(new NullPointerException(t.getMessage()));
            }
        });
    }

    /**
     * Uses the same ad spacing and parsing as getRandomImageWallpaper, limited to one category id.
     * The counter the listener receives should be fed back as count for the following page.
     */
    public void getWallpaperByCategory(int page, final int category, final int count, final ImageWallpaperProviderListener<ImageWallpaper> providerListener) {

        ApiClient.getClient().create(ApiRest.class).wallpapersByCategory(page, category).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    final List<ImageWallpaper> imageWallpapers = new ArrayList<>();

                    int k = count;

                    final String body = response.body();
                    if (body != null && body.length() > 10) {


                        try {
                            final JSONArray jsonArray = new JSONArray(body);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (k == 6) {
                                    k = 0;
                                    imageWallpapers.add(ImageWallpaper.toNativeAd());
                                }
                                imageWallpapers.add(ImageWallpaper.toWallpaper(jsonArray.getJSONObject(i)));

                                k++;
                            }

                            providerListener.onSuccessFull(imageWallpapers, k);
                        } catch (JSONException e) {
                            providerListener.onFailure(e);
                        }

                    } else {
                        providerListener.onSuccessFull(imageWallpapers, k);
                    }
                } else {
                    providerListener.onFailure(new NullPointerException("Response Null Found :("));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                providerListener.onFailure(new NullPointerException(t.getMessage()));
            }
        });
    }

    /**
     * Same ad-spacing and parsing rules as getRandomImageWallpaper, filtered by color id.
     */
    public void getWallpaperByColor(int page, final int color, final int count, final ImageWallpaperProviderListener<ImageWallpaper> providerListener) {
        ApiClient.getClient().create(ApiRest.class).wallpapersByColor(page, color).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    final List<ImageWallpaper> imageWallpapers = new ArrayList<>();

                    int k = count;

                    final String body = response.body();
                    if (body != null && body.length() > 10) {


                        try {
                            final JSONArray jsonArray = new JSONArray(body);
                            for (int i = 0; i < jsonArray.length(); i++) {

                                if (k == 6) {
                                    k = 0;
                                    imageWallpapers.add(ImageWallpaper.toNativeAd());
                                }
                                imageWallpapers.add(ImageWallpaper.toWallpaper(jsonArray.getJSONObject(i)));

                                k++;
                            }

                            providerListener.onSuccessFull(imageWallpapers, k);
                        } catch (JSONException e) {
                            providerListener.onFailure(e);
                        }

                    } else {
                        providerListener.onSuccessFull(imageWallpapers, k);
                    }
                } else {
                    providerListener.onFailure(new NullPointerException("Response Null Found :("));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                providerListener.onFailure(new NullPointerException(t.getMessage()));
            }
        });
    }

    /**
     * Fetches every category as one flat JSON array. Unlike the wallpaper methods, it has no
     * paging and inserts no ads.
     */
    public void getAllCategory(final CategoryProviderListener<Category> providerListener) {
        ApiClient.getClient().create(ApiRest.class).categoryAll().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    final List<Category> categories = new ArrayList<>();

                    final String body = response.body();
                    if (body != null && body.length() > 10) {


                        try {
                            final JSONArray jsonArray = new JSONArray(body);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                categories.add(Category.toCategory(jsonArray.getJSONObject(i)));
                            }

                            // Shuffling after parsing means the category order differs on each
                            // load.
                            Collections.shuffle(categories);
                            providerListener.onSuccessFull(categories);
                        } catch (JSONException e) {
                            providerListener.onFailure(e);
                        }

                    }
                } else {
                    providerListener.onFailure(new NullPointerException("Response Null Found :("));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                providerListener.onFailure(new NullPointerException(t.getMessage()));
            }
        });
    }

    /**
     * Uses ApiClient's skip-ads client rather than the default one. The body is a JSON object
     * whose api field holds the application array.
     */
    public void getApplications(final ApplicationProviderListener<Application> providerListener) {


        ApiClient.getSkipAdsClient().create(ApiRest.class).getApplication().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    final List<Application> applications = new ArrayList<>();

                    final String body = response.body();
                    if (body != null && body.length() > 10) {


                        try {
                            JSONObject jsonObject = new JSONObject(body);

                            // getJSONArray throws JSONException when api is missing or is not an
                            // array, and that exception reaches onFailure below.
                            final JSONArray jsonArray = jsonObject.getJSONArray("api");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                applications.add(Application.toApplication(jsonArray.getJSONObject(i)));
                            }

                            Collections.shuffle(applications);
                            providerListener.onSuccessFull(applications);


                        } catch (JSONException e) {
                            providerListener.onFailure(e);
                        }

                    }
                } else {
                    providerListener.onFailure(new NullPointerException("Response Null Found :("));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                providerListener.onFailure(new NullPointerException(t.getMessage()));
            }
        });


    }


    /**
     * Callback for wallpaper pages. index is the ad counter after this page and should be passed
     * back as count on the next request.
     */
    public interface ImageWallpaperProviderListener<T> {
        void onSuccessFull(List<T> imageWallpapers, int index);

        void onFailure(Exception error);
    }

    /**
     * Receives the shuffled application list, or the error from a failed request or parse.
     */
    public interface ApplicationProviderListener<T> {
        void onSuccessFull(List<T> applications);

        void onFailure(Exception error);
    }

    /**
     * Receives the shuffled category list, or the error from a failed request or parse.
     */
    public interface CategoryProviderListener<T> {
        void onSuccessFull(List<T> categories);

        void onFailure(Exception error);
    }
}
