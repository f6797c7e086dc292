/*
 * Stand-in for the app's speed-test servers, which can't be had here: a small HTTP server on
 * loopback only. GET download?size=N sends N random bytes, POST upload takes and discards the
 * body, GET ping answers empty, GET ip returns the caller's address, POST telemetry takes a
 * result and answers "id N" with a new N.
 * Start: java stubs/speedtestserver/SpeedTestServer.java [port]   (port 18089 by default)
 */
package speedtestserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class SpeedTestServer {
    private static final int MAX_SIZE = 100 * 1024 * 1024;
    private final HttpServer server;
    private final AtomicInteger lastId = new AtomicInteger();

    public SpeedTestServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/download", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            long size = Math.min(MAX_SIZE, Long.parseLong(query.substring(query.indexOf("size=") + 5)));
            exchange.sendResponseHeaders(200, size);
            byte[] buffer = new byte[64 * 1024];
            Random random = new Random();
            try (OutputStream out = exchange.getResponseBody()) {
                for (long left = size; left > 0; left -= buffer.length) {
                    random.nextBytes(buffer);
                    out.write(buffer, 0, (int) Math.min(buffer.length, left));
                }
            }
        });
        server.createContext("/upload", exchange -> {
            drain(exchange.getRequestBody());
            answer(exchange, "");
        });
        server.createContext("/ping", exchange -> answer(exchange, ""));
        server.createContext("/ip", exchange -> answer(exchange, exchange.getRemoteAddress().getAddress().getHostAddress()));
        server.createContext("/telemetry", exchange -> {
            drain(exchange.getRequestBody());
            answer(exchange, "id " + lastId.incrementAndGet());
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        while (in.read(buffer) != -1) {
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        new SpeedTestServer(port).start();
        System.out.println("Speed-test server on 127.0.0.1:" + port);
    }
}
