package br.com.welvanix.branovia.bahia.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import br.com.welvanix.branovia.bahia.util.NetDateTimeAdapter;
import br.com.welvanix.branovia.bahia.util.SessionHelper;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit for the server: lenient Gson with NetDateTimeAdapter, and the session's token when there is one. */
public class HeaderRetrofit {

    public Retrofit headerRetrofit(String baseUrl) {
        return build(baseUrl, new OkHttpClient.Builder());
    }

    public Retrofit headerRetrofitLog_(String baseUrl) {
        return build(baseUrl, new OkHttpClient.Builder().addInterceptor(chain -> {
            okhttp3.Response response = chain.proceed(chain.request());
            Log.d("HeaderRetrofit", chain.request().method() + " " + chain.request().url() + " -> " + response.code());
            return response;
        }));
    }

    public Retrofit headerRetrofitMedia(String baseUrl, boolean log) {
        throw new UnsupportedOperationException("issue 3");
    }

    private Retrofit build(String baseUrl, OkHttpClient.Builder client) {
        client.addInterceptor(chain -> {
            String token = SessionHelper.getToken();
            Request.Builder request = chain.request().newBuilder();
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            return chain.proceed(request.build());
        });
        Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new NetDateTimeAdapter()).setLenient().create();
        // callbacks on the main thread, as Retrofit does by itself on a device
        return new Retrofit.Builder().baseUrl(baseUrl).client(client.build())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
    }
}
