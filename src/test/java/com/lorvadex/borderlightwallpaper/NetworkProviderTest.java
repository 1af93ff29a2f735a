/*
 * Tests NetworkProvider's page results, ad placement and failure reporting, first against the
 * server ApiClient is already set up with. withServerAt() then swaps ApiClient's cached Retrofit
 * for one aimed at another local port for a single request. Every listener call appends to
 * answers: a success adds the ad positions and the returned index, and a failure adds the
 * exception. settle() waits until OkHttp's dispatcher has no running calls, then drains the main
 * looper where the callbacks were posted.
 */
package com.lorvadex.borderlightwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.lorvadex.borderlightwallpaper.network.ApiClient;
import com.lorvadex.borderlightwallpaper.network.model.Category;
import com.lorvadex.borderlightwallpaper.network.model.ImageWallpaper;
import com.lorvadex.borderlightwallpaper.network.provider.NetworkProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** NetworkProvider's rules for a page of wallpapers. */
public class NetworkProviderTest extends AppTestCase {

    /**
     * A flat list: one success adds two entries and one failure adds one, so the asserts count
     * entries, not calls.
     */
    private final List<Object> answers = new ArrayList<>();
    private final NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper> recorder =
            new NetworkProvider.ImageWallpaperProviderListener<ImageWallpaper>() {
        public void onSuccessFull(List<ImageWallpaper> wallpapers, int index) {
            // For example, a page with an ad at row 6 that returns index 6 adds [6] and then 6.
            answers.addAll(Arrays.asList(adPositions(wallpapers), index));
        }

        public void onFailure(Exception error) {
            answers.add(error);
        }
    };

    @Test
    public void adSpacingCarriesAcrossPages() {
        new NetworkProvider().getAllWallpaper("created", 0, 0, recorder);
        settle();
        // The next page, given the returned index, opens with the ad that is due.
        new NetworkProvider().getAllWallpaper("created", 1, 6, recorder);
        settle();
        // Page 0, called with index 0, has an ad at row 6 and returns 6. Page 1, called with that
        // 6, has ads at rows 0 and 7 and again returns 6.
        assertEquals(Arrays.asList(Arrays.asList(6), 6, Arrays.asList(0, 7), 6), answers);
    }

    @Test
    public void pastTheLastPageIsEmptyAndFailuresReachTheListener() throws Exception {
        new NetworkProvider().getAllWallpaper("created", 99, 3, recorder); // "[]" past the last page
        settle();
        // An empty page has no ad positions and passes back the index it was given: 3 in, 3 out.
        assertEquals(Arrays.asList(Arrays.asList(), 3), answers);
        answers.clear();

        new NetworkProvider().getAllWallpaper("created", -1, 0, recorder); // 400 for a bad page number
        settle();
        int closedPort;
        // The socket binds a free loopback port and is closed when the block ends, so connections
        // to that port fail.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        withServerAt(closedPort, () -> {
            NetworkProvider provider = new NetworkProvider();
            provider.getAllWallpaper("created", 0, 0, recorder);
            provider.getWallpaperByCategory(0, 27, 0, recorder);
            provider.getWallpaperByColor(0, 1, 0, recorder);
            provider.getAllCategory(new NetworkProvider.CategoryProviderListener<Category>() {
                public void onSuccessFull(List<Category> categories) {
                    answers.add(categories);
                }

                public void onFailure(Exception error) {
                    answers.add(error);
                }
            });
        });
        // Five failures: one from the bad page number and four from the closed port.
        assertEquals(5, answers.size());
        assertTrue(answers.stream().allMatch(answer -> answer instanceof Exception));
    }

    @Test
    public void malformedItemFailsTheWholePage() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back from
        // server.getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The second item carries only an id.
            byte[] body = "[{id:1,title:a,premium:false,image:a,original:a,thumbnail:a},{id:2}]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            withServerAt(server.getAddress().getPort(), () -> new NetworkProvider().getAllWallpaper("created", 0, 0, recorder));
        } finally {
            server.stop(0);
        }
        assertEquals(1, answers.size());
        // The malformed item gives a single JSONException and no success, even though the first
        // item is complete.
        assertTrue(answers.get(0) instanceof JSONException);
    }

    /** Makes the request against another port on this machine, then puts the stand-in server back. */
    private static void withServerAt(int port, Runnable request) throws Exception {
        // mRetrofit is a private static field, so it is reached by reflection, and get(null) reads
        // the static value.
        Field cached = ApiClient.class.getDeclaredField("mRetrofit");
        cached.setAccessible(true);
        Object standIn = cached.get(null);
        // The scalars converter hands bodies over as raw strings. Callbacks are posted to the main
        // looper, where settle() runs them.
        cached.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + port + "/api/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command)).build());
        try {
            request.run();
            settle();
        } finally {
            // The saved Retrofit is put back in a finally block, so later tests get it back even
            // if the request throws.
            cached.set(null, standIn);
        }
    }

    /** Waits until no request is running, then runs the callbacks they posted. */
    private static void settle() {
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the index of each NativeAD item in the page, in order.
     */
    private static List<Integer> adPositions(List<ImageWallpaper> wallpapers) {
        List<Integer> positions = new ArrayList<>();
        for (int i = 0; i < wallpapers.size(); i++) {
            if (wallpapers.get(i).getViewType() == ImageWallpaper.ViewType.NativeAD) {
                positions.add(i);
            }
        }
        return positions;
    }
}
