/*
 * Rewrites URL strings right before OkHttp parses them. Calls to okhttp3.HttpUrl.parse and to
 * com.squareup.okhttp.HttpUrl.parse each get around advice. The advice passes the string through
 * the policy that HostIntecepterHelper currently holds, and only then does the real parse run.
 */
package com.quavivik.hostintercepter.aop;

import android.util.Log;

import com.quavivik.hostintercepter.HostIntecepterHelper;
import com.quavivik.hostintercepter.policy.PolicyFactory;

import okhttp3.HttpUrl;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class OkHttpClientAspect {
    /**
     * Unlike the Apache aspects, this advice has no null or empty check, so the raw argument goes
     * straight to replace. The replaced URL is logged at debug level and then parsed as the
     * result.
     */
    @Around("pcUrl(url)")
    public HttpUrl adUrl(ProceedingJoinPoint joinPoint, String url) throws Throwable {
        url = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(url);
        Log.d("Okhttp3Aspect", joinPoint.getSignature().toString());
        Log.d("Okhttp3Aspect", url);
        return (HttpUrl) joinPoint.proceed(new Object[]{url});
    }

    /**
     * Same rewrite for the older com.squareup.okhttp package, whose HttpUrl type is fully
     * qualified here to avoid a clash with the okhttp3 import.
     */
    @Around("pcUrl2(url)")
    public com.squareup.okhttp.HttpUrl adUrl2(ProceedingJoinPoint joinPoint, String url) throws Throwable {
        url = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(url);
        Log.d("Okhttp2Aspect", joinPoint.getSignature().toString());
        Log.d("Okhttp2Aspect", url);
        return (com.squareup.okhttp.HttpUrl) joinPoint.proceed(new Object[]{url});
    }

    /**
     * Matches only call sites of HttpUrl.parse(String), so URLs built through other means are not
     * rewritten.
     */
    @Pointcut(value = "call(* okhttp3.HttpUrl.parse(java.lang.String)) && args(url)",
            argNames = "url")
    private void pcUrl(String url) {

    }

    @Pointcut(value = "call(* com.squareup.okhttp.HttpUrl.parse(java.lang.String)) && args(url)",
            argNames = "url")
    private void pcUrl2(String url) {

    }
}
