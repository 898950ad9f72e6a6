package com.quavivik.ralnotor.http.utils;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS setup of the app's HTTP clients: the system's trusted certificates and host name check.
 */
public class SSLManager {

    private static volatile SSLManager sInstance;

    private final X509TrustManager trustManager;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    private SSLManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager x509 = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    x509 = (X509TrustManager) manager;
                    break;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{x509}, null);
            trustManager = x509;
            sslSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException("no TLS on this system", e);
        }
        hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
    }

    public static SSLManager instance() {
        if (sInstance == null) {
            synchronized (SSLManager.class) {
                if (sInstance == null) {
                    sInstance = new SSLManager();
                }
            }
        }
        return sInstance;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }
}
