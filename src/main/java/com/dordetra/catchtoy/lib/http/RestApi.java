/*
 * Lazily created singleton whose one OkHttpClient serves every service. Each call to create builds
 * a fresh Retrofit with Gson conversion and RxJava call adapters.
 */
package com.dordetra.catchtoy.lib.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestApi {
    private static RestApi mInstance;
    private OkHttpClient client = new OkHttpClient();

    public static synchronized RestApi getInstance() {
        if (mInstance == null) {
            mInstance = new RestApi();
        }
        return mInstance;
    }

    /**
     * Retrofit requires baseUrl to end with a slash and throws an exception otherwise.
     */
    public <T> T create(String baseUrl, Class<T> clazz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(clazz);
    }
}
