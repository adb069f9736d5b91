/*
 * Plugs OkHttp into Glide: registerComponents builds one OkHttpClient with an HttpLogger
 * interceptor and with retries on connection failure turned off. It wraps that client in an
 * OkHttpUrlLoader factory and puts the factory in Glide's registry for GlideUrl-to-InputStream
 * loads.
 */
package com.brarovik.tptp.transaction;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import http.HttpLogger;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

@GlideModule
public final class OkhttpGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        Intrinsics.checkNotNullParameter(registry, "registry");
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        HttpLogger loggingInterceptor = new HttpLogger("OkhttpGlideModule");
        httpBuilder.addInterceptor(loggingInterceptor);
        httpBuilder.retryOnConnectionFailure(false);
        OkHttpClient okHttpClient = httpBuilder.build();
        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(okHttpClient);
        // replace removes the loaders already registered for this model and data pair, so Glide's
        // URL fetches go through this client instead of sitting beside the defaults.
        registry.replace(GlideUrl.class, InputStream.class, factory);
    }
}
