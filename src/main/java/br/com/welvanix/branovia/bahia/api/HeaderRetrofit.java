/*
 * Builds Retrofit instances for a base URL; the three public methods differ only in the OkHttp
 * builder they pass to build. build adds an interceptor that reads the session token on every
 * request, so a login after the instance is created still applies. It also sets up lenient Gson
 * with NetDateTimeAdapter for Date fields and delivers callbacks on the main looper.
 */
package br.com.welvanix.branovia.bahia.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import br.com.welvanix.branovia.bahia.util.NetDateTimeAdapter;
import br.com.welvanix.branovia.bahia.util.SessionHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the server at baseUrl (ending in "/"): lenient Gson with NetDateTimeAdapter, and the
 * session's token when there is one. The Media one has long timeouts for the upload.
 */
public class HeaderRetrofit {

    public Retrofit headerRetrofit(String baseUrl) {
        return build(baseUrl, new OkHttpClient.Builder());
    }

    public Retrofit headerRetrofitLog_(String baseUrl) {
        // Logs whole request and response bodies.
        return build(baseUrl, new OkHttpClient.Builder().addInterceptor(
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)));
    }

    public Retrofit headerRetrofitMedia(String baseUrl, boolean log) {
        // Connect, read and write timeouts of five minutes each, for large uploads.
        OkHttpClient.Builder client = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES).writeTimeout(5, TimeUnit.MINUTES);
        if (log) {
            // Logs headers only, so file bodies are kept out of the log.
            client.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS));
        }
        return build(baseUrl, client);
    }

    private Retrofit build(String baseUrl, OkHttpClient.Builder client) {
        // Added after any logging interceptor, and application interceptors run in the order they
        // were added. The logger therefore sees the request before the Authorization header is
        // set.
        client.addInterceptor(chain -> {
            String token = SessionHelper.getToken();
            Request.Builder request = chain.request().newBuilder();
            // With no token the request goes out without an Authorization header.
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            return chain.proceed(request.build());
        });
        // Lenient parsing accepts JSON that strict Gson would reject.
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new NetDateTimeAdapter()).setLenient().create();
        // callbacks on the main thread, as Retrofit does by itself on a device
        return new Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
    }
}
