/*
 * Redirects requests made through the cz.msebera Android HttpClient port by rewriting their
 * destination at each call to execute. One pointcut per execute overload (eight in all) binds the
 * call arguments. The advice named after it rebuilds the HttpHost target and/or resets the request
 * URI through the helpers below, then proceeds with the new argument array. The policy is looked
 * up from HostIntecepterHelper and built by PolicyFactory on each rewrite, so nothing is cached
 * between calls. Plain execute calls come back as CloseableHttpResponse; handler calls come back
 * as the handler's own result type.
 */
package com.quavivik.hostintercepter.aop;

import android.text.TextUtils;
import android.util.Log;

import com.quavivik.hostintercepter.HostIntecepterHelper;
import com.quavivik.hostintercepter.policy.PolicyFactory;

import cz.msebera.android.httpclient.HttpHost;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.client.ResponseHandler;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpDelete;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpHead;
import cz.msebera.android.httpclient.client.methods.HttpOptions;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.methods.HttpTrace;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.net.URI;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class MseberaHttpClientAspect {
    /**
     * Tag for the info log that records every intercepted execute signature.
     */
    private static final String TAG = "mseberaHttpClientAspect";

    /**
     * execute(HttpUriRequest) advice: the request object is changed in place, and the array passed
     * to proceed keeps the one-argument shape of the matched call.
     */
    @Around("pcExecute(request)")
    public CloseableHttpResponse adExecute(ProceedingJoinPoint joinPoint, HttpUriRequest request) throws Throwable {
        Log.i(TAG, joinPoint.getSignature().toString());
        request = processHttpUriRequest(request);
        return (CloseableHttpResponse) joinPoint.proceed(new Object[]{request});
    }

    /**
     * Same rewrite with an HttpContext; the context goes to proceed in its original second
     * position.
     */
    @Around("pcExecute2(request, context)")
    public CloseableHttpResponse adExecute(ProceedingJoinPoint joinPoint, HttpUriRequest request, HttpContext context) throws Throwable {
        Log.i(TAG, joinPoint.getSignature().toString());
        request = processHttpUriRequest(request);
        return (CloseableHttpResponse) joinPoint.proceed(new Object[]{request, context});
    }

    /**
     * Target-and-request form: a rebuilt HttpHost takes the place of the original, while the
     * request object itself is kept and only its URI changes.
     */
    @Around("pcExecute3(target, request)")
    public CloseableHttpResponse adExecute(ProceedingJoinPoint joinPoint, HttpHost target, HttpRequest request) throws Throwable {
        Log.i(TAG, joinPoint.getSignature().toString());
        target = processHttpHost(target);
        request = processHttpRequest(request);
        return (CloseableHttpResponse) joinPoint.proceed(new Object[]{target, request});
    }

    /**
     * Adds the HttpContext to the target-and-request form; the order in the proceed array follows
     * the pointcut binding: target, request, context.
     */
    @Around("pcExecute4(target, request, context)")
    public CloseableHttpResponse adExecute(ProceedingJoinPoint joinPoint, HttpHost target, HttpRequest request, HttpContext context) throws Throwable {
        Log.i(TAG, joinPoint.getSignature().toString());
        target = processHttpHost(target);
        request = processHttpRequest(request);
        return (CloseableHttpResponse) joinPoint.proceed(new Object[]{target, request, context});
    }

    /**
     * The result is whatever the ResponseHandler returned, cast unchecked to T; only the request
     * URI is altered beforehand.
     */
    @Around("pcExecute5(request, responseHandler)")
    public <T> T adExecuteHandler(ProceedingJoinPoint joinPoint, HttpUriRequest request, ResponseHandler<T> responseHandler) throws Throwable {
        Log.i(TAG, joinPoint.getSignature().toString());
        request = processHttpUriRequest(request);
        return (T) joinPoint.proceed(new Object[]{request, responseHandler});
    }

    /**
     * Handler variant with a context; the handler and the context go through unchanged.
     */
    @Around("pcExecute6(request, responseHandler, context)")
    public <T> T adExecuteHandler(ProceedingJoinPoint joinPoint, HttpUriRequest request, ResponseHandler<T> responseHandler, HttpContext context) throws Throwable {
        Log.i(TAG, joinPoint.getSignature().toString());
        request = processHttpUriRequest(request);
        return (T) joinPoint.proceed(new Object[]{request, responseHandler, context});
    }

    /**
     * Handler variant with a separate target, which is rebuilt before proceeding.
     */
    @Around("pcExecute7(target, request, responseHandler)")
    public <T> T adExecuteHandler(ProceedingJoinPoint joinPoint, HttpHost target, HttpRequest request, ResponseHandler<T> responseHandler) throws Throwable {
        Log.i(TAG, joinPoint.getSignature().toString());
        target = processHttpHost(target);
        request = processHttpRequest(request);
        return (T) joinPoint.proceed(new Object[]{target, request, responseHandler});
    }

    /**
     * Four-argument handler variant; only the target and the request are rewritten.
     */
    @Around("pcExecute8(target, request, responseHandler, context)")
    public <T> T adExecuteHandler(ProceedingJoinPoint joinPoint, HttpHost target, HttpRequest request,
                                  ResponseHandler<T> responseHandler, HttpContext context) throws Throwable {
        Log.i(TAG, joinPoint.getSignature().toString());
        target = processHttpHost(target);
        request = processHttpRequest(request);
        return (T) joinPoint.proceed(new Object[]{target, request, responseHandler, context});
    }

    /**
     * A null target is returned as null. Otherwise only getHostName goes through the policy, and
     * the port and scheme are copied into a new HttpHost. A target of "h.example", port 443 and
     * scheme "https" becomes HttpHost(replaced, 443, "https"). Because the original is replaced
     * rather than changed, the caller's HttpHost stays as it was.
     */
    private static HttpHost processHttpHost(HttpHost host) {
        if (null == host) {
            return host;
        }
        String replacedHost = processHost(host.getHostName());
        host = new HttpHost(replacedHost, host.getPort(), host.getSchemeName());
        return host;
    }

    /**
     * Safe to cast back only because processHttpRequest hands back the same reference it received.
     */
    private static HttpUriRequest processHttpUriRequest(HttpUriRequest request) {
        return (HttpUriRequest) processHttpRequest(request);
    }

    /**
     * Checks the seven standard method classes in turn and calls setURI on the first match.
     * Requests of any other class, and null, drop through every test and come back unchanged. The
     * change lives on the caller's object, so reusing the request later repeats the rewrite on an
     * already replaced URI.
     */
    private static HttpRequest processHttpRequest(HttpRequest request) {
        if (request instanceof HttpGet) {
            HttpGet get = (HttpGet) request;
            get.setURI(processHost(get.getURI()));
        } else if (request instanceof HttpPost) {
            HttpPost post = (HttpPost) request;
            post.setURI(processHost(post.getURI()));
        } else if (request instanceof HttpDelete) {
            HttpDelete delete = (HttpDelete) request;
            delete.setURI(processHost(delete.getURI()));
        } else if (request instanceof HttpHead) {
            HttpHead head = (HttpHead) request;
            head.setURI(processHost(head.getURI()));
        } else if (request instanceof HttpPut) {
            HttpPut put = (HttpPut) request;
            put.setURI(processHost(put.getURI()));
        } else if (request instanceof HttpTrace) {
            HttpTrace trace = (HttpTrace) request;
            trace.setURI(processHost(trace.getURI()));
        } else if (request instanceof HttpOptions) {
            HttpOptions options = (HttpOptions) request;
            options.setURI(processHost(options.getURI()));
        }
        return request;
    }

    /**
     * Null or empty text skips the policy. Any other string is passed to a policy instance created
     * for this call from the helper's current setting.
     */
    private static String processHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy()).replace(url);
    }

    /**
     * The full URI string goes to the policy, not only the host, and is parsed again with
     * URI.create. If the replaced text cannot be parsed, the resulting IllegalArgumentException
     * ends the intercepted execute call.
     */
    private static URI processHost(URI uri) {
        if (null == uri) {
            return uri;
        }
        String original = uri.toString();
        String replaced = processHost(original);
        return URI.create(replaced);
    }

    /**
     * Matches call sites of execute(HttpUriRequest) in woven code and binds the argument as
     * request; the empty body only hosts the annotation.
     */
    @Pointcut(value = "call(* cz.msebera.android.httpclient.client.HttpClient.execute(cz.msebera.android.httpclient.client.methods.HttpUriRequest)) && args(request)",
            argNames = "request")
    private void pcExecute(HttpUriRequest request) {

    }

    /**
     * Request and HttpContext form of execute.
     */
    @Pointcut(value = "call(* cz.msebera.android.httpclient.client.HttpClient.execute(cz.msebera.android.httpclient.client.methods.HttpUriRequest, cz.msebera.android.httpclient.protocol.HttpContext)) && args(request, context)",
            argNames = "request, context")
    private void pcExecute2(HttpUriRequest request, HttpContext context) {

    }

    /**
     * HttpHost plus HttpRequest form, where the destination host travels apart from the request.
     */
    @Pointcut(value = "call(* cz.msebera.android.httpclient.client.HttpClient.execute(cz.msebera.android.httpclient.HttpHost, cz.msebera.android.httpclient.HttpRequest)) && args(target, request)",
            argNames = "target, request")
    private void pcExecute3(HttpHost target, HttpRequest request) {

    }

    /**
     * Host, request and context form.
     */
    @Pointcut(value = "call(* cz.msebera.android.httpclient.client.HttpClient.execute(cz.msebera.android.httpclient.HttpHost, cz.msebera.android.httpclient.HttpRequest, cz.msebera.android.httpclient.protocol.HttpContext)) && args(target, request, context)",
            argNames = "target, request, context")
    private void pcExecute4(HttpHost target, HttpRequest request, HttpContext context) {

    }

    /**
     * ResponseHandler<*> lets this one pointcut match handlers of every result type.
     */
    @Pointcut(value = "call(* cz.msebera.android.httpclient.client.HttpClient.execute(cz.msebera.android.httpclient.client.methods.HttpUriRequest, cz.msebera.android.httpclient.client.ResponseHandler<*>)) && args(request,responseHandler)",
            argNames = "request,responseHandler")
    private void pcExecute5(HttpUriRequest request, ResponseHandler responseHandler) {

    }

    /**
     * Request, handler and context form.
     */
    @Pointcut(value = "call(* cz.msebera.android.httpclient.client.HttpClient.execute(cz.msebera.android.httpclient.client.methods.HttpUriRequest, cz.msebera.android.httpclient.client.ResponseHandler<*>, cz.msebera.android.httpclient.protocol.HttpContext)) && args(request, responseHandler, context)",
            argNames = "request, responseHandler, context")
    private void pcExecute6(HttpUriRequest request, ResponseHandler responseHandler, HttpContext context) {

    }

    /**
     * Target, request and handler form.
     */
    @Pointcut(value = "call(* cz.msebera.android.httpclient.client.HttpClient.execute(cz.msebera.android.httpclient.HttpHost, cz.msebera.android.httpclient.HttpRequest, cz.msebera.android.httpclient.client.ResponseHandler<*>)) && args(target, request, responseHandler)",
            argNames = "target, request, responseHandler")
    private void pcExecute7(HttpHost target, HttpRequest request, ResponseHandler responseHandler) {

    }

    /**
     * Widest execute overload: target, request, handler and context are all bound.
     */
    @Pointcut(value = "call(* cz.msebera.android.httpclient.client.HttpClient.execute(cz.msebera.android.httpclient.HttpHost, cz.msebera.android.httpclient.HttpRequest, cz.msebera.android.httpclient.client.ResponseHandler<*>, cz.msebera.android.httpclient.protocol.HttpContext)) && args(target, request, responseHandler, context)",
            argNames = "target, request, responseHandler, context")
    private void pcExecute8(HttpHost target, HttpRequest request, ResponseHandler responseHandler, HttpContext context) {

    }
}
