/*
 * Sends HTTP requests over HttpURLConnection and returns the reply body decoded as UTF-8. It
 * covers plain GETs, url-encoded form POSTs built from pairs or a map, and multipart uploads of
 * files with optional text fields and progress reports. Each public method builds its body and
 * gets its connection from open, which sets the shared timeouts and turns off caching. Each ends
 * in readBody, which reads the reply and disconnects. No state is kept between calls apart from
 * the two constants.
 */
package app.call;

import com.xiaofeng.androidframework.videos2.progress.ProgressCallback;
import com.xiaofeng.utils.ImageItem;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The HTTP calls behind BackgroundWorker. Each returns the reply body as text and throws on any
 * failure (an HTTP error status included); BackgroundWorker turns that into "false".
 */
public class RemoteClient {

    /**
     * Every multipart part starts with "--" plus this value, and the body ends with "--" plus this
     * value plus "--"; the Content-Type header names the same value so the server can split the
     * parts.
     */
    private static final String BOUNDARY = "----RemoteClientBoundary7d4a6d158c9";
    /**
     * Connect and read timeout in milliseconds (30 seconds), applied by open to every connection.
     */
    private static final int TIMEOUT = 30 * 1000;

    // GET, reply as text
    public static String requestText(String url) throws IOException {
        HttpURLConnection con = open(url);
        return readBody(con);
    }

    // form POST of name/value pairs
    public static String postParams(String url, List<NameValuePair> params) throws IOException {
        // Pairs are joined in list order as name=value with '&' between them; a null list sends an
        // empty body.
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (NameValuePair pair : params) {
                appendField(body, pair.getName(), pair.getValue());
            }
        }
        return postForm(url, body.toString());
    }

    // form POST of a map
    public static String postMap(Map<String, String> params, String url) throws IOException {
        // Entries go out in the map's own iteration order, which for a HashMap is unspecified.
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                appendField(body, entry.getKey(), entry.getValue());
            }
        }
        return postForm(url, body.toString());
    }

    /**
     * One file sent as a single part named "file", with no text fields and no progress reports.
     */
    public static String uploadFile(File file, String url) throws IOException {
        List<File> files = new ArrayList<>();
        files.add(file);
        return upload(url, null, "file", files, null);
    }

    /**
     * Same as uploadFile, but callback is told about every buffer written, on the thread that
     * calls this method.
     */
    public static String uploadFileWithProgress(File file, String url, ProgressCallback callback) throws IOException {
        List<File> files = new ArrayList<>();
        files.add(file);
        return upload(url, null, "file", files, callback);
    }

    // multipart with text fields and one file part named partName
    public static String uploadFileWithParams(String url, Map<String, String> params, String partName, File file) throws IOException {
        List<File> files = new ArrayList<>();
        files.add(file);
        return upload(url, params, partName, files, null);
    }

    public static String uploadPaths(ArrayList<String> paths, String url) throws IOException {
        List<File> files = new ArrayList<>();
        // no photos picked leaves the list unset: an upload of none
        for (String path : paths == null ? new ArrayList<String>() : paths) {
            files.add(new File(path));
        }
        return upload(url, null, "file", files, null);
    }

    public static String uploadImages(ArrayList<ImageItem> items, String url) throws IOException {
        List<File> files = new ArrayList<>();
        // callers leave the list unset when no photo was picked: an upload of no files
        for (ImageItem item : items == null ? new ArrayList<ImageItem>() : items) {
            files.add(new File(item.getImagePath()));
        }
        return upload(url, null, "file", files, null);
    }

    /**
     * Name and value are URL-encoded as UTF-8 and a null value becomes empty. For example, name "a
     * b" with value null appends "a+b=", and every later field is preceded by '&'.
     */
    private static void appendField(StringBuilder body, String name, String value) throws IOException {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    private static String postForm(String url, String body) throws IOException {
        HttpURLConnection con = open(url);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        // The length is taken from the UTF-8 bytes, not from the string, since a non-ASCII
        // character takes more than one byte. Fixed-length mode then sends exactly that many
        // bytes.
        byte[] bytes = body.getBytes("UTF-8");
        con.setFixedLengthStreamingMode(bytes.length);
        try (OutputStream out = con.getOutputStream()) {
            out.write(bytes);
        }
        return readBody(con);
    }

    // multipart/form-data: the text fields, then one part named partName per file
    private static String upload(String url, Map<String, String> fields, String partName, List<File> files,
                                 ProgressCallback callback) throws IOException {
        // File sizes are summed first so progress can be given as a share of all file bytes; text
        // fields and part headers are not counted.
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        HttpURLConnection con = open(url);
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        // Chunked mode (0 picks the default chunk size) streams the body as it is written, since
        // its total length is never computed.
        con.setChunkedStreamingMode(0);
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        long current = 0;
        try (OutputStream out = con.getOutputStream()) {
            byte[] buffer = new byte[8192];
            if (fields != null) {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // Each text field is its own part: a boundary line, a disposition header with
                    // the field name, a blank line, then the value. A null value is sent empty.
                    String part = "--" + BOUNDARY + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                            + (field.getValue() == null ? "" : field.getValue()) + "\r\n";
                    out.write(part.getBytes("UTF-8"));
                }
            }
            for (File file : files) {
                // Every file goes under the same part name partName, labelled with the file's own
                // name and typed as generic binary.
                String head = "--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + partName + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n";
                out.write(head.getBytes("UTF-8"));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        if (callback != null) {
                            // The percentage covers all files together. With two files of 4096
                            // bytes, total is 8192, so after the first file the callback gets 50.
                            // A total of 0 reports 100.
                            callback.onProgress(total > 0 ? (int) (current * 100 / total) : 100, total, current);
                        }
                    }
                }
                // This CRLF after the file bytes ends the part before the next boundary line.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary ends the body; with no fields and no files, the body is this
            // line alone.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        }
        return readBody(con);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        con.setConnectTimeout(TIMEOUT);
        con.setReadTimeout(TIMEOUT);
        con.setUseCaches(false);
        return con;
    }

    private static String readBody(HttpURLConnection con) throws IOException {
        // For an error status such as 404 or 500, getInputStream throws an IOException, so such
        // replies reach the caller as exceptions rather than as text.
        try (InputStream in = con.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs whether reading succeeds or throws, so the connection is always released.
            con.disconnect();
        }
    }
}
