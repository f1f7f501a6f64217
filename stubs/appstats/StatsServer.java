// Small working replacement for the stats server that the first-launch report goes to, which
// can't be had here. GET /saveappcount.php?name=..&imei=..&version=.. records the install and
// answers 200 with the count of distinct imei for that app name (kept in memory); a missing
// parameter gets 400, any other path 404. Alone: java -cp target/classes appstats.StatsServer [port]
package appstats;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StatsServer {
    private final Map<String, Set<String>> installs = new HashMap<>();
    private final HttpServer server;

    public StatsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        int status;
        String body;
        if (!exchange.getRequestURI().getPath().equals("/saveappcount.php")) {
            status = 404;
            body = "not found";
        } else if (!query.containsKey("name") || !query.containsKey("imei") || !query.containsKey("version")) {
            status = 400;
            body = "name, imei and version are needed";
        } else {
            synchronized (installs) {
                Set<String> devices = installs.computeIfAbsent(query.get("name"), k -> new HashSet<>());
                devices.add(query.get("imei"));
                status = 200;
                body = String.valueOf(devices.size());
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new StatsServer(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("stats server listening on 127.0.0.1");
    }
}
