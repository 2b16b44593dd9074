/*
 * Performs blocking HTTP GET or form-encoded POST requests with HttpURLConnection and returns the
 * reply body as UTF-8 text. request first percent-encodes the URL through encode, writes the form
 * body when params is non-null, and reads the body only on status 200. getRequest wraps request
 * for callers that want "" instead of null or an exception.
 */
package com.eldero.util.httpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {

	/** 同步GET，失败返回"" */
	public static String getRequest(String url) {
		try {
			String body = request(url, null);
			// A non-200 reply arrives as null and becomes "", the same value returned after an
			// IOException.
			return body == null ? "" : body;
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * params 为 null 时GET，否则以表单POST；返回内容，非200时返回 null，连接失败抛 IOException
	 */
	static String request(String url, HashMap<String, String> params) throws IOException {
		// Connecting and each read are limited to 15 s; a timeout is thrown as an IOException.
		HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					// A null value is sent as an empty field, e.g. {a=null} gives "a=". Pairs
					// follow HashMap iteration order.
					String value = entry.getValue() == null ? "" : entry.getValue();
					form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
				// POST is used whenever params is non-null, even if it is empty, in which case an
				// empty body is sent.
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			// getResponseCode sends the request. Any status but 200, other 2xx codes included,
			// gives null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			// Runs on every path, including the early null return and exceptions.
			conn.disconnect();
		}
	}

	/** 调用处都没有编码参数：把空格、中文等不能出现在网址里的字符按UTF-8编码 */
	private static String encode(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		// Steps by code point so that a surrogate pair is encoded as one character, not as two
		// halves.
		for (int i = 0; i < url.length(); i += Character.charCount(url.codePointAt(i))) {
			int c = url.codePointAt(i);
			// A literal '+', '%', '&' or '/' passes through unchanged. A space becomes %20
			// (URLEncoder's "+" is replaced), and '中' becomes %E4%B8%AD.
			if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				sb.append(URLEncoder.encode(new String(Character.toChars(c)), "UTF-8").replace("+", "%20"));
			}
		}
		return sb.toString();
	}
}
