package com.daltedex.dialer.base.baseutil.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Stand-in for the maker's network library (not available): Retrofit services (rx Observables,
 * Gson bodies) on the server of {@link ServerSetting}. Every request, one with an absolute URL
 * too, is sent to that server at the time it is made, so a service made earlier follows a changed
 * setting.
 */
public class NetHandler {
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    return chain.proceed(request.newBuilder()
                            .url(ServerSetting.redirect(request.url()))
                            .build());
                }
            })
            .build();

    public static <T> T createService(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(ServerSetting.baseUrl())
                .client(sClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
