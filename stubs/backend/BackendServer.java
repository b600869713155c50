// Backend stand-in for the tests and the launcher: one small HTTP server on the JDK's com.sun.net.httpserver that
// answers every path the app builds as Constant.SERVER_IP_USER_BUILD + path, in the envelope AbsBaseReponse reads:
// {"header":{"status":1,"message":"...","markid":"..."},"body":{"data":...}}. This file is the core: start/stop,
// routing, query/form/multipart parsing, envelope writing, token checks, static images, uploaded files and HTML pages.
// State lives in memory in Store (seeded from stubs/backend/seed.json); the paths are answered by AccountApi,
// ContentApi, MoneyApi, CommunityApi, UploadApi and LegacyApi (each registers its own routes).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {
	public static final int STATUS_OK = 1;
	public static final int STATUS_TOKEN_INVALID = -1;
	public static final int STATUS_FAIL = 0;

	static final Charset UTF8 = Charset.forName("UTF-8");

	public interface Route {
		Object handle(Req req) throws Exception;
	}

	public static class ApiException extends Exception {
		private static final long serialVersionUID = 1L;

		final int status;

		public ApiException(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	public static ApiException fail(String message) {
		return new ApiException(STATUS_FAIL, message);
	}

	public static class Reply {
		final String message;
		final Object data;
		final Map<String, Object> body;

		Reply(String message, Object data, Map<String, Object> body) {
			this.message = message;
			this.data = data;
			this.body = body;
		}
	}

	public static Reply reply(String message, Object data) {
		return new Reply(message, data, null);
	}

	public static Reply replyBody(String message, Map<String, Object> body) {
		return new Reply(message, null, body);
	}

	public static class Raw {
		final int code;
		final String contentType;
		final byte[] bytes;
		final Map<String, String> headers = new LinkedHashMap<>();

		public Raw(int code, String contentType, byte[] bytes) {
			this.code = code;
			this.contentType = contentType;
			this.bytes = bytes;
		}

		public Raw header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	public static class Upload {
		public final String field;
		public final String filename;
		public final String contentType;
		public final byte[] bytes;

		Upload(String field, String filename, String contentType, byte[] bytes) {
			this.field = field;
			this.filename = filename;
			this.contentType = contentType;
			this.bytes = bytes;
		}

		public String extension(String def) {
			String name = filename == null ? "" : filename;
			int dot = name.lastIndexOf('.');
			if (dot >= 0 && dot < name.length() - 1) {
				String ext = name.substring(dot + 1).toLowerCase();
				if (ext.matches("[a-z0-9]{1,5}")) {
					return ext;
				}
			}
			return def;
		}
	}

	public static class Req {
		public final BackendServer server;
		public final Store store;
		final HttpExchange exchange;
		public final String method;
		public final String path;
		public final String rawQuery;
		public final Map<String, String> query = new LinkedHashMap<>();
		public final Map<String, String> params = new LinkedHashMap<>();
		public final Map<String, List<Upload>> files = new LinkedHashMap<>();
		public final byte[] body;

		Req(BackendServer server, HttpExchange exchange) throws IOException {
			this.server = server;
			this.store = server.store;
			this.exchange = exchange;
			this.method = exchange.getRequestMethod().toUpperCase();
			URI uri = exchange.getRequestURI();
			this.path = uri.getPath() == null ? "/" : uri.getPath();
			this.rawQuery = uri.getRawQuery();
			this.body = readAll(exchange.getRequestBody());
			parseUrlEncoded(rawQuery, query);
			params.putAll(query);
			String type = header("Content-Type");
			if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
				parseUrlEncoded(new String(body, UTF8), params);
			} else if (type != null && type.toLowerCase().startsWith("multipart/")) {
				parseMultipart(type, body, params, files);
			}
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		public Headers headers() {
			return exchange.getRequestHeaders();
		}

		public String p(String name) {
			return params.get(name);
		}

		public String p(String name, String def) {
			String value = params.get(name);
			return value == null || value.trim().isEmpty() ? def : value.trim();
		}

		public String need(String name) throws ApiException {
			String value = params.get(name);
			if (value == null || value.trim().isEmpty()) {
				throw fail("缺少参数: " + name);
			}
			return value.trim();
		}

		public int num(String name, int def) throws ApiException {
			String value = p(name, null);
			if (value == null) {
				return def;
			}
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				throw fail("参数格式错误: " + name);
			}
		}

		public long cursor(String name) throws ApiException {
			String value = p(name, "0");
			try {
				long v = Long.parseLong(value);
				return v <= 0 ? Long.MAX_VALUE : v;
			} catch (NumberFormatException e) {
				throw fail("参数格式错误: " + name);
			}
		}

		public Upload file(String field) {
			List<Upload> list = files.get(field);
			return list == null || list.isEmpty() ? null : list.get(0);
		}

		public Store.User user() throws ApiException {
			String token = p("token", null);
			if (token == null || "null".equals(token)) {
				throw new ApiException(STATUS_TOKEN_INVALID, "请先登录");
			}
			Store.User user = store.userByToken(token);
			if (user == null) {
				throw new ApiException(STATUS_TOKEN_INVALID, "登录已失效，请重新登录");
			}
			return user;
		}

		public Store.User viewer() {
			String token = p("token", null);
			return token == null ? null : store.userByToken(token);
		}

		public String url(String pathOrUrl) {
			return server.absolute(pathOrUrl);
		}
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final Store store;
	private final String baseUrl;
	private final File uploadDir;
	private final Map<String, Route> routes = new HashMap<>();
	private final Map<String, Route> routesLower = new HashMap<>();
	private final List<Object[]> prefixRoutes = new ArrayList<>();
	private final List<Object[]> interceptors = new ArrayList<>();
	final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final boolean quiet;

	private BackendServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			private int count;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend-stand-in-" + (++count));
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(executor);
		String server = System.getProperty("toujiang.server");
		baseUrl = server != null && !server.trim().isEmpty() ? trimSlash(server.trim())
				: "http://127.0.0.1:" + http.getAddress().getPort();
		uploadDir = new File(System.getProperty("toujiang.uploadDir", "target/backend-uploads")).getAbsoluteFile();
		quiet = Boolean.getBoolean("toujiang.backendQuiet");
		store = new Store(this);
		registerCore();
		AccountApi.register(this);
		ContentApi.register(this);
		MoneyApi.register(this);
		CommunityApi.register(this);
		UploadApi.register(this);
		LegacyApi.register(this);
		store.loadSeed();
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				dispatch(exchange);
			}
		});
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer server = new BackendServer(port);
		server.http.start();
		server.log("listening on http://127.0.0.1:" + server.getPort() + " (URLs served as " + server.baseUrl
				+ ", uploads in " + server.uploadDir + ")");
		return server;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public File getUploadDir() {
		return uploadDir;
	}

	public Store getStore() {
		return store;
	}

	public String smsCode(String phone) {
		synchronized (store) {
			return store.pendingSmsCode(phone);
		}
	}

	public static void main(String[] args) throws Exception {
		BackendServer server = start(defaultPort());
		System.out.println("Backend stand-in running at http://127.0.0.1:" + server.getPort() + "/ (Ctrl-C stops it)");
	}

	static int defaultPort() {
		String port = System.getProperty("toujiang.port");
		if (port != null && !port.trim().isEmpty()) {
			return Integer.parseInt(port.trim());
		}
		String server = System.getProperty("toujiang.server");
		if (server != null && !server.trim().isEmpty()) {
			try {
				int p = new URI(server.trim()).getPort();
				if (p > 0) {
					return p;
				}
			} catch (Exception ignored) {
			}
		}
		return 8099;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
		routesLower.put(path.toLowerCase(), route);
	}

	public void prefix(String prefix, Route route) {
		prefixRoutes.add(new Object[]{prefix, route});
	}

	public interface Matcher {
		boolean matches(Req req);
	}

	public void intercept(Matcher matcher, Route route) {
		interceptors.add(new Object[]{matcher, route});
	}

	Route routeFor(String path) {
		return routes.get(path);
	}

	private Route find(Req req) {
		for (Object[] entry : interceptors) {
			if (((Matcher) entry[0]).matches(req)) {
				return (Route) entry[1];
			}
		}
		String path = req.path.length() > 1 && req.path.endsWith("/") ? req.path.substring(0, req.path.length() - 1) : req.path;
		Route route = routes.get(path);
		if (route == null) {
			route = routesLower.get(path.toLowerCase());
		}
		if (route != null) {
			return route;
		}
		Route best = null;
		int bestLength = -1;
		for (Object[] entry : prefixRoutes) {
			String prefix = (String) entry[0];
			if (path.startsWith(prefix) && prefix.length() > bestLength) {
				best = (Route) entry[1];
				bestLength = prefix.length();
			}
		}
		return best;
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		Object result;
		int status = STATUS_OK;
		String message = null;
		String path = exchange.getRequestURI().getPath();
		try {
			Req req = new Req(this, exchange);
			Route route = find(req);
			if (route == null) {
				writeJson(exchange, 404, envelope(STATUS_FAIL, "接口不存在: " + path, new LinkedHashMap<String, Object>()));
				log(req.method + " " + path + " -> 404");
				return;
			}
			synchronized (store) {
				store.tick();
				result = route.handle(req);
			}
			if (result instanceof Raw) {
				Raw raw = (Raw) result;
				writeRaw(exchange, raw, "HEAD".equals(req.method));
				log(req.method + " " + path + " -> HTTP " + raw.code);
				return;
			}
			Map<String, Object> body;
			if (result instanceof Reply) {
				Reply reply = (Reply) result;
				message = reply.message;
				body = reply.body != null ? reply.body : dataBody(reply.data);
			} else {
				body = dataBody(result);
			}
			writeJson(exchange, 200, envelope(STATUS_OK, message == null ? "成功" : message, body));
			log(req.method + " " + path + " -> 1");
		} catch (ApiException e) {
			status = e.status;
			writeJson(exchange, 200, envelope(status, e.getMessage(), new LinkedHashMap<String, Object>()));
			log(exchange.getRequestMethod() + " " + path + " -> " + status + " " + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			writeJson(exchange, 500, envelope(STATUS_FAIL, "服务器内部错误", new LinkedHashMap<String, Object>()));
		} finally {
			exchange.close();
		}
	}

	private static Map<String, Object> dataBody(Object data) {
		Map<String, Object> body = new LinkedHashMap<>();
		if (data != null) {
			body.put("data", data);
		}
		return body;
	}

	private Map<String, Object> envelope(int status, String message, Map<String, Object> body) {
		Map<String, Object> header = new LinkedHashMap<>();
		header.put("status", status);
		header.put("message", message);
		header.put("markid", md5(gson.toJson(body)).substring(0, 16));
		Map<String, Object> all = new LinkedHashMap<>();
		all.put("header", header);
		all.put("body", body);
		return all;
	}

	private void writeJson(HttpExchange exchange, int code, Map<String, Object> json) throws IOException {
		Raw raw = new Raw(code, "application/json; charset=utf-8", gson.toJson(json).getBytes(UTF8));
		writeRaw(exchange, raw, "HEAD".equalsIgnoreCase(exchange.getRequestMethod()));
	}

	private static void writeRaw(HttpExchange exchange, Raw raw, boolean head) throws IOException {
		Headers headers = exchange.getResponseHeaders();
		if (raw.contentType != null) {
			headers.set("Content-Type", raw.contentType);
		}
		for (Map.Entry<String, String> entry : raw.headers.entrySet()) {
			headers.set(entry.getKey(), entry.getValue());
		}
		byte[] bytes = raw.bytes == null ? new byte[0] : raw.bytes;
		if (head || raw.code == 204 || raw.code == 304) {
			if (head) {
				headers.set("Content-Length", String.valueOf(bytes.length));
			}
			exchange.sendResponseHeaders(raw.code, -1);
			return;
		}
		exchange.sendResponseHeaders(raw.code, bytes.length == 0 ? -1 : bytes.length);
		if (bytes.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}
	}

	void log(String line) {
		if (!quiet) {
			System.out.println("[backend] " + line);
		}
	}

	private void registerCore() {
		prefix("/static/", new Route() {
			@Override
			public Object handle(Req req) {
				String name = req.path.substring("/static/".length());
				boolean small = name.startsWith("avatar") || name.startsWith("icon") || name.startsWith("flag");
				int w = Math.max(8, Math.min(1280, intOr(req.p("w"), small ? 120 : 320)));
				int h = Math.max(8, Math.min(1280, intOr(req.p("h"), small ? 120 : 180)));
				return new Raw(200, "image/png", png(name, w, h)).header("Cache-Control", "max-age=86400");
			}
		});
		prefix("/media/", new Route() {
			@Override
			public Object handle(Req req) {
				return new Raw(200, "video/mp4", placeholderVideo());
			}
		});
		prefix("/files/", new Route() {
			@Override
			public Object handle(Req req) throws Exception {
				File file = resolveUpload(req.path.substring("/files/".length()));
				if (file == null || !file.isFile()) {
					return new Raw(404, "text/plain; charset=utf-8", "not found".getBytes(UTF8));
				}
				return new Raw(200, guessType(file.getName()), readFile(file));
			}
		});
		route("/", new Route() {
			@Override
			public Object handle(Req req) {
				return html("投江后端替身", "<p>Backend stand-in is running. Paths: " + routes.size() + ".</p>");
			}
		});
	}

	File resolveUpload(String relative) throws IOException {
		File file = new File(uploadDir, relative).getCanonicalFile();
		String root = uploadDir.getCanonicalPath() + File.separator;
		return file.getPath().startsWith(root) ? file : null;
	}

	String saveFile(String sub, String name, byte[] bytes) throws IOException {
		File dir = new File(uploadDir, sub);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		return baseUrl + "/files/" + sub + "/" + name;
	}

	String uploadPathOf(String url) {
		if (url == null) {
			return null;
		}
		int at = url.indexOf("/files/");
		if (at < 0) {
			return null;
		}
		String prefix = url.substring(0, at);
		if (!prefix.isEmpty() && !prefix.equals(baseUrl) && !prefix.matches("https?://(127\\.0\\.0\\.1|localhost)(:\\d+)?")) {
			return null;
		}
		return url.substring(at + "/files/".length());
	}

	String absolute(String pathOrUrl) {
		if (pathOrUrl == null || pathOrUrl.isEmpty()) {
			return "";
		}
		if (pathOrUrl.startsWith("/")) {
			return baseUrl + pathOrUrl;
		}
		return pathOrUrl;
	}

	static Raw html(String title, String bodyHtml) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
				+ "content=\"width=device-width,initial-scale=1\"><title>" + escape(title) + "</title>"
				+ "<style>body{font-family:sans-serif;margin:16px;line-height:1.6;color:#333}h1{font-size:20px}"
				+ "img{max-width:100%}.muted{color:#999;font-size:13px}li{margin:6px 0}</style></head><body><h1>"
				+ escape(title) + "</h1>" + bodyHtml + "</body></html>";
		return new Raw(200, "text/html; charset=utf-8", page.getBytes(UTF8));
	}

	static String escape(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\n': sb.append("<br>"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	static String guessType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".png")) return "image/png";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
		if (lower.endsWith(".gif")) return "image/gif";
		if (lower.endsWith(".webp")) return "image/webp";
		if (lower.endsWith(".mp4")) return "video/mp4";
		if (lower.endsWith(".txt")) return "text/plain; charset=utf-8";
		return "application/octet-stream";
	}

	static byte[] png(String name, int w, int h) {
		int hash = name.hashCode();
		int r = 70 + (hash & 0x7f);
		int g = 70 + ((hash >> 8) & 0x7f);
		int b = 70 + ((hash >> 16) & 0x7f);
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				boolean band = ((x + y) / 16) % 2 == 0;
				raw.write(band ? r : r * 3 / 4);
				raw.write(band ? g : g * 3 / 4);
				raw.write(band ? b : b * 3 / 4);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		while (!deflater.finished()) {
			int n = deflater.deflate(buffer);
			zipped.write(buffer, 0, n);
		}
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
		byte[] ihdr = new byte[13];
		putInt(ihdr, 0, w);
		putInt(ihdr, 4, h);
		ihdr[8] = 8;
		ihdr[9] = 2;
		pngChunk(out, "IHDR", ihdr);
		pngChunk(out, "IDAT", zipped.toByteArray());
		pngChunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] length = new byte[4];
		putInt(length, 0, data.length);
		out.write(length, 0, 4);
		byte[] typeBytes = type.getBytes(UTF8);
		out.write(typeBytes, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		byte[] sum = new byte[4];
		putInt(sum, 0, (int) crc.getValue());
		out.write(sum, 0, 4);
	}

	private static void putInt(byte[] target, int at, int value) {
		target[at] = (byte) (value >>> 24);
		target[at + 1] = (byte) (value >>> 16);
		target[at + 2] = (byte) (value >>> 8);
		target[at + 3] = (byte) value;
	}

	static byte[] placeholderVideo() {
		return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[16384];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static byte[] readFile(File file) throws IOException {
		return readAll(new FileInputStream(file));
	}

	static void parseUrlEncoded(String text, Map<String, String> target) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			target.put(decode(key), decode(value));
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	static void parseMultipart(String contentType, byte[] body, Map<String, String> params, Map<String, List<Upload>> files) {
		String boundary = null;
		for (String piece : contentType.split(";")) {
			piece = piece.trim();
			if (piece.toLowerCase().startsWith("boundary=")) {
				boundary = piece.substring("boundary=".length()).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delimiter = ("--" + boundary).getBytes(UTF8);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLineBreak(body, start);
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
			if (headerEnd < 0) {
				break;
			}
			String partHeaders = new String(body, start, headerEnd - start, UTF8);
			int contentStart = headerEnd + 4;
			int next = indexOf(body, delimiter, contentStart);
			if (next < 0) {
				break;
			}
			int contentEnd = next;
			if (contentEnd >= 2 && body[contentEnd - 2] == '\r' && body[contentEnd - 1] == '\n') {
				contentEnd -= 2;
			}
			byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
			System.arraycopy(body, contentStart, content, 0, content.length);
			String name = null;
			String filename = null;
			String partType = null;
			for (String line : partHeaders.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					name = attribute(line, "name");
					filename = attribute(line, "filename");
				} else if (lower.startsWith("content-type:")) {
					partType = line.substring(line.indexOf(':') + 1).trim();
				}
			}
			if (name != null) {
				if (filename != null) {
					List<Upload> list = files.get(name);
					if (list == null) {
						list = new ArrayList<>();
						files.put(name, list);
					}
					list.add(new Upload(name, filename, partType, content));
				} else {
					params.put(name, new String(content, UTF8));
				}
			}
			at = next;
		}
	}

	private static String attribute(String header, String key) {
		for (String piece : header.split(";")) {
			piece = piece.trim();
			if (piece.startsWith(key + "=")) {
				String value = piece.substring(key.length() + 1).trim();
				if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
					value = value.substring(1, value.length() - 1);
				}
				return value;
			}
		}
		return null;
	}

	private static int skipLineBreak(byte[] body, int at) {
		if (at + 1 < body.length && body[at] == '\r' && body[at + 1] == '\n') {
			return at + 2;
		}
		return at;
	}

	static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static int intOr(String text, int def) {
		try {
			return text == null ? def : Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String md5(String text) {
		return hex(digest("MD5", text.getBytes(UTF8)));
	}

	static byte[] digest(String algorithm, byte[] bytes) {
		try {
			return MessageDigest.getInstance(algorithm).digest(bytes);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	static String trimSlash(String url) {
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	public static Map<String, Object> obj(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
		}
		return map;
	}
}
