// Stand-in for the app's config server, which can't be had: a small HTTP server (JDK only) that
// answers a POST to /report (ApiUrls.REPORT_URL, set in src/main/resources/server.properties) with
// the configuration read from a JSON file (by default config.json beside this file), and 404 to
// anything else. The format of that JSON is described in ConfigHelper.
// Command line, from the project root:  java stubs/com/torteren/acce/configserver/ConfigServer.java [port] [json file]
package com.torteren.acce.configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ConfigServer {
	public static final String REPORT_PATH = "/report";
	public static final int DEFAULT_PORT = 8765;
	public static final String DEFAULT_CONFIG = "stubs/com/torteren/acce/configserver/config.json";

	private final HttpServer server;
	private final File config;
	/** The body of the last report received, or null. */
	public volatile String lastReport;

	private ConfigServer(int port, File config) throws IOException {
		this.config = config;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
	}

	/** Starts the server on loopback; port 0 takes a free port (see port()). */
	public static ConfigServer start(int port, File config) throws IOException {
		ConfigServer s = new ConfigServer(port, config);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String reportUrl() {
		return "http://127.0.0.1:" + port() + REPORT_PATH;
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body = new byte[0];
		int status = 404;
		if ("POST".equals(exchange.getRequestMethod()) && REPORT_PATH.equals(exchange.getRequestURI().getPath())) {
			lastReport = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			body = Files.readAllBytes(config.toPath());
			status = 200;
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		}
		exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = in.read(chunk)) > 0) {
			buffer.write(chunk, 0, n);
		}
		return buffer.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File config = new File(args.length > 1 ? args[1] : DEFAULT_CONFIG);
		ConfigServer s = start(port, config);
		System.out.println("config server on " + s.reportUrl() + ", answering with " + config.getAbsolutePath());
	}
}
