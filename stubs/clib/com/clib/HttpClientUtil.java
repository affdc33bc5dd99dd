/*
 * Stand-in for the outside HTTP client library com.clib, which no registry serves:
 * only the call that this library makes, done with the JDK's HttpURLConnection.
 */
package com.clib;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpClientUtil {

	/**
	 * POSTs content as UTF-8 JSON with the given headers (may be null) and returns the answer's body.
	 */
	public static String httpPostUTF8Content(String url, Map<String, String> headers, String content) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			try (OutputStream out = conn.getOutputStream()) {
				out.write(content.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			conn.disconnect();
		}
	}
}
