/*
 * Stand-in for the game's servers (version check, notices, server time, stage files and their
 * checksums), which cannot be had here. stubs/hosts points every host name the game calls at
 * 127.0.0.1, where this serves its data folder (default stubs/data) on port 80:
 *   /he/master/version/version.html     version=N, N from version.txt
 *   /api/messages/text, /messages/text  notices_LANGUAGE.txt (?language=ja or en)
 *   /firsts/                            firsts.txt if there is one, else the current time in seconds
 *   /he/master/maps/N.txt               maps/N.txt
 *   /he/master/checksums/N.txt          the CRC32 of maps/N.txt, published when the server starts
 * Run it by itself with: java stubs/server/gameserver/GameServer.java [data folder]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

public class GameServer {

	// The data folder; in the property too, so that the server starts once per JVM even when the
	// class is loaded more than once (as Robolectric does for each of its sandboxes).
	private static Path data;
	private static final Map<String, Long> checksums = new HashMap<>();

	public static void main(String[] args) throws IOException {
		start(Paths.get(args.length > 0 ? args[0] : "stubs/data"));
	}

	/** Starts the server once in this JVM, serving the given data folder. */
	public static synchronized void start(Path folder) throws IOException {
		if (System.getProperty("gameserver.data") != null) {
			return;
		}
		try (DirectoryStream<Path> maps = Files.newDirectoryStream(folder.resolve("maps"))) {
			for (Path map : maps) {
				CRC32 crc = new CRC32();
				crc.update(Files.readAllBytes(map));
				checksums.put(map.getFileName().toString(), crc.getValue());
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", GameServer::handle);
		server.start();
		data = folder;
		System.setProperty("gameserver.data", folder.toString());
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body = null;
		if (path.equals("/he/master/version/version.html")) {
			body = read("version.txt");
			body = body == null ? null : ("version=" + new String(body).trim()).getBytes();
		} else if (path.endsWith("/messages/text")) {
			String query = exchange.getRequestURI().getQuery();
			body = read("notices_" + (query == null ? "" : query.replace("language=", "")) + ".txt");
		} else if (path.equals("/firsts/")) {
			body = read("firsts.txt");
			body = body != null ? body : Long.toString(System.currentTimeMillis() / 1000).getBytes();
		} else if (path.startsWith("/he/master/maps/")) {
			body = read("maps/" + name);
		} else if (path.startsWith("/he/master/checksums/") && checksums.containsKey(name)) {
			body = checksums.get(name).toString().getBytes();
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	private static byte[] read(String file) throws IOException {
		Path path = data.resolve(file);
		return Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
	}
}
