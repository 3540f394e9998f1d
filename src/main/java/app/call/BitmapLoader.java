package app.call;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads bitmaps from http(s) URLs or local file paths, off the main thread (callers run it on
 * their own threads). An image that cannot be loaded is left out of a map, and null in a list.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(String source) {
        if (source == null) {
            return null;
        }
        if (!source.startsWith("http://") && !source.startsWith("https://")) {
            return BitmapFactory.decodeFile(source);
        }
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(source).openConnection();
            con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
            try (InputStream in = con.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    public static List<Bitmap> loadBitmaps(ArrayList<String> sources) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String source : sources) {
            bitmaps.add(loadBitmap(source));
        }
        return bitmaps;
    }

    // each map keeps its keys, e.g. {"positive": url, "back": url}
    public static List<Map<String, Bitmap>> loadBitmapMaps(ArrayList<Map<String, String>> sourceMaps) {
        List<Map<String, Bitmap>> result = new ArrayList<>();
        for (Map<String, String> sources : sourceMaps) {
            Map<String, Bitmap> bitmaps = new HashMap<>();
            for (Map.Entry<String, String> entry : sources.entrySet()) {
                Bitmap bitmap = loadBitmap(entry.getValue());
                if (bitmap != null) {
                    bitmaps.put(entry.getKey(), bitmap);
                }
            }
            result.add(bitmaps);
        }
        return result;
    }
}
