/*
 * Checks an HTTPS hostname against the TLS session by looking up HttpsURLConnection's default
 * verifier on each call rather than holding one.
 */
package com.dramevel.snslib.baiduapi;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Delegates to the platform's default hostname verification.
 */
final class DefaultHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}

}
