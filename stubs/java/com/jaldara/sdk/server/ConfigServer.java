/*
 * Stand-in for the channel SDK's config server, which can't be had here: an HTTP server on
 * 127.0.0.1 that answers /init_config1.0.1.php with the config JSON it is given and any other
 * path with the file of that name in the folder it is given (update patches, APKs).
 * HttpUtils's URL stays as written: point the JVM at this server with the standard
 * http.proxyHost / http.proxyPort settings (useAsProxy does that).
 */
package com.jaldara.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {
	private final HttpServer server;

	public ConfigServer(final String configJson, final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(folder, path);
			if (path.equals("/init_config1.0.1.php")) {
				send(exchange, 200, configJson.getBytes(StandardCharsets.UTF_8));
			} else if (folder != null && file.isFile()) {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		});
		server.start();
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The base URL of this server, for files that are fetched from it directly. */
	public String getUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** Sends this JVM's plain HTTP through this server, as the standard proxy settings do. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
