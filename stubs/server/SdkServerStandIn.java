// Stand-in for the SDK server, for tests and the example: the JDK's HTTP server on 127.0.0.1 at a free port.
// It answers CloudApi's path with the status and JSON its caller gives, and any other request with what it received.
package server;

import com.bytedance.retrofit2.http.GET;
import com.bytedance.ttgame.sdk.module.account.api.CloudApi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServerStandIn implements AutoCloseable {
    private final HttpServer server;
    private final String cloudPath;
    // The query of each request that reached the cloud path
    public final List<String> cloudQueries = new CopyOnWriteArrayList<>();
    private volatile int cloudStatus = 200;
    private volatile String cloudJson = "{}";

    public SdkServerStandIn() throws IOException {
        cloudPath = "/" + CloudApi.class.getMethods()[0].getAnnotation(GET.class).value();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void answerCloud(int status, String json) {
        cloudStatus = status;
        cloudJson = json;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] received = exchange.getRequestBody().readAllBytes();
        int status = 200;
        String answer;
        if (exchange.getRequestURI().getPath().equals(cloudPath)) {
            cloudQueries.add(exchange.getRequestURI().getQuery());
            status = cloudStatus;
            answer = cloudJson;
        } else {
            StringBuilder echo = new StringBuilder(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n");
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                echo.append(header.getKey().toLowerCase(Locale.ROOT)).append(": ")
                        .append(String.join(",", header.getValue())).append('\n');
            }
            answer = echo.append('\n').append(new String(received, StandardCharsets.UTF_8)).toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
