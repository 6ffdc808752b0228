package com.ao.walld;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ao.walld.Helpers.ApiConfig;

import com.android.volley.RequestQueue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntSupplier;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiService;
import app.net.RetrofitClient;
import app.walld.core.network.VolleySingleton;
import okhttp3.OkHttpClient;
import org.robolectric.RuntimeEnvironment;
import walld.server.BackendServer;

/** Starts the backend server of stubs/server once and points the app's server settings at it. */
public final class Backend {

    private static BackendServer server;
    /** Every Retrofit client the tests have used, and the Volley requests not yet delivered. */
    private static final List<OkHttpClient> clients = new ArrayList<>();
    private static final AtomicInteger volleyPending = new AtomicInteger();
    private static RequestQueue watchedQueue;

    private Backend() {
    }

    public static synchronized String start() throws Exception {
        if (server == null) {
            server = new BackendServer(new File("stubs/server/data")).start(0);
        }
        String url = server.url();
        ApiConfig.server = url;
        ApiConfig.baseUrl = url + "api/";
        ApiConfig.imageBaseUrl = url;
        ApiConfig.imageUrl = url;
        ApiConfig.audioBaseUrl = url;
        ApiConfig.BASE_URL = url;
        ApiConfig.storePageUrl = url + "store/details?id=";
        if (RetrofitClient.retrofit != null) {
            clients.add((OkHttpClient) RetrofitClient.retrofit.callFactory());
        }
        RetrofitClient.retrofit = null;
        RequestQueue queue = VolleySingleton.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        if (queue != watchedQueue) {
            watchedQueue = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    volleyPending.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    volleyPending.decrementAndGet();
                }
            });
        }
        return url;
    }

    /**
     * Points the app's Retrofit calls at an address that fails them: a closed port refuses every
     * connection, a path the server does not know answers 404 with no body. start() points them back.
     */
    public static synchronized void fail(boolean refused) throws IOException {
        if (refused) {
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                ApiConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
            }
        } else {
            ApiConfig.baseUrl = server.url() + "missing/";
        }
        if (RetrofitClient.retrofit != null) {
            clients.add((OkHttpClient) RetrofitClient.retrofit.callFactory());
        }
        RetrofitClient.retrofit = null;
    }

    /**
     * Scrolls a paging list to its end until it asks for its next page, which fails, refused and
     * then answered with no body: each failure must leave loading off, the page and the rows as they
     * were. Then hands the list a client of the server again and scrolls it back to the top, for the
     * next page to load.
     */
    public static void failNextPage(RecyclerView list, Consumer<ApiService> useApi, BooleanSupplier loading,
                                    IntSupplier page) throws Exception {
        await(() -> !loading.getAsBoolean());
        int loaded = page.getAsInt();
        int rows = list.getAdapter().getItemCount();
        for (boolean refused : new boolean[]{true, false}) {
            fail(refused);
            ApiService failing = RetrofitClient.getRetrofit().create(ApiService.class);
            AtomicInteger asked = new AtomicInteger();
            useApi.accept((ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(),
                    new Class<?>[]{ApiService.class}, (proxy, method, args) -> {
                        asked.incrementAndGet();
                        return method.invoke(failing, args);
                    }));
            list.scrollToPosition(0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            await(() -> {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return asked.get() > 0;
            });
            await(() -> !loading.getAsBoolean());
            assertEquals(loaded, page.getAsInt());
            assertEquals(rows, list.getAdapter().getItemCount());
        }
        start();
        useApi.accept(RetrofitClient.getRetrofit().create(ApiService.class));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper until the condition holds, letting background work finish. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Lets every request still in flight answer within the test that sent it, not the next one. */
    public static void settle() throws InterruptedException {
        clients.add((OkHttpClient) RetrofitClient.getRetrofit().callFactory());
        await(() -> volleyPending.get() == 0 && clients.stream().allMatch(
                client -> client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() == 0));
        clients.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
