// Stand-in for the names service that MyApplication's fetchers call: a loopback HTTP server answering
// GET /<kind>?ids=a,b,c with {id: entry} for the ids that the data file's "names"/<kind> object holds.
package local;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public final class NamesServer {
    private final HttpServer server;
    private final String dataFile;

    private NamesServer(HttpServer server, String dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    /** Starts serving the given data file on 127.0.0.1 (port 0 = any free port). */
    public static NamesServer start(String dataFile, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        NamesServer names = new NamesServer(http, dataFile);
        http.createContext("/", names::answer);
        http.start();
        return names;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            String kind = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String query = exchange.getRequestURI().getQuery();
            JSONObject names = DataFile.load(dataFile).optJSONObject("names");
            JSONObject known = names != null ? names.optJSONObject(kind) : null;
            JSONObject out = new JSONObject();
            if (known != null && query != null && query.startsWith("ids=")) {
                for (String id : query.substring(4).split(",")) {
                    if (known.has(id.trim())) {
                        out.put(id.trim(), known.get(id.trim()));
                    }
                }
            }
            body = out.toString();
        } catch (JSONException | RuntimeException e) {
            status = 500;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
