package de.meltelio.jsonparser;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * GET requests to the server. The system property "points.server" (for example
 * "http://127.0.0.1:8080") points every server call at another server; unset, the URLs stay as
 * the code writes them.
 */
public class HttpHandler {
    private static final String TAG = HttpHandler.class.getSimpleName();
    MainActivity mainActivity;

    public HttpHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /** The response body, or null when the request fails. */
    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = open(reqUrl);
            conn.setRequestMethod("GET");
            return read(conn);
        } catch (IOException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * Opens the connection on the server the setting names, with the characters a URL may not
     * hold (blanks, umlauts) percent-encoded as the phone's HTTP client does.
     */
    static HttpURLConnection open(String url) throws IOException {
        String server = System.getProperty("points.server", "");
        if (server.length() > 0) {
            url = url.replaceFirst("^https?://[^/]+", server);
        }
        StringBuilder encoded = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b > 32 && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0) {
                encoded.append((char) b);
            } else {
                encoded.append(String.format("%%%02X", b & 0xff));
            }
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(encoded.toString()).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        return conn;
    }

    /** The body of a 2xx answer, else null. */
    static String read(HttpURLConnection conn) throws IOException {
        try {
            if (conn.getResponseCode() / 100 != 2) {
                Log.e(TAG, "HTTP " + conn.getResponseCode() + " from " + conn.getURL());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** Sends the parameters as a form POST; the body, or null when the request fails. */
    static String post(String reqUrl, Map<String, String> parameter) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : parameter.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection conn = open(reqUrl);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return read(conn);
        } catch (IOException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return null;
        }
    }
}
