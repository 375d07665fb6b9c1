/*
 * Builds the Retrofit object that service implementations get from getRetrofit: an OkHttp client
 * with equal timeouts, the configured base URL, Gson conversion and callbacks delivered on the
 * main thread.
 */
package com.torrivan.services.impl;

import android.os.Handler;
import android.os.Looper;

import com.torrivan.app.Constants;
import com.torrivan.services.BaseService;

import java.util.concurrent.TimeUnit;

import io.github.norvitra.annotations.ComponentScope;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@ComponentScope(ComponentScope.Scope.SINGLETON)
public class BaseServiceImpl implements BaseService {

    private final Retrofit retrofit;

    public BaseServiceImpl() {
        // Connect, read and write each get Constants.TIMEOUT milliseconds; a call that exceeds any
        // of them ends in the callback's onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Constants.TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(Constants.TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(Constants.TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
        // Retrofit's builder throws if the base URL does not end in a slash. The executor posts
        // each callback to the main looper, so callbacks such as EditProfileActivity's can touch
        // views directly.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }

    @Override
    public Retrofit getRetrofit() {
        return retrofit;
    }
}
