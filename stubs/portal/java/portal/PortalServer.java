// Stand-in for every server the app names (the portal, the mall, the social-insurance server...): one small HTTP
// server on 127.0.0.1, started in-process by the tests and the start. The JVM's proxy setting points every
// http:// request of the app at it, so no run calls a named host or a fixed address. Its records live in memory
// (Store), seeded from a JSON file; each area registers its endpoints in <Area>Endpoints.register.
package portal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PortalServer {

	/** Answers one endpoint: a String, JSONObject or JSONArray is sent as text, byte[] as is; null gives 404. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** A request: its host and path, and the query and form fields (multipart parts too) in one map. */
	public static class Req {
		public final String method, host, path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Req(String method, String host, String path) {
			this.method = method;
			this.host = host;
			this.path = path;
		}

		/** The field, or "" when it is absent. */
		public String get(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int getInt(String name, int otherwise) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return otherwise;
			}
		}
	}

	private static final byte[] PICTURE = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPwmvAIK2IYWhIAOU1vAbrq2bEAAAAASUVORK5CYII=");

	public final Store store;
	/** Every request's whole URL, in order: what the app asked for. */
	public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<String>();
	private final Map<String, Handler> handlers = new LinkedHashMap<String, Handler>();
	private final HttpServer server;
	private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
	private volatile long lastAnswered;

	private PortalServer(Store store) throws IOException {
		this.store = store;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		ShellEndpoints.register(this);
		ListsEndpoints.register(this);
		ContentEndpoints.register(this);
		UserEndpoints.register(this);
		ServicesEndpoints.register(this);
		InteractEndpoints.register(this);
		ShopEndpoints.register(this);
	}

	/** Starts the server seeded from dataFile (null: empty) and points the JVM's http proxy at it. */
	public static PortalServer start(String dataFile) throws IOException {
		PortalServer portal = new PortalServer(new Store(dataFile));
		portal.server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(portal.port()));
		return portal;
	}

	/** Stops once the app's requests are answered and none came for a moment, so no reply outlives its test. */
	public void stop() {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end && (inFlight.get() > 0 || System.currentTimeMillis() - lastAnswered < 200)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** This server's own address, for URLs that clients fetch without the proxy. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/";
	}

	/** Registers an endpoint by the end of its path, e.g. "splash.do" or "broke/list.do"; the longest match wins. */
	public void on(String pathSuffix, Handler handler) {
		handlers.put(pathSuffix, handler);
	}

	private void serve(HttpExchange exchange) throws IOException {
		inFlight.incrementAndGet();
		try {
			answer(exchange);
		} finally {
			lastAnswered = System.currentTimeMillis();
			inFlight.decrementAndGet();
		}
	}

	private void answer(HttpExchange exchange) throws IOException {
		java.net.URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		requests.add(uri.toString());
		Req req = new Req(exchange.getRequestMethod(), host, uri.getRawPath());
		parseForm(uri.getRawQuery(), req.params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), req.params);
		}
		Object reply;
		try {
			reply = reply(req);
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		byte[] bytes = reply == null ? null
				: reply instanceof byte[] ? (byte[]) reply : reply.toString().getBytes(StandardCharsets.UTF_8);
		if (bytes == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "application/octet-stream"
					: req.path.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
		}
		exchange.close();
	}

	private Object reply(Req req) throws Exception {
		String path = req.path.toLowerCase();
		if (path.endsWith(".jpg") || path.endsWith(".png") || path.endsWith(".gif")) {
			return PICTURE;
		}
		String best = null;
		for (String suffix : handlers.keySet()) {
			if (req.path.endsWith(suffix) && (best == null || suffix.length() > best.length())) {
				best = suffix;
			}
		}
		return best == null ? null : handlers.get(best).handle(req);
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
			String name = attribute(headers, "name");
			if (name == null) {
				continue;
			}
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (attribute(headers, "filename") != null) {
				req.files.put(name, bytes);
				req.params.put(name, attribute(headers, "filename"));
			} else {
				req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attribute(String headers, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
