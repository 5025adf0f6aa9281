/*
 * Stand-in for the SDK server, which can't be had here. It listens on 127.0.0.1 at the port
 * given (8080 by default), prints the body of each crash report POSTed to it and answers 200;
 * any other method gets 405. Start it with: java stubs/SdkServer.java 8080
 */

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class SdkServer {

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			int status = 405;
			if ("POST".equals(exchange.getRequestMethod())) {
				System.out.println(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				System.out.flush();
				status = 200;
			}
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.out.println("SDK server stand-in listening on http://127.0.0.1:" + port + "/");
	}
}
