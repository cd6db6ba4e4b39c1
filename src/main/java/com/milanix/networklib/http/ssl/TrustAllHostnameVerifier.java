package com.milanix.networklib.http.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier {
    private static final HostnameVerifier platformVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    /**
     * Every host check is delegated to the platform default verifier captured at class load.
     */
    public static HostnameVerifier platformDefault = new HostnameVerifier() {
        @Override
        public boolean verify(String host, SSLSession session) {
            return platformVerifier.verify(host, session);
        }
    };
}
