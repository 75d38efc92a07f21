package br.com.welvanix.branovia.bahia.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.welvanix.branovia.bahia.util.NetDateTimeAdapter;
import br.com.welvanix.branovia.bahia.util.SharedUtil;

import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the server at baseUrl (ending in "/"). Sends "Authorization: Bearer <token>" when
 * the preference "token" holds one; before login there is none.
 */
public class HeaderRetrofit {

    public Retrofit headerRetrofit(String baseUrl) {
        return criar(baseUrl, new OkHttpClient.Builder(), false);
    }

    public Retrofit headerRetrofitLog_(String baseUrl) {
        return criar(baseUrl, new OkHttpClient.Builder(), true);
    }

    /** Long timeouts for the upload. */
    public Retrofit headerRetrofitMedia(String baseUrl, boolean log) {
        return criar(baseUrl, new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES), log);
    }

    private Retrofit criar(String baseUrl, OkHttpClient.Builder client, boolean log) {
        String token = new SharedUtil().sharedPreferences.getString("token", null);
        client.addInterceptor(chain -> {
            Request request = chain.request();
            if (token != null) {
                request = request.newBuilder().header("Authorization", "Bearer " + token).build();
            }
            Response response = chain.proceed(request);
            if (log) {
                Log.d("HeaderRetrofit", request.method() + " " + request.url() + " -> " + response.code());
            }
            return response;
        });
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                // callbacks on the main thread, as Retrofit does by itself only on Dalvik
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .setLenient()
                        .registerTypeAdapter(Date.class, new NetDateTimeAdapter())
                        .create()))
                .build();
    }
}
