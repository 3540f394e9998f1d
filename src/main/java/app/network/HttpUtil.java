package app.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GET for the document screens (call it off the main thread). The body is decoded
 * with the given charset; on any failure the result is "" (the callers then find no JSON).
 */
public class HttpUtil {

    public static String get(String url, String charset) {
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
            try (InputStream in = con.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString(charset);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public static String doGet(String url, String charset) {
        return get(url, charset);
    }
}
