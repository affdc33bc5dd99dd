/*
 * Stand-in for the coffee cloud server that commands the machines: a plain in-memory server on 127.0.0.1,
 * JDK only, for running and testing the library here. Start it with: java stubs/server/cloud/CloudServer.java PORT
 * Every call is a POST of JSON; every answer is {"errcode":0,"errmsg":"ok","data":...}, or errcode != 0 and errmsg.
 */
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CloudServer {

	private static final String DEVICE_API = "/coffee-ass/v2/deviceapi/device/";
	private static final String GOODS = "[{\"id\":1,\"name\":\"Espresso\",\"price\":1200},"
			+ "{\"id\":2,\"name\":\"Latte\",\"price\":1800},{\"id\":3,\"name\":\"Cappuccino\",\"price\":1600}]";

	/** each known did with the control streams queued for it */
	private final Map<String, List<String>> queues = new ConcurrentHashMap<>();

	public static HttpServer start(int port) throws IOException {
		CloudServer cloud = new CloudServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", cloud::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
		System.out.println("stand-in cloud server on 127.0.0.1:" + args[0]);
	}

	private void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String rsp;
		try {
			rsp = "{\"errcode\":0,\"errmsg\":\"ok\",\"data\":" + answer(ex, ex.getRequestURI().getPath(), body) + "}";
		} catch (IllegalArgumentException e) {
			rsp = "{\"errcode\":1,\"errmsg\":\"" + e.getMessage() + "\"}";
		}
		byte[] out = rsp.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private String answer(HttpExchange ex, String path, String body) {
		if (!"POST".equals(ex.getRequestMethod())) {
			throw new IllegalArgumentException("POST only");
		}
		if (path.startsWith(DEVICE_API + "did/")) {
			String key = ex.getRequestHeaders().getFirst("TP_KEY");
			if (key == null || key.isEmpty()) {
				throw new IllegalArgumentException("missing TP_KEY");
			}
			String did = path.substring((DEVICE_API + "did/").length());
			queues.putIfAbsent(did, new ArrayList<>());
			return "{\"did\":\"" + did + "\"}";
		}
		if (path.equals(DEVICE_API + "datapoint/subscribe")) {
			List<String> queue = queueOf(field(body, "did"));
			synchronized (queue) {
				String streams = "[" + String.join(",", queue) + "]";
				queue.clear();
				return streams;
			}
		}
		if (path.startsWith(DEVICE_API) && path.endsWith("/datapoint/publish")) {
			List<String> queue = queueOf(path.substring(DEVICE_API.length(), path.length() - "/datapoint/publish".length()));
			String streams = body.trim();
			if (!streams.startsWith("[") || !streams.endsWith("]")) {
				throw new IllegalArgumentException("streams must be a JSON array");
			}
			streams = streams.substring(1, streams.length() - 1).trim();
			synchronized (queue) {
				if (!streams.isEmpty()) {
					queue.add(streams);
				}
			}
			return "null";
		}
		if (path.equals("/coffee-ass/v1/shop/device/goods")) {
			String feedId = field(body, "feedId");
			if (feedId == null || !queues.containsKey(feedId)) {
				throw new IllegalArgumentException("unknown feed id");
			}
			return GOODS;
		}
		throw new IllegalArgumentException("no such api: " + path);
	}

	private List<String> queueOf(String did) {
		List<String> queue = did == null ? null : queues.get(did);
		if (queue == null) {
			throw new IllegalArgumentException("unknown did");
		}
		return queue;
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
		return m.find() ? m.group(1).trim() : null;
	}
}
