/*
 * OkHttp/Retrofit settings for the app's HTTP layer. The base URL is read from the app config
 * value "ct_web_url_v6", and body logging is turned off. One interceptor stamps every request with
 * user-agent, app key, domain, language and device tracing headers. The token interceptors add an
 * "access_token" header. One reads the current account token for each request; the other always
 * uses a token fixed when it was built.
 */
package com.quavivik.ralnotor.core.http;

import android.text.TextUtils;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.config.IRetrofitConfig;
import com.quavivik.ralnotor.remote.RemoteContext;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.tracetsdk.TracetSDK;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class CCRetrofitConfigImpl implements IRetrofitConfig {

    @Override
    public String getBaseUrl() {
        return AppConfigContext.getInstance().getConfigValue("ct_web_url_v6");
    }

    @Override
    public Interceptor getHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder headerBuilder = chain.request().newBuilder();
                // removeHeader runs before addHeader so the request carries a single User-Agent
                // rather than the default one plus this one. The same user-agent string is also
                // sent as HJUserAgent.
                headerBuilder.removeHeader("User-Agent").addHeader("User-Agent", RunTimeManager
                        .instance().getUserAgent())
                        .addHeader("HJUserAgent", RunTimeManager.instance().getUserAgent())
                        .addHeader("Quavivik-App-Key", "appand").
                                addHeader("X-USER-DOMAIN", "cc").addHeader("Accept-Language", RemoteContext.getInstance()
                                .getAcceptLanguage());
                String tracetNo = TracetSDK.getTracetEncrypted(RunTimeManager.instance().getApplicationContext());
                String oaidTracetNo = TracetSDK.getTracetEncryptedBaseOAID(RunTimeManager.instance()
                        .getApplicationContext());

                // NewTracetNo, built from the OAID-based value, is added on every request.
                headerBuilder.addHeader("NewTracetNo", oaidTracetNo);
                // The older TracetNo is sent only when it is non-empty and differs from the
                // OAID-based value, so identical values are not sent twice.
                if (!TextUtils.isEmpty(tracetNo) && !tracetNo.equals(oaidTracetNo)) {
                    headerBuilder.addHeader("TracetNo", tracetNo);
                }
                return chain.proceed(headerBuilder.build());
            }
        };
    }

    @Override
    public Interceptor getTokenInterceptor() {
        return getTokenInterceptor(getToken());
    }

    @Override
    public Interceptor getTokenInterceptor(final String token) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The token is looked up inside intercept, so each request carries whatever token
                // the account holds at that moment. A login or logout takes effect without
                // rebuilding the interceptor.
                return chain.proceed(chain.request().newBuilder().addHeader
                        ("access_token", getToken()).build());
            }
        };
    }

    @Override
    public Interceptor getTokenInterceptorWithForceToken(final String token) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Uses the token captured when the interceptor was created, whatever the current
                // account state is.
                return chain.proceed(chain.request().newBuilder().addHeader
                        ("access_token", token).build());
            }
        };
    }

    @Override
    public HttpLoggingInterceptor.Level getLogLevel() {
        return HttpLoggingInterceptor.Level.NONE;
    }

    /**
     * Returns "" for users who are not registered, so their requests still get an access_token
     * header, only with an empty value.
     */
    private String getToken() {
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }
        return token;
    }

    @Override
    public boolean supportProxy() {
        return true;
    }
}
