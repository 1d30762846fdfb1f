package com.pelbetia.arabic.predictor.Remote;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one place that builds the Retrofit services. Every Remote class names its own path under
 * BASE_URL, which is one setting: the system property "predictor.baseUrl", by default the
 * backend stand-in on this machine.
 */
public class RetrofitClient {
    public static final String BASE_URL = System.getProperty("predictor.baseUrl", "http://127.0.0.1:8080/");

    public static <T> T create(Class<T> service, String path) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL + path)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
        return retrofit.create(service);
    }
}
