package br.com.welvanix.branovia.bahia.api;

import retrofit2.Retrofit;

public class HeaderRetrofit {

    public Retrofit headerRetrofit(String baseUrl) {
        throw new UnsupportedOperationException("issue 3");
    }

    public Retrofit headerRetrofitLog_(String baseUrl) {
        throw new UnsupportedOperationException("issue 3");
    }

    public Retrofit headerRetrofitMedia(String baseUrl, boolean log) {
        throw new UnsupportedOperationException("issue 3");
    }
}
