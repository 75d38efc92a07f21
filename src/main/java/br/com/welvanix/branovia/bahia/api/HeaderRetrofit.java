package br.com.welvanix.branovia.bahia.api;

import br.com.welvanix.branovia.bahia.util.NetDateTimeAdapter;

import com.google.gson.GsonBuilder;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the server at baseUrl (ending in "/"), with a lenient Gson reading dates with
 * NetDateTimeAdapter. The Media one has long timeouts for the upload. No logging library is in the
 * build, so the Log_ variant and the log flag log nothing.
 */
public class HeaderRetrofit {

    public Retrofit headerRetrofit(String baseUrl) {
        return criar(baseUrl, new OkHttpClient());
    }

    public Retrofit headerRetrofitLog_(String baseUrl) {
        return headerRetrofit(baseUrl);
    }

    public Retrofit headerRetrofitMedia(String baseUrl, boolean log) {
        return criar(baseUrl, new OkHttpClient.Builder().connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES).writeTimeout(5, TimeUnit.MINUTES).build());
    }

    private static Retrofit criar(String baseUrl, OkHttpClient client) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient()
                        .registerTypeAdapter(Date.class, new NetDateTimeAdapter()).create()))
                .build();
    }
}
