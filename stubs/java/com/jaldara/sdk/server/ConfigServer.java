/*
 * Stand-in for the channel SDK's config server, which can't be had here: an HTTP server on
 * 127.0.0.1 that answers /init_config1.0.1.php with the config JSON it is given and any other
 * path with the file of that name in the folder it is given (update patches, APKs). The same
 * answers come over HTTPS from a key made by the JDK's keytool for sdk.vendor.example.
 * HttpUtils's URL stays as written: point the JVM at this server with the standard
 * https.proxyHost / https.proxyPort settings and trust its certificate (useAsProxy does that).
 */
package com.jaldara.sdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ConfigServer {
	private static final char[] PASSWORD = "config-server".toCharArray();
	private static KeyStore key;
	private final HttpServer server;
	private final HttpsServer https;
	private final ServerSocket proxy;
	private SSLContext trust;

	public ConfigServer(final String configJson, final File folder) throws IOException {
		HttpHandler handler = exchange -> {
			String path = exchange.getRequestURI().getPath();
			File file = new File(folder, path);
			if (path.equals("/init_config1.0.1.php")) {
				send(exchange, 200, configJson.getBytes(StandardCharsets.UTF_8));
			} else if (folder != null && file.isFile()) {
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				send(exchange, 404, new byte[0]);
			}
		};
		InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
		server = HttpServer.create(loopback, 0);
		server.createContext("/", handler);
		server.start();
		https = HttpsServer.create(loopback, 0);
		https.createContext("/", handler);
		try {
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(key(), PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			https.setHttpsConfigurator(new HttpsConfigurator(context));
			KeyStore certificate = KeyStore.getInstance(KeyStore.getDefaultType());
			certificate.load(null, null);
			certificate.setCertificateEntry("server", key().getCertificate("server"));
			TrustManagerFactory trusted = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trusted.init(certificate);
			trust = SSLContext.getInstance("TLS");
			trust.init(null, trusted.getTrustManagers(), null);
		} catch (Exception e) {
			throw new IOException(e);
		}
		https.start();
		proxy = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		Thread accept = new Thread(this::tunnel);
		accept.setDaemon(true);
		accept.start();
	}

	/** A key for sdk.vendor.example, made once per JVM with the JDK's keytool. */
	private static synchronized KeyStore key() throws Exception {
		if (key == null) {
			File store = new File(Files.createTempDirectory("config-server").toFile(), "server.p12");
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "server", "-keyalg", "RSA", "-dname", "CN=sdk.vendor.example", "-ext",
					"SAN=dns:sdk.vendor.example", "-validity", "2", "-storetype", "PKCS12", "-keystore",
					store.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
					.redirectErrorStream(true).start();
			keytool.getInputStream().readAllBytes();
			keytool.waitFor();
			key = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store)) {
				key.load(in, PASSWORD);
			}
		}
		return key;
	}

	/** Answers each CONNECT as a proxy does, then joins the client to the HTTPS server. */
	private void tunnel() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				InputStream in = client.getInputStream();
				for (int last = 0, b = 0; last != 0x0d0a0d0a && b >= 0;) {
					b = in.read();
					last = last << 8 | b;
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				Socket target = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort());
				pipe(client, target);
				pipe(target, client);
			} catch (IOException e) {
				// this client failed; the loop ends once stop() closes the socket
			}
		}
	}

	private static void pipe(Socket from, Socket to) {
		Thread copy = new Thread(() -> {
			try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
				in.transferTo(out);
			} catch (IOException e) {
				// the other side closed
			}
		});
		copy.setDaemon(true);
		copy.start();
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

	/** Sends this JVM's HTTPS through this server, as the standard proxy settings do, trusting its key. */
	public void useAsProxy() {
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(trust.getSocketFactory());
	}

	public void stop() {
		server.stop(0);
		https.stop(0);
		try {
			proxy.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
