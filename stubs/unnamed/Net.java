// Stand-in for the engine's network facade (Engine.net): HTTP through HttpURLConnection on a worker thread.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Net {
    public static class HttpMethods {
        public static final String GET = "GET";
    }

    public static class HttpRequest {
        public String method;
        public String url;
        public boolean followRedirects = true;

        public HttpRequest(String method) {
            this.method = method;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
        }
    }

    public static class HttpStatus {
        public final int statusCode;

        public HttpStatus(int statusCode) {
            this.statusCode = statusCode;
        }

        public int getStatusCode() {
            return statusCode;
        }
    }

    public static class HttpResponse {
        public final HttpStatus status;
        public final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        public final byte[] result;

        public HttpResponse(int statusCode, byte[] result) {
            this.status = new HttpStatus(statusCode);
            this.result = result;
        }

        public HttpStatus getStatus() {
            return status;
        }

        public String getHeader(String name) {
            return headers.get(name);
        }

        public byte[] getResult() {
            return result;
        }

        public String getResultAsString() {
            return new String(result, StandardCharsets.UTF_8);
        }
    }

    public interface HttpResponseListener {
        void handleHttpResponse(HttpResponse httpResponse);

        void failed(Throwable t);
    }

    /** Sends the request on a new thread; the listener is called on that thread. */
    public void sendHttpRequest(final HttpRequest request, final HttpResponseListener listener) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response;
                try {
                    response = fetch(request);
                } catch (Throwable e) {
                    listener.failed(e);
                    return;
                }
                listener.handleHttpResponse(response);
            }
        }, "http");
        t.setDaemon(true);
        t.start();
    }

    /** Only through the http.proxyHost proxy (the stand-in servers); without one the machine has no network. */
    static HttpResponse fetch(HttpRequest request) throws Exception {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.isEmpty()) throw new IOException("no network: " + request.url);
        Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, Integer.getInteger("http.proxyPort", 80)));
        HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection(proxy);
        c.setRequestMethod(request.method);
        c.setInstanceFollowRedirects(request.followRedirects);
        int code = c.getResponseCode();
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try {
                FileHandle.copy(in, out);
            } finally {
                in.close();
            }
        }
        HttpResponse response = new HttpResponse(code, out.toByteArray());
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet())
            if (h.getKey() != null && !h.getValue().isEmpty()) response.headers.put(h.getKey(), h.getValue().get(0));
        c.disconnect();
        return response;
    }

    /** No browser here: prints the address. */
    public boolean openURI(String uri) {
        System.out.println("open: " + uri);
        return true;
    }
}
