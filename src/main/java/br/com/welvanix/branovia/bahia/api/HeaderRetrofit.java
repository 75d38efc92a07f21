package br.com.welvanix.branovia.bahia.api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HeaderRetrofit {

    // Minimal version written in issue 5's worktree; issue 3 owns this class.
    public Retrofit headerRetrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    public Retrofit headerRetrofitLog_(String baseUrl) {
        throw new UnsupportedOperationException("issue 3");
    }

    public Retrofit headerRetrofitMedia(String baseUrl, boolean log) {
        throw new UnsupportedOperationException("issue 3");
    }
}
