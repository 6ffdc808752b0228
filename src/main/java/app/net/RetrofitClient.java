/*
 * Builds one shared Retrofit instance on first use and hands the same one to every later caller.
 * The instance uses an OkHttp client with a logging interceptor, a Gson converter and a callback
 * executor that posts to the main thread. failedWithoutBody is the helper the fragments call first
 * in onResponse, so that a response without a body takes their onFailure path.
 */
package app.net;

import com.ao.walld.Helpers.ApiConfig;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class RetrofitClient {

    public static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        // Built only while the static field is null; later calls return the stored instance
        // unchanged.
        if (retrofit==null) {

            List<Converter.Factory> converterFactories = new ArrayList<>();

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // NONE: requests and responses, with their keys and user data, are kept out of the log.
            HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
            if (level == null) {
                throw new NullPointerException("level == null. Use Level.NONE instead.");
            }
            logging.setLevel(level);
            clientBuilder.addInterceptor(logging);

            // Configure the client instance
            OkHttpClient client = clientBuilder.build();

            // Add converter factory for serialization and deserialization of objects.
            Converter.Factory factory = GsonConverterFactory.create(new Gson());
            converterFactories.add(factory);

            String baseUrl = ApiConfig.baseUrl;
            HttpUrl httpUrl = HttpUrl.parse(baseUrl);
            // HttpUrl.parse returns null for text that is not an http or https URL, so a malformed
            // ApiConfig.baseUrl stops here.
            if (httpUrl == null) {
                throw new IllegalArgumentException("Illegal URL: " + baseUrl);
            }
            List<String> pathSegments = httpUrl.pathSegments();
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
            }
            if (httpUrl == null) {
                throw new IllegalStateException("Base URL required.");
            }
            // Callbacks are posted to the main looper, so onResponse and onFailure in the
            // fragments run on the UI thread and may change views directly.
            Executor callbackExecutor = new Handler(Looper.getMainLooper())::post;
            List<Converter.Factory> converterFactories2 = new ArrayList<>(converterFactories.size() + 1);
            converterFactories2.addAll(converterFactories);

            Retrofit.Builder builder = new Retrofit.Builder().client(client).baseUrl(httpUrl).callbackExecutor(callbackExecutor);
            for (Converter.Factory converterFactory : converterFactories2) {
                builder.addConverterFactory(converterFactory);
            }
            retrofit = builder.build();
        }

        return retrofit;
    }

    /**
     * For a callback's onResponse: an answer with no body goes to the callback's onFailure, as a
     * failed call does. Returns true when it did, so onResponse stops there.
     */
    public static <T> boolean failedWithoutBody(Callback<T> callback, Call<T> call, Response<T> response) {
        // Retrofit gives a null body for non-2xx answers and also for empty ones; any non-null
        // body returns false, so onResponse carries on.
        if (response.body() != null) {
            return false;
        }
        // Example: an HTTP 500 answer reaches onFailure as an IOException with message "HTTP 500".
        callback.onFailure(call, new IOException("HTTP " + response.code()));
        return true;
    }
}
