package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.util.NetDateTimeAdapter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HeaderRetrofit {

    public Retrofit headerRetrofit(String baseUrl) {
        Gson gson = new GsonBuilder().setLenient().registerTypeAdapter(Date.class, new NetDateTimeAdapter()).create();
        return new Retrofit.Builder().baseUrl(baseUrl).client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson)).build();
    }

    public Retrofit headerRetrofitLog_(String baseUrl) {
        throw new UnsupportedOperationException("issue 3");
    }

    public Retrofit headerRetrofitMedia(String baseUrl, boolean log) {
        throw new UnsupportedOperationException("issue 3");
    }
}
