// Stand-in of the app's backend "router" (see README): a small HTTP server on this machine that
// answers /router by apiName from the data it holds, seeded from seed.json beside this file.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RouterServer {

    /** One backend call: gets the decoded bizParam and sysParam, returns the envelope's data. */
    public interface Api {
        Object call(JSONObject biz, JSONObject sys) throws Failure;
    }

    /** An answer with success false and this message. */
    public static class Failure extends Exception {
        public Failure(String msg) {
            super(msg);
        }
    }

    /** The bucket that file.appToken names; the OSS SDK puts its objects to /<bucket>/<key> of this server. */
    static final String BUCKET = "daq-files";

    /** Tables by name, each a JSON array of rows; what the calls store and read. */
    public final JSONObject db;
    /** The last request of each apiName: {"biz":..., "sys":...}. */
    public final Map<String, JSONObject> received = new HashMap<>();

    private final Map<String, Api> apis = new HashMap<>();
    private final HttpServer server;

    public RouterServer(int port) throws IOException {
        try (InputStream in = RouterServer.class.getResourceAsStream("seed.json")) {
            db = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        UserApis.register(this);
        HospitalApis.register(this);
        PayApis.register(this);
        ReservationApis.register(this);
        AddressApis.register(this);
        ArticleApis.register(this);
        RecordApis.register(this);
        ShopApis.register(this);
        ChatApis.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/router", this::route);
        server.createContext("/files/", this::file);
        server.createContext("/" + BUCKET + "/", this::put);
        server.start();
    }

    public void add(String apiName, Api api) {
        apis.put(apiName, api);
    }

    /** The base URL that daq.router takes. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JSONArray table(String name) {
        JSONArray rows = db.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            db.put(name, rows);
        }
        return rows;
    }

    /** The first row of the table whose field equals the value, or null. */
    public JSONObject find(String table, String field, Object value) {
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject row = table(table).getJSONObject(i);
            if (value != null && value.toString().equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    private synchronized void route(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        boolean twice = !"GET".equals(exchange.getRequestMethod());
        parseForm(exchange.getRequestURI().getRawQuery(), form, false);
        // okhttp's FormBody encodes the already encoded blocks again
        parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), form, twice);
        JSONObject biz = JSON.parseObject(form.get("bizParam"));
        JSONObject sys = JSON.parseObject(form.get("sysParam"));
        JSONObject answer = new JSONObject();
        String apiName = sys == null ? null : sys.getString("apiName");
        Api api = apis.get(apiName);
        if (api == null) {
            answer.put("success", false);
            answer.put("code", "404");
            answer.put("msg", "unknown api " + apiName);
        } else {
            JSONObject request = new JSONObject();
            request.put("biz", biz);
            request.put("sys", sys);
            received.put(apiName, request);
            try {
                answer.put("data", api.call(biz == null ? new JSONObject() : biz, sys));
                answer.put("success", true);
                answer.put("code", "200");
                answer.put("msg", "ok");
            } catch (Failure failure) {
                answer.put("success", false);
                answer.put("code", "500");
                answer.put("msg", failure.getMessage());
            }
        }
        // pages that rows name by their path under /files/ are answered as this server's addresses
        String text = answer.toJSONString().replace("\"/files/", "\"" + url() + "/files/");
        send(exchange, 200, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Files the server names in its answers (update apk, pages), kept in the "files" table; content is text or bytes. */
    private void file(HttpExchange exchange) throws IOException {
        JSONObject row = find("files", "path", exchange.getRequestURI().getPath());
        if (row == null) {
            send(exchange, 404, new byte[0]);
        } else if (row.get("content") instanceof byte[]) {
            send(exchange, 200, (byte[]) row.get("content"));
        } else {
            send(exchange, 200, row.getString("content").getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The OSS SDK's put of an object that file.appToken granted (path style, as the SDK sends to an IP
     * endpoint, with the grant's STS token in x-oss-security-token): its bytes become the "files" row
     * /files/<key>, and the answer is the body that the upload callback gives the app.
     */
    private synchronized void put(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(BUCKET.length() + 2);
        JSONObject grant = find("uploads", "objectKey", key);
        if (!"PUT".equals(exchange.getRequestMethod()) || grant == null || find("files", "path", "/files/" + key) != null
                || !grant.getString("securityToken").equals(exchange.getRequestHeaders().getFirst("x-oss-security-token"))) {
            send(exchange, 403, new byte[0]);
            return;
        }
        JSONObject file = new JSONObject();
        file.put("id", grant.get("id"));
        file.put("accountId", grant.get("accountId"));
        file.put("path", "/files/" + key);
        file.put("content", readAll(exchange.getRequestBody()));
        table("files").add(file);
        JSONObject data = new JSONObject();
        data.put("fileName", url() + file.getString("path"));
        data.put("id", file.get("id"));
        JSONObject answer = new JSONObject();
        answer.put("success", true);
        answer.put("data", data);
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String text, Map<String, String> form, boolean twice) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = URLDecoder.decode(pair.substring(eq + 1), "utf-8");
                form.put(pair.substring(0, eq), twice ? URLDecoder.decode(value, "utf-8") : value);
            }
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
