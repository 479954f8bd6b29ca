/*
 * Checks the update check done at start. A local HTTP server takes the place of the version
 * endpoint and records the path it is asked for. An op who joins gets a notice only while the
 * answered version differs from the plugin's own version.
 */
package me.galvatra.ultrahomes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;

class UpdateCheckTest extends Harness {

	/**
	 * Written by the test and read inside openConnection, which can run on a thread other than the
	 * test's.
	 */
	static volatile int port;

	// Once per JVM: https://api.spigotmc.org/... goes to http://127.0.0.1:<port>/..., any other https host is refused.
	static {
		// A null result keeps the default handler for every protocol other than https.
		URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) throws IOException {
				if (!url.getHost().equals("api.spigotmc.org")) throw new IOException("No test reaches " + url.getHost());
				return new URL("http", "127.0.0.1", port, url.getFile()).openConnection();
			}
		});
	}

	@Test
	void aNewerVersionGetsOpsTheJoinNoticeWithThePluginPage() throws Exception {
		// One-element arrays let the handler lambda change and read values the test also sees.
		String[] latest = {"99.0.0"}, asked = new String[1];
		// Port 0 lets the system choose a free port, which is read back below.
		HttpServer spigot = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		spigot.createContext("/", exchange -> {
			asked[0] = exchange.getRequestURI().toString();
			byte[] body = latest[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		spigot.start();
		port = spigot.getAddress().getPort();
		try {
			start("check-for-update", true);
			// The request must carry exactly this path and query.
			assertEquals("/legacy/update.php?resource=84855", asked[0]);
			String website = server.getPlugin().getDescription().getWebsite();
			List<String> notice = server.join("Steve", true).received();
			assertTrue(notice.size() == 1 && notice.get(0).startsWith("chat: A new version of UltraHomes") && notice.get(0).endsWith(" " + website), notice::toString);

			// Answering with the plugin's own version must give a join with no notice.
			latest[0] = server.getPlugin().getDescription().getVersion();
			start("check-for-update", true);
			assertEquals(List.of(), server.join("Steve", true).received());
		} finally {
			spigot.stop(0);
		}
	}
}
