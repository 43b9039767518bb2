package statusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's status server, a PHP back end that can't be had here. It answers the
 * app's API on 127.0.0.1 from a data folder, read anew on each request: videos/ (each video file
 * with an image of the same name beside it), photos/, songs/ and texts/ (one text per file). Each
 * file is one status, listed in name order, pkid its 1-based place. The app reaches it through
 * Java's http.proxyHost/http.proxyPort settings, so it takes the path of the absolute request URI
 * and builds every URL it hands out from the request's Host header; it serves the files under
 * /files/. A list with nothing in it answers {"status":0}; any other path 404.
 */
public class StatusServer {
    private static final String API = "/admin/ganpatibappa/api/", FILES = "/files/";
    private final HttpServer server;
    private final File data;

    public StatusServer(int port, File data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String files = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES;
        byte[] body = null;
        try {
            File file = new File(data, path.substring(Math.min(FILES.length(), path.length())));
            if (path.startsWith(FILES) && file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else if (path.startsWith(API)) {
                body = list(path.substring(API.length()), files);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] list(String api, String files) throws Exception {
        JSONArray items = new JSONArray();
        String key;
        switch (api) {
            case "getvideostatus.php":
            case "get_suggetion_videoes.php":
                boolean suggestions = api.startsWith("get_suggetion");
                key = suggestions ? "videoes" : "video_status";
                List<File> videoFolder = files("videos", true);
                for (File video : files("videos", false)) {
                    String image = "";
                    for (File beside : videoFolder) {
                        if (!beside.equals(video) && baseName(beside).equals(baseName(video))) {
                            image = url(files, beside);
                        }
                    }
                    items.put(item(items, "title", baseName(video), "imagefilename", image,
                            suggestions ? "videofilename" : "imageurl", url(files, video)));
                }
                break;
            case "getphotostatus.php":
                key = "photo_status";
                for (File photo : files("photos", true)) {
                    items.put(item(items, "imagefilename", url(files, photo)));
                }
                break;
            case "getsongstatus.php":
                key = "song_status";
                for (File song : files("songs", true)) {
                    items.put(item(items, "title", baseName(song), "song_url", url(files, song)));
                }
                break;
            case "gettextstatus.php":
                key = "text_status";
                for (File text : files("texts", true)) {
                    items.put(item(items, "name", new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).trim()));
                }
                break;
            default:
                return null;
        }
        JSONObject answer = new JSONObject().put("status", items.length() > 0 ? 1 : 0);
        if (items.length() > 0) {
            answer.put(key, items);
        }
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The files of a folder in name order; for videos/ without the images beside them, unless withImages. */
    private List<File> files(String folder, boolean withImages) {
        File[] found = new File(data, folder).listFiles();
        List<File> files = new ArrayList<>();
        if (found != null) {
            Arrays.sort(found);
            for (File file : found) {
                if (file.isFile() && (withImages || !file.getName().matches("(?i).*\\.(png|jpe?g|gif|webp)"))) {
                    files.add(file);
                }
            }
        }
        return files;
    }

    private static JSONObject item(JSONArray items, String... fields) throws Exception {
        JSONObject item = new JSONObject().put("pkid", items.length() + 1);
        for (int i = 0; i < fields.length; i += 2) {
            item.put(fields[i], fields[i + 1]);
        }
        return item;
    }

    private String url(String files, File file) throws IOException {
        String path = data.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        return files + URLEncoder.encode(path, "UTF-8").replace("+", "%20").replace("%2F", "/");
    }

    private static String baseName(File file) {
        String name = file.getName();
        return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
    }
}
