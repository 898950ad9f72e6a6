/*
 * Builds Retrofit and OkHttpClient instances with shared settings. The settings are the SSLManager
 * socket factory and verifier, optional proxy bypass, a custom dispatcher on some devices, caller
 * network interceptors and a logging interceptor. createCommonRetrofit wraps the client with Gson
 * conversion and an RxJava2 adapter that subscribes on HJExecutorManager's scheduler.
 */
package com.quavivik.ralnotor.http.utils

import android.content.pm.ApplicationInfo
import android.os.Build
import android.util.Log
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.okhttp.OKHttpExecutorService
import com.quavivik.framework.app.RunTimeManager
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper {
    companion object {
        /**
         * 创建Retrofit对象
         */
        @JvmStatic
        fun createCommonRetrofit(baseUrl: String, supportProxy: Boolean, vararg networkInterceptors: Interceptor?): Retrofit {
            // Calls made through this Retrofit subscribe on the executor scheduler unless the
            // caller overrides it.
            return Retrofit.Builder().baseUrl(baseUrl)
                    .client(createOkHttpClientWithInterceptor(supportProxy, *networkInterceptors))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(HJExecutorManager.executeScheduler()))
                    .build()
        }

        /**
         * 创建OkHttpClient
         */
        @JvmStatic
        fun createOkHttpClientWithInterceptor(supportProxy: Boolean, vararg networkInterceptors: Interceptor?): OkHttpClient {
            val builder = OkHttpClient.Builder()
                    .sslSocketFactory(SSLManager.instance().sslSocketFactory, SSLManager.instance().trustManager)
                    .hostnameVerifier(SSLManager.instance().hostnameVerifier)

            /**
             * 屏蔽代理
             */
            if (!supportProxy) {
                // With supportProxy false, system proxy settings are ignored.
                builder.proxy(Proxy.NO_PROXY)
            }

            /**
             * OKHttp enqueue 线程池支持
             */
            if (isHuawei()) {
                // The pool keeps no idle connections and evicts after 30 ms, so connections are
                // not reused between calls on these devices.
                builder.dispatcher(Dispatcher(OKHttpExecutorService.getExecutorService()))
                        .connectionPool(ConnectionPool(0, 30, TimeUnit.MILLISECONDS))
            }

            // Null entries are skipped, so callers may pass optional interceptors directly.
            for (interceptor in networkInterceptors) {
                if (interceptor != null) {
                    builder.addNetworkInterceptor(interceptor)
                }
            }

            // Logging is added as an application interceptor, so it sees each call once, not each
            // network hop.
            addHttpLoggingInterceptor(builder)

            return builder.build()
        }


        @JvmStatic
        private fun addHttpLoggingInterceptor(mALlConfigOkhttpClientBuilder: OkHttpClient.Builder) {
            // The interceptor formats output at its level on every build, but it writes to Logcat
            // only when the app is debuggable.
            val loggingInterceptor = HttpLoggingInterceptor { message ->
                if (isDebug()) {
                    Log.d("RetrofitHelper", message)
                }
            }
            // With no configured level, BASIC logs only request and response lines.
            val level = RetrofitConfig.getRetrofitConfig().logLevel
            if (level != null) {
                loggingInterceptor.level = level
            } else {
                loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            }
            mALlConfigOkhttpClientBuilder.addInterceptor(loggingInterceptor)
        }

        private fun isHuawei(): Boolean {
            // Brand and manufacturer are joined and lowercased, e.g. "HUAWEI"+"HUAWEI" gives
            // "huaweihuawei", which matches.
            val brand = Build.BRAND + Build.MANUFACTURER
            val net = brand.lowercase()
            return net.contains("huawei")
        }

        private fun isDebug(): Boolean {
            // True only when the application context exists and its flags have FLAG_DEBUGGABLE
            // set.
            return RunTimeManager.instance().applicationContext != null
                    && RunTimeManager.instance().applicationContext.applicationInfo != null
                    && RunTimeManager.instance().applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }
    }
}
