package com.ao.walld;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ao.walld.Helpers.ApiConfig;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.net.RetrofitClient;
import walld.server.BackendServer;

/** Starts the backend stand-in once and points the app's server settings at it. */
public final class Backend {

    private static BackendServer server;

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
        RetrofitClient.retrofit = null;
        return url;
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
}
