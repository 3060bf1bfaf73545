// Stand-in for the app's cloud API (not served): a plain HTTP server on 127.0.0.1 answering the app's API paths from CloudState.
package standin.cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Requests: POST bodies are JSON, encrypted with UniCipher when the header x-encrypted is
 * "aes-&lt;version&gt;" (HttpPostCall sends it with an x- prefix); GET parameters come in the
 * query. The signer's query parameters (authToken_, ts_, sign_ …) come with both; authToken_
 * names the signed-in user.
 * Answers: 200 with the entity's JSON, or 299 with {"error":{"code","message"}} for a business
 * error (1001 = not signed in); encrypted, with the header x-encrypted, when the request asked
 * for it with x-accept-encrypted. A file put in CloudState is answered as its bytes. An unknown path
 * gets 404.
 * The object store the upload credentials name listens on a port of its own (objectStoreUrl): the
 * OSS SDK's PutObject to an IP endpoint goes to "//key", a path the JDK's HttpServer refuses.
 * The port comes from the caller (0 = a free one); main takes it as its first argument or the
 * system property cloud.port.
 */
public final class CloudServer {

    private final HttpServer server;
    private final CloudState state = new CloudState();
    private final MockWebServer objectStore = new MockWebServer();

    private CloudServer(HttpServer server) {
        this.server = server;
    }

    public static CloudServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CloudServer cloud = new CloudServer(http);
        http.createContext("/", cloud::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        cloud.state.baseUrl = cloud.baseUrl();
        cloud.objectStore.setDispatcher(new ObjectStore(cloud.state));
        cloud.objectStore.start(InetAddress.getLoopbackAddress(), 0);
        cloud.state.objectStoreUrl = "http://127.0.0.1:" + cloud.objectStore.getPort();
        // the broker beside it, which the app's realtime link finds through the address answer
        cloud.state.broker = CloudBroker.start();
        return cloud;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's address setting points at, e.g. http://127.0.0.1:8080 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public CloudState state() {
        return state;
    }

    public void stop() throws IOException {
        server.stop(0);
        objectStore.shutdown();
        state.broker.stop();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cloud.port", 0);
        CloudServer cloud = start(port);
        System.out.println("cloud stand-in listening on " + cloud.baseUrl() + ", broker on port " + cloud.state.broker.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] file = state.file(path);
        if (file != null) {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        String accept = exchange.getRequestHeaders().getFirst("x-accept-encrypted");
        int status = 200;
        String answer;
        try {
            JsonObject params = readParams(exchange);
            JsonElement result = state.call(path, params);
            if (result == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            answer = result.toString();
        } catch (CloudState.ApiError e) {
            status = 299;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            JsonObject body = new JsonObject();
            body.add("error", error);
            answer = body.toString();
        } catch (RuntimeException e) {
            byte[] text = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, text.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(text);
            }
            return;
        }
        String[] mode = accept == null ? new String[0] : accept.split("-");
        if (mode.length == 2 && "aes".equals(mode[0])) {
            answer = UniCipher.encrypt(mode[1], answer);
            exchange.getResponseHeaders().add("x-encrypted", accept);
        } else {
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=UTF-8");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The object store's PutObject: the path holds the object key after "/" (or "//", as the OSS SDK
     * builds it for an IP endpoint). 200 with the ETag, or 403 with the store's XML error.
     */
    private static final class ObjectStore extends Dispatcher {
        private final CloudState state;

        ObjectStore(CloudState state) {
            this.state = state;
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            String requestId = Long.toHexString(System.nanoTime());
            // Only PUT is taken here. Any other method, GetObject included, gets the AccessDenied
            // answer, whereas OSS would serve the object.
            String etag = !"PUT".equals(request.getMethod()) ? null
                    : state.putObject(request.getHeader("Authorization"), request.getHeader("x-oss-security-token"),
                            String.join("/", request.getRequestUrl().pathSegments()).replaceFirst("^/+", ""),
                            request.getBody().readByteArray());
            if (etag != null) {
                return new MockResponse().addHeader("x-oss-request-id", requestId).addHeader("ETag", "\"" + etag + "\"");
            }
            return new MockResponse().setResponseCode(403).addHeader("x-oss-request-id", requestId)
                    .addHeader("Content-Type", "application/xml")
                    .setBody("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>AccessDenied</Code>"
                            + "<Message>These credentials don't allow this object.</Message><RequestId>" + requestId
                            + "</RequestId><HostId>" + request.getHeader("Host") + "</HostId></Error>");
        }
    }

    /** The JSON body (decrypted when x-encrypted says so) with the query parameters added. */
    private static JsonObject readParams(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String encrypted = exchange.getRequestHeaders().getFirst("x-encrypted");
        if (encrypted != null && !body.isEmpty()) {
            String[] mode = encrypted.split("-");
            if (mode.length == 2 && "aes".equals(mode[0])) {
                body = UniCipher.decrypt(mode[1], body);
            }
        }
        if (!body.isBlank()) {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject()) {
                params = json.getAsJsonObject();
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) {
                    continue;
                }
                String key = decode(pair.substring(0, eq));
                if (key.endsWith("[]")) {
                    key = key.substring(0, key.length() - 2);
                }
                if (!params.has(key)) {
                    params.addProperty(key, decode(pair.substring(eq + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
