/*
 * Rewrites the string arguments of every woven call site that constructs java.net.URL, covering
 * five constructors through AspectJ call pointcuts. Each pointcut binds the constructor arguments
 * by name. Its paired around advice builds a fresh ReplacePolicy from the policy
 * HostIntecepterHelper currently holds, rewrites either the whole spec or just the host, and logs
 * the join point signature and the result. It then proceeds with the original arguments in their
 * original order, except for the rewritten one. The policy is read on every call, so changing it
 * in the helper affects later URL constructions.
 */
package com.quavivik.hostintercepter.aop;

import android.util.Log;

import com.quavivik.hostintercepter.HostIntecepterHelper;
import com.quavivik.hostintercepter.policy.PolicyFactory;

import java.net.URL;
import java.net.URLStreamHandler;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class URLConnectionAspect {

    @Around("pcURL(spec)")
    public URL adURL(final ProceedingJoinPoint joinPoint, String spec) throws Throwable {
        String afterReplace = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(spec);
        Log.d("URLConnectAspect", joinPoint.getSignature().toString());
        Log.d("URLConnectAspect", afterReplace);
        // The array must list values in constructor parameter order; any exception the constructor
        // throws, such as MalformedURLException, propagates out of the advice.
        return (URL)joinPoint.proceed(new Object[]{afterReplace});
    }

    @Pointcut(value = "call(java.net.URL.new(java.lang.String)) && " +
        "args(spec)", argNames = "spec")
    private void pcURL(String spec){
    }

    /**
     * Only spec is rewritten; the context URL passes through untouched, so a host taken from
     * context when spec is relative is not replaced.
     */
    @Around("pcURL1(context, spec)")
    public URL adURL1(final ProceedingJoinPoint joinPoint, URL context, String spec) throws Throwable {
        String afterReplace = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(spec);
        Log.d("URLConnectAspect", joinPoint.getSignature().toString());
        Log.d("URLConnectAspect", afterReplace);
        return (URL)joinPoint.proceed(new Object[]{context, afterReplace});
    }

    @Pointcut(value = "call(java.net.URL.new(java.net.URL, java.lang.String)) && " +
        "args(context, spec)", argNames = "context, spec")
    private void pcURL1(URL context, String spec){
    }

    /**
     * The stream handler is forwarded unchanged alongside context.
     */
    @Around("pcURL2(context, spec, handler)")
    public URL adURL2(final ProceedingJoinPoint joinPoint, URL context, String spec, URLStreamHandler handler) throws Throwable {
        String afterReplace = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(spec);
        Log.d("URLConnectAspect", joinPoint.getSignature().toString());
        Log.d("URLConnectAspect", afterReplace);
        return (URL)joinPoint.proceed(new Object[]{context, afterReplace, handler});
    }

    @Pointcut(value = "call(java.net.URL.new(java.net.URL, java.lang.String, java.net.URLStreamHandler)) && " +
        "args(context, spec, handler)", argNames = "context, spec, handler")
    private void pcURL2(URL context, String spec, URLStreamHandler handler){
    }

    /**
     * For the component constructors only host goes through the policy; protocol, port and file
     * pass unchanged, and port is autoboxed into the argument array.
     */
    @Around("pcURL3(protocol, host, port, file)")
    public URL adURL3(final ProceedingJoinPoint joinPoint, String protocol, String host, int port, String file) throws Throwable {
        String afterReplace = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(host);
        Log.d("URLConnectAspect", joinPoint.getSignature().toString());
        Log.d("URLConnectAspect", afterReplace);
        return (URL)joinPoint.proceed(new Object[]{protocol, afterReplace, port, file});
    }

    @Pointcut(value = "call(java.net.URL.new(java.lang.String, java.lang.String, int, java.lang.String)) && " +
        "args(protocol, host, port, file)", argNames = "protocol, host, port, file")
    private void pcURL3(String protocol, String host, int port, String file){
    }

    @Around("pcURL4(protocol, host, file)")
    public URL adURL4(final ProceedingJoinPoint joinPoint, String protocol, String host, String file) throws Throwable {
        String afterReplace = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(host);
        Log.d("URLConnectAspect", joinPoint.getSignature().toString());
        Log.d("URLConnectAspect", afterReplace);
        return (URL)joinPoint.proceed(new Object[]{protocol, afterReplace, file});
    }

    @Pointcut(value = "call(java.net.URL.new(java.lang.String, java.lang.String, java.lang.String)) && " +
        "args(protocol, host, file)", argNames = "protocol, host, file")
    private void pcURL4(String protocol, String host, String file){
    }

    @Around("pcURL5(protocol, host, port, file, handler)")
    public URL adURL5(final ProceedingJoinPoint joinPoint, String protocol, String host, int port, String file, URLStreamHandler handler) throws Throwable {
        String afterReplace = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(host);
        Log.d("URLConnectAspect", joinPoint.getSignature().toString());
        Log.d("URLConnectAspect", afterReplace);
        return (URL)joinPoint.proceed(new Object[]{protocol, afterReplace, port, file, handler});
    }

    @Pointcut(value = "call(java.net.URL.new(java.lang.String, java.lang.String, int, java.lang.String, java.net.URLStreamHandler)) && " +
        "args(protocol, host, port, file, handler)", argNames = "protocol, host, port, file, handler")
    private void pcURL5(String protocol, String host, int port, String file, URLStreamHandler handler){
    }
}
