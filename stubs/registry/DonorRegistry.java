/*
 * Stand-in for the donor registry server that the app talks to through vconfig.ConstValue's
 * COUNTRY_CITY_URL, REG_URL, FINAL_REG_URL and SEARCH, which can't be had. It answers only those
 * four calls, from what was sent and what it holds: the city list in allcity.json beside it,
 * the verification code given to each number, and the donors registered so far.
 */
package registry;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class DonorRegistry {
	/** Verification code given to each number. */
	public final Map<String, String> codes = new ConcurrentHashMap<>();
	/** Registered donors by number, each the fields last posted for it. */
	public final Map<String, Map<String, String>> donors = new ConcurrentHashMap<>();
	private final Random random = new Random();
	private final String cities;
	private final HttpServer server;

	/** Listens on 127.0.0.1 at the given port, 0 for any free one. */
	public DonorRegistry(int port) throws IOException {
		cities = new String(Files.readAllBytes(Paths.get("stubs/registry/allcity.json")), StandardCharsets.UTF_8);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/json/allcity.php", ex -> reply(ex, "application/json", cities));
		server.createContext("/register_number.php", ex -> reply(ex, "text/plain", register(form(ex))));
		server.createContext("/finish_register.php", ex -> reply(ex, "text/plain", finish(form(ex))));
		server.createContext("/json/search.php", ex -> reply(ex, "application/json", search(query(ex))));
		server.start();
	}

	/** The address of the server's root, ending with a slash. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private String register(Map<String, String> form) {
		String name = form.getOrDefault("name", ""), number = form.getOrDefault("number", "");
		if (name.isEmpty() || number.isEmpty())
			return "field required";
		if (!number.matches("[0-9]+"))
			return "validate";
		String code = String.valueOf(1000 + random.nextInt(9000));
		codes.put(number, code);
		return code;
	}

	private String finish(Map<String, String> form) {
		for (String key : new String[] { "number", "name", "bloodgroup" })
			if (form.getOrDefault(key, "").isEmpty())
				return "field required";
		donors.put(form.get("number"), form);
		return "success";
	}

	private String search(Map<String, String> query) {
		List<String> rows = new ArrayList<>();
		for (Map<String, String> donor : donors.values())
			if (donor.get("bloodgroup").equals(query.get("blood_group")) && same(donor, query, "state")
					&& same(donor, query, "city"))
				rows.add("{\"name\":" + quote(donor.get("name")) + ",\"number\":" + quote(donor.get("number"))
						+ ",\"city\":" + quote(donor.getOrDefault("city", "")) + ",\"state\":"
						+ quote(donor.getOrDefault("state", "")) + "}");
		return "{\"register\":[" + String.join(",", rows) + "]}";
	}

	private static boolean same(Map<String, String> donor, Map<String, String> query, String key) {
		return donor.getOrDefault(key, "").equals(query.get(key));
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private static Map<String, String> form(HttpExchange ex) throws IOException {
		return decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static Map<String, String> query(HttpExchange ex) {
		return decode(ex.getRequestURI().getRawQuery());
	}

	private static Map<String, String> decode(String encoded) {
		Map<String, String> fields = new HashMap<>();
		if (encoded != null)
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		return fields;
	}

	private static void reply(HttpExchange ex, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
