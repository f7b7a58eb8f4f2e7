// Stand-in for the three sites the app reads (the radio directory, its stream lists and the
// league pages), which can't be had here: serves the plainest pages those screens read, from the
// files in stubs/site, on 127.0.0.1. The app reaches it through the "radio.site" setting.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class StandInSite implements HttpHandler {

	private final File pages;
	private final HttpServer server;

	private StandInSite(File pages, int port) throws IOException {
		this.pages = pages;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	/**
	 * Serves the pages of the folder on the port (0 takes a free one).
	 */
	public static StandInSite start(File pages, int port) throws IOException {
		return new StandInSite(pages, port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The page of "/radio/local/?offset=20" is the file radio_local_offset_20.html (or .json):
	 * every run of other characters than letters and digits becomes one '_'.
	 */
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String name = (exchange.getRequestURI().getRawPath() + (query == null ? "" : "?" + query))
				.replaceAll("[^A-Za-z0-9]+", "_").replaceAll("^_|_$", "");
		File page = new File(pages, name + ".html");
		if (!page.isFile()) {
			page = new File(pages, name + ".json");
		}
		byte[] body = page.isFile() ? Files.readAllBytes(page.toPath()) : "Not Found".getBytes("UTF-8");
		exchange.sendResponseHeaders(page.isFile() ? 200 : 404, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

}
