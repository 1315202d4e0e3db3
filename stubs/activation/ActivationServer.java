/*
 * Stand-in for the app's activation (licence) server, https://service.example, which can't be had
 * here. It answers GET /api/mobileexist?mobile=…&androidid=… as that server's JSON, and always
 * refuses: is_exist is 0 for every number. A request without a mobile gets an error msg.
 * Start: java stubs/activation/ActivationServer.java <port>   (listens on this machine's loopback)
 */
package activation;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ActivationServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("activation stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Port 0 takes a free port; getAddress() tells which. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/mobileexist", ActivationServer::mobileExist);
        server.start();
        return server;
    }

    private static void mobileExist(HttpExchange exchange) throws IOException {
        String mobile = queryValue(exchange.getRequestURI().getRawQuery(), "mobile");
        String body = mobile == null || mobile.isEmpty()
                ? "{\"msg\":\"缺少手机号码\",\"data\":null}"
                : "{\"msg\":\"手机号码" + jsonEscape(mobile) + "未激活\",\"data\":{\"is_exist\":0}}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String queryValue(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String jsonEscape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
