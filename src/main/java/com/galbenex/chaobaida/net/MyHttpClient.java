/*
 * Blocking HTTP calls that return the response body as a string, or null on failure. GET and POST
 * share one routine; a non-null body turns the request into a JSON POST. Callers must stay off the
 * main thread, as SignInCoin does with its own thread.
 */
package com.galbenex.chaobaida.net;

import com.galbenex.chaobaida.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 同步的HTTP请求，失败时返回null
 * 
 */
public class MyHttpClient {

	public static String requestByGet(String url) {
		return request(url, null);
	}

	public static String requestByPost(String url, String json) {
		return request(url, json);
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(Constants.TIME_OUT);
			conn.setReadTimeout(Constants.TIME_OUT);
			// HttpURLConnection switches the method from GET to POST once output is enabled and
			// the body is written.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=" + Constants.CHARSET);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(Constants.CHARSET));
				out.close();
			}
			// Any status other than 200 gives null, including other 2xx codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString(Constants.CHARSET);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
