// Stand-in for the more-apps web service: serves the app list and icons from stubs/moreapps/ on 127.0.0.1.
package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mggames.chess.util.Apps;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The game reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT; the folder is set by moreapps.dir. */
public class MoreAppsServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        start(port);
        System.out.println("more-apps server on 127.0.0.1:" + port);
    }

    public static HttpServer start(int port) throws IOException {
        final File dir = new File(System.getProperty("moreapps.dir", "stubs/moreapps"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpHandler list = new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String pkg = query(ex.getRequestURI().getRawQuery(), "pkg");
                String json = new String(Files.readAllBytes(new File(dir, "apps.json").toPath()), StandardCharsets.UTF_8);
                List<Apps> apps = new Gson().fromJson(json, new TypeToken<List<Apps>>() {}.getType());
                List<Apps> out = new ArrayList<Apps>();
                for (Apps a : apps) if (!a.pkg.equals(pkg)) out.add(a);
                send(ex, 200, new Gson().toJson(out).getBytes(StandardCharsets.UTF_8), "application/json");
            }
        };
        server.createContext("/more_app_bar.php", list);
        server.createContext("/moreapp/index.php", list);
        server.createContext("/icons/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring("/icons/".length());
                File f = new File(dir, "icons/" + name);
                if (name.contains("/") || name.contains("..") || !f.isFile()) send(ex, 404, new byte[0], "text/plain");
                else send(ex, 200, Files.readAllBytes(f.toPath()), "image/png");
            }
        });
        server.start();
        return server;
    }

    static String query(String query, String key) {
        if (query == null) return null;
        for (String part : query.split("&")) {
            int i = part.indexOf('=');
            if (i > 0 && part.substring(0, i).equals(key))
                return URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
