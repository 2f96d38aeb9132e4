/*
 * Builds a url-encoded form body from the pairs, sends it through HttpURLConnection and wraps
 * status, content type and the UTF-8 text body in a PostResponse; the connection is disconnected
 * whether or not sending succeeds.
 */
package com.obvotra.components.net;

import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/** Form POST: the name/value pairs are sent url-encoded; an error status throws IOException. */
public class PostRequest {

    public static PostResponse send(String url, List<Pair<String, String>> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Pair<String, String> p : params) {
            // Pairs are joined with '&', e.g. (a, 1) and (b, "x y") give "a=1&b=x+y"; a null value
            // is sent as an empty one.
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(p.first, "UTF-8")).append('=')
                    .append(URLEncoder.encode(p.second == null ? "" : p.second, "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is built in full first, so its byte length is known in advance and the
            // connection can stream it without buffering.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // HttpURLConnection throws IOException here for statuses of 400 and above, so such
            // answers never become a PostResponse.
            InputStream in = conn.getInputStream();
            return new PostResponse(conn.getResponseCode(), conn.getContentType(), new String(readAll(in), "UTF-8"));
        } finally {
            conn.disconnect();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        in.close();
        return buf.toByteArray();
    }
}
