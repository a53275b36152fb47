/*
 * Each getInstance call builds a new OkHttpClient. Given a context and a readable asset, it puts
 * that one certificate into an empty KeyStore and builds trust managers from it. It then gives
 * OkHttp the resulting TLS socket factory and trust manager, so servers are trusted only through
 * that certificate.
 */
package com.pellania.hxd.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Builds an OkHttpClient that trusts the certificate in assets/&lt;certName&gt; when the app ships
 * it, and the platform's trusted certificates otherwise (also when context is null).
 */
public class HTTPSUtils {
    private Context mContext;
    private String mCertName;

    public HTTPSUtils(Context context, String certName) {
        mContext = context;
        mCertName = certName;
    }

    public OkHttpClient getInstance() {
        if (mContext == null) {
            return new OkHttpClient();
        }
        InputStream in;
        try {
            in = mContext.getAssets().open(mCertName);
        } catch (IOException e) {
            // A missing or unreadable asset falls back to the default client instead of failing.
            return new OkHttpClient();
        }
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null, null) sets up an empty KeyStore; entries cannot be set before this call.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[]{trustManager}, null);
            return new OkHttpClient.Builder().sslSocketFactory(sslContext.getSocketFactory(), trustManager).build();
        } catch (GeneralSecurityException | IOException e) {
            // Once the asset has opened, a bad certificate throws instead of falling back to the
            // default client.
            throw new IllegalStateException("bad certificate in assets/" + mCertName, e);
        } finally {
            // The asset stream is closed on both the success path and the exception path.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
