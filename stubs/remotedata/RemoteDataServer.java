// Stand-in for the remote data service the file chooser's remote files talk to: a small HTTP
// server over a folder of sample data, speaking the protocol RemoteFile describes.
package remotedata;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Serves the folders and files below a data folder. HEAD answers X-Entry "dir" or "file"; GET of
 * a folder lists its entries (folders ending in '/'), GET of a file gives its content.
 * "near/soils?lat=..&lon=.." lists the three soils of soils/ nearest the point, by the
 * coordinates in soils/locations.txt (name, latitude, longitude, tab separated).
 */
public class RemoteDataServer {

	/** How many soils a near-point listing gives. */
	static final int NEAR_COUNT = 3;

	/** Starts serving root on the loopback address; port 0 takes a free port. */
	public static HttpServer start(Path root, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try (exchange) {
				handle(root.toAbsolutePath().normalize(), exchange);
			}
		});
		server.start();
		return server;
	}

	private static void handle(Path root, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		boolean head = exchange.getRequestMethod().equals("HEAD");
		if (path.equals("near/soils")) {
			exchange.getResponseHeaders().add("X-Entry", "dir");
			reply(exchange, head, near(root, exchange.getRequestURI().getQuery()));
			return;
		}
		Path entry = root.resolve(path).normalize();
		if (!entry.startsWith(root) || !Files.exists(entry)) {
			exchange.sendResponseHeaders(404, -1);
			return;
		}
		exchange.getResponseHeaders().add("X-Entry", Files.isDirectory(entry) ? "dir" : "file");
		if (Files.isDirectory(entry)) {
			try (Stream<Path> list = Files.list(entry)) {
				reply(exchange, head, list.sorted()
						.map(p -> p.getFileName() + (Files.isDirectory(p) ? "/" : ""))
						.collect(Collectors.joining("\n")).getBytes(StandardCharsets.UTF_8));
			}
		} else {
			reply(exchange, head, Files.readAllBytes(entry));
		}
	}

	/** The names of the soils nearest the point lat=..&lon=.. of the query. */
	private static byte[] near(Path root, String query) throws IOException {
		double lat = 0, lon = 0;
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].equals("lat")) {
				lat = Double.parseDouble(kv[1]);
			} else if (kv[0].equals("lon")) {
				lon = Double.parseDouble(kv[1]);
			}
		}
		double la = lat, lo = lon;
		List<String[]> soils = Files.readAllLines(root.resolve("soils/locations.txt")).stream()
				.filter(l -> !l.isBlank()).map(l -> l.split("\t")).collect(Collectors.toList());
		return soils.stream()
				.sorted(Comparator.comparingDouble(s -> Math.hypot(Double.parseDouble(s[1]) - la, Double.parseDouble(s[2]) - lo)))
				.limit(NEAR_COUNT).map(s -> s[0]).collect(Collectors.joining("\n")).getBytes(StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, boolean head, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, head ? -1 : body.length);
		if (!head) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** Arguments: the data folder (stubs/remotedata/data) and the port (8787). */
	public static void main(String[] args) throws IOException {
		Path root = Paths.get(args.length > 0 ? args[0] : "stubs/remotedata/data");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8787;
		HttpServer server = start(root, port);
		System.out.println("Serving " + root.toAbsolutePath() + " at http://localhost:" + server.getAddress().getPort() + "/");
	}
}
