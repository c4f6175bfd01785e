// Stand-in for the platform server that the app talks to (config, update check, trial check,
// splash ad, analytics reports, push app details, image and APK files): a small HTTP server on
// 127.0.0.1 whose answers are computed from the request and from its data file,
// stubs/server/platform-data.json. The app's URLs stay as written: start() points the JVM's HTTP
// proxy at this server (and its https proxy, so that no https request leaves the machine). The
// trial check always answers that the trial is over.
package platform;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;

public class PlatformServer {
    public static final String DATA_FILE = "stubs/server/platform-data.json";

    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, List<JSONObject>> received = new ConcurrentHashMap<>();
    private final Map<String, String> uuids = new ConcurrentHashMap<>();

    private PlatformServer(JSONObject data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port and sends the JVM's http requests to it. */
    public static PlatformServer start() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
        PlatformServer platform = new PlatformServer(JSON.parseObject(text));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(platform.server.getAddress().getPort()));
        // The sign-in services' https endpoints are not stood in: their tunnels are refused here.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(platform.server.getAddress().getPort()));
        return platform;
    }

    /** Stops answering; the proxy stays on this port, so later requests are refused here. */
    public void stop() {
        server.stop(0);
    }

    /** The data the answers are computed from; a run may change it. */
    public JSONObject data() {
        return data;
    }

    /** The requests that reached a report endpoint, by the last part of its path. */
    public List<JSONObject> received(String endpoint) {
        List<JSONObject> list = received.get(endpoint);
        return list == null ? new ArrayList<JSONObject>() : list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        JSONObject request = readRequest(exchange);
        try {
            if (data.getJSONObject("files").containsKey(path)) {
                sendFile(exchange, path, data.getJSONObject("files").getString(path));
            } else if (path.endsWith("/restfulApi/checkAppVersion")) {
                send(exchange, 200, checkVersion(request));
            } else if (path.endsWith("/restfulApi/appIsOverLate")) {
                JSONObject answer = new JSONObject();
                answer.put("isOverTime", 1);
                send(exchange, 200, answer);
            } else if (path.endsWith("/restfulApi/appConfig")) {
                JSONObject config = data.getJSONObject("appConfig").getJSONObject(request.getString("appoid"));
                send(exchange, config == null ? 404 : 200, config == null ? new JSONObject() : config);
            } else if (path.endsWith("/sdk/adRestfulApi/newWebAd")) {
                send(exchange, 200, data.getJSONObject("ad"));
            } else if (path.endsWith("/imSdk/restfulApi/deviceReport")) {
                String device = request.getString("packageName") + "|" + request.getString("serial") + "|"
                        + request.getString("fingerprint") + "|" + request.getString("imei") + "|" + request.getString("mac");
                String uuid = uuids.computeIfAbsent(device, key -> UUID.randomUUID().toString());
                received.computeIfAbsent(endpoint, key -> new CopyOnWriteArrayList<>()).add(request);
                JSONObject answer = new JSONObject();
                answer.put("uuid", uuid);
                send(exchange, 200, answer);
            } else if (path.startsWith("/imSdk/restfulApi/") && path.endsWith("/appDetail")) {
                send(exchange, 200, appDetails(request.getJSONArray("appId")));
            } else if (path.startsWith("/imSdk/restfulApi/")) {
                received.computeIfAbsent(endpoint, key -> new CopyOnWriteArrayList<>()).add(request);
                send(exchange, 200, new JSONObject());
            } else {
                send(exchange, 404, new JSONObject());
            }
        } catch (RuntimeException e) {
            send(exchange, 400, new JSONObject());
        }
    }

    private JSONObject checkVersion(JSONObject request) {
        JSONObject latest = data.getJSONObject("versions").getJSONObject(request.getString("packagename"));
        JSONObject answer = new JSONObject();
        boolean newer = latest != null && latest.getIntValue("versionCode") > request.getIntValue("versioncode");
        answer.put("updateinfo", newer ? "Y" : "N");
        if (newer) {
            answer.put("updateurl", latest.getString("updateurl"));
            answer.put("updateMsg", latest.getString("updateMsg"));
        }
        return answer;
    }

    private JSONObject appDetails(JSONArray ids) {
        JSONArray list = new JSONArray();
        for (Object app : data.getJSONArray("apps")) {
            if (ids != null && ids.contains(((JSONObject) app).getString("appId"))) {
                list.add(app);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("appDetailList", list);
        return answer;
    }

    /** The query's fields, then a form body's: its data field read as JSON, and its other fields. */
    private static JSONObject readRequest(HttpExchange exchange) throws IOException {
        JSONObject request = new JSONObject();
        putForm(request, exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        putForm(request, body.toString("UTF-8"));
        Object json = request.remove("data");
        if (json != null) {
            request.putAll(JSON.parseObject((String) json));
        }
        return request;
    }

    private static void putForm(JSONObject request, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                request.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** A .png path is a solid image in the colour its data names; any other file is its text. */
    private static void sendFile(HttpExchange exchange, String path, String content) throws IOException {
        byte[] bytes;
        if (path.endsWith(".png")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            int rgb = Integer.parseInt(content.substring(1), 16);
            for (int x = 0; x < 48; x++) {
                for (int y = 0; y < 48; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            bytes = content.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "application/octet-stream");
        }
        sendBytes(exchange, 200, bytes);
    }

    private static void send(HttpExchange exchange, int status, JSONObject body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        sendBytes(exchange, status, body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
