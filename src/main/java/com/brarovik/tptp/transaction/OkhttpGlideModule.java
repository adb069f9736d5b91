package com.brarovik.tptp.transaction;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import e8.Intrinsics;

import r8.OkHttpClient;

import w2.a_2;

/**
 * Glide module that sends URL image loads through an OkHttp client carrying a logging interceptor.
 */
public final class OkhttpGlideModule extends a_2 {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.f("registry", registry);
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        w6.a_2 loggingInterceptor = new w6.a_2("OkhttpGlideModule");
        httpBuilder.c.add(loggingInterceptor);
        httpBuilder.f = false;
        OkHttpClient okHttpClient = new OkHttpClient(httpBuilder);
        // Glide's OkHttp loader factory wraps the client just built, which is new on every
        // registration.
        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(okHttpClient);
        registry.l(factory);
    }
}
