/*
 * Builds one shared Retrofit instance on top of an OkHttp client and creates service
 * implementations from it. getIns builds the instance lazily with double-checked locking, so the
 * first caller's base URL is the one kept and later arguments are ignored. The OkHttp client adds
 * logging, a disk cache, two fixed headers and HttpCacheInterceptor. Retrofit then adapts calls to
 * RxJava 2 Observables and converts JSON with Gson.
 */
package com.zennetro.chembeango.presenter.api;

import com.zennetro.chembeango.CBGApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {

    private Retrofit singleton;

    /**
     * volatile ensures that threads reading the field outside the lock see a fully constructed
     * instance.
     */
    private static volatile HttpClient mInstance;

    public static HttpClient getIns(String baseUrl) {
        if (mInstance == null) {
            synchronized (HttpClient.class){
                // Checked again inside the lock because another thread may have created the
                // instance while this one waited.
                if (mInstance == null){
                    mInstance = new HttpClient(baseUrl);
                }
            }
        }
        return mInstance;
    }

    public HttpClient(String baseUrl) {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // In debug builds, BODY level logs headers and bodies. Otherwise NONE turns logging off.
        if (CBGApplication.isDebug) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }

        //http缓存
        File cacheFile = new File(CBGApplication.getInstance().getCacheDir(), "android");
        // 1024 * 1024 * 100 gives 104,857,600 bytes as the cap for this cache directory.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30704L, TimeUnit.MILLISECONDS)
                .connectTimeout(30704L, TimeUnit.MILLISECONDS)
                .addInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(new HttpCacheInterceptor())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Application interceptors run in the order they were added, so the logger
                        // sees each request before these headers are appended. addHeader appends
                        // to any existing header of the same name rather than replacing it.
                        return chain.proceed(chain.request().newBuilder()
                                .addHeader("Charset","UTF-8")
                                .addHeader("type", "android")
                                .build());
                    }
                })
                .cache(cache)
                .build();

        singleton = new Retrofit.Builder().baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient).build();
    }

    public <T> T createService(Class<T> service) {
        return singleton.create(service);
    }
}
