/*
 * Sends a JSON string to a URL as a gzip-compressed POST body and returns the HTTP status code.
 * The body goes through a GZIP stream wrapped in a DataOutputStream. That wrapper is closed before
 * the status is read, and a flag records the close so the finally block skips it. The finally
 * block also releases the connection.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPOutputStream;

public class HttpPoster {
    public URL url;

    public HttpPoster(URL url) {
        this.url = url;
    }

    public int postJson(String rawJson) throws IOException {
        // Both streams and the connection are declared outside the try so the finally block can
        // reach them whatever step failed.
        OutputStream os = null;
        DataOutputStream dos = null;

        // This is set only after the body is fully written. The finally block then closes the data
        // stream only when the write did not complete.
        boolean dosClosed = false;
        HttpURLConnection connection = null;

        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoInput(true);
            connection.setDoOutput(true);

            // compression
            os = new GZIPOutputStream(connection.getOutputStream());

            dos = new DataOutputStream(os);
            dos.write(rawJson.getBytes(Charset.forName("UTF-8")));
            // Closing finishes the gzip stream and writes its trailer, so the whole compressed
            // body is sent before the status is requested.
            dos.close();
            dosClosed = true;

            // get http code 
            final int responseCode = connection.getResponseCode();

            // Error statuses such as 404 or 500 come back as this return value. Only I/O failures
            // leave the method by exception.
            return responseCode;
        } catch (IOException ex) {
            throw ex;
        } finally {
            // ensure everything is closed without unhandled io exceptions
            if (dos != null && !dosClosed) {
                dos.close();
            }

            if (os != null) {
                os.close();
            }

            // The input stream is not opened here: for a failed request it would throw or post again.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
