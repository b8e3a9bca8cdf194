/*
 * Sets Glide's log level and replaces its network loader with an OkHttp one. Image downloads then
 * use the SSL setup from HttpClientUtil and 20-second connect and read timeouts.
 */
package com.huawei.chaspark.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import unnamed.HttpClientUtil

class SparkGlideModule : AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 6 is the value of android.util.Log.ERROR.
        builder.setLogLevel(6)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val builder = OkHttpClient.Builder()

        // The SSL settings go onto the same builder before the timeouts, so the built client
        // carries both.
        HttpClientUtil.applySslConfig(builder)
        val client: OkHttpClient =
            builder
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
        // replace, unlike append, makes every GlideUrl load go through this client and not the
        // default loader.
        registry.replace(
            GlideUrl::class.java, InputStream::class.java,
            OkHttpUrlLoader.Factory(client)
        )
    }
}
