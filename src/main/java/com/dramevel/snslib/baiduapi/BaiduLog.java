package com.dramevel.snslib.baiduapi;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Logging and the plain HTTP call of the sns library.
 */
public class BaiduLog {
	private static final int TIMEOUT_MS = 15000;

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	/**
	 * GET sends the params in the query, any other method as a form; returns the answer's text.
	 */
	public static String openUrl(String url, String method, Bundle params) throws IOException {
		Uri.Builder form = new Uri.Builder();
		if (params != null) {
			for (String key : params.keySet()) {
				// Each value is sent as its String.valueOf text, so a null value becomes "null".
				form.appendQueryParameter(key, String.valueOf(params.get(key)));
			}
		}
		// Null when params is null or empty.
		String query = form.build().getEncodedQuery();
		boolean get = "GET".equalsIgnoreCase(method);
		if (get && query != null) {
			// Appends with "&" when the URL already has a query.
			url = url + (url.contains("?") ? "&" : "?") + query;
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		if (connection instanceof HttpsURLConnection) {
			((HttpsURLConnection) connection).setHostnameVerifier(new DefaultHostnameVerifier());
		}
		connection.setRequestMethod(get ? "GET" : method.toUpperCase());
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		if (!get) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			try {
				out.write((query == null ? "" : query).getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		// Statuses of 400 and above read the error body, so callers get the server's text rather
		// than an IOException.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		if (in == null) {
			// getErrorStream() returns null when there is no error body.
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			// Decoded as UTF-8 whatever charset the response names.
			return body.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
