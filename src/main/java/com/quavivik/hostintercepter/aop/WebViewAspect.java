/*
 * Applies the same policy rewrite to URLs passed to WebView.loadUrl at woven call sites, for both
 * the plain overload and the one that carries headers, then proceeds with the rewritten URL.
 * loadUrl returns void, so the advice discards the proceed result.
 */
package com.quavivik.hostintercepter.aop;

import android.util.Log;

import com.quavivik.hostintercepter.HostIntecepterHelper;
import com.quavivik.hostintercepter.policy.PolicyFactory;

import java.util.Map;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class WebViewAspect {

    @Around("pcLoadUrl(url)")
    public void dcLoadUrl(final ProceedingJoinPoint joinPoint, String url) throws Throwable {
        // A new policy object is created per call, and the helper's current policy and config are
        // read each time.
        String afterReplace = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(url);
        Log.d("WebViewAspect", joinPoint.getSignature().toString());
        Log.d("WebViewAspect", afterReplace);
        joinPoint.proceed(new Object[]{afterReplace});
    }

    @Pointcut(value = "call(* android.webkit.WebView.loadUrl(java.lang.String)) && " +
        "args(url)", argNames = "url")
    private void pcLoadUrl(String url){

    }

    /**
     * The header map is forwarded as the same object; only the URL is rewritten, so header values
     * naming a host keep the original host.
     */
    @Around("pcLoadUrlWithHeader(url, additionalHttpHeaders)")
    public void dcLoadUrlWitchHeader(final ProceedingJoinPoint joinPoint, String url, Map<String, String> additionalHttpHeaders) throws Throwable {
        String afterReplace = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(url);
        Log.d("WebViewAspect", joinPoint.getSignature().toString());
        Log.d("WebViewAspect", afterReplace);
        joinPoint.proceed(new Object[]{afterReplace, additionalHttpHeaders});
    }

    @Pointcut(value = "call(* android.webkit.WebView.loadUrl(java.lang.String, java.util.Map<java.lang.String, java.lang.String>)) && " +
        "args(url, additionalHttpHeaders)", argNames = "url, additionalHttpHeaders")
    private void pcLoadUrlWithHeader(String url, Map<String, String> additionalHttpHeaders){

    }
}
