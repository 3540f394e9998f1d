package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * Front of the stand-in: the port the app is pointed at. It relays each connection to the
 * JDK HttpServer behind it, percent-encoding the request target of every request line first.
 * The app sends some query values unencoded (ApiRequester), and HttpURLConnection puts them on
 * the wire as they are: a raw space cuts the JDK parser's URI, and raw UTF-8 bytes 0x80-0x9F make
 * it answer 400 before any handler runs. After this pass both arrive intact (a raw '+' still
 * reads as a space, and a raw '&' inside a value still splits it: those cannot be told apart).
 * Request bodies are forwarded by Content-Length; after a chunked request body the rest of the
 * connection is passed through unchanged. Responses are passed through unchanged.
 * A CONNECT (https through the proxy, https.proxyHost) is answered here and the tunnel is ended in
 * TLS with the stand-in's certificate (Tls), its requests then taking the same way as plain ones.
 */
final class LineFixer {
    private final ServerSocket listener;
    private final int target;
    private final ExecutorService pool;

    LineFixer(int port, int target, ExecutorService pool) throws IOException {
        this.listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.target = target;
        this.pool = pool;
        pool.execute(this::acceptLoop);
    }

    int port() {
        return listener.getLocalPort();
    }

    void close() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket accepted) {
        Socket client = accepted;
        Socket server = null;
        try {
            String head = readHead(client.getInputStream());
            if (head != null && head.startsWith("CONNECT ")) {
                // https through the proxy: the tunnel ends here in TLS, and its requests go on as plain ones
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                client.getOutputStream().flush();
                client = Tls.serve(client);
                head = readHead(client.getInputStream());
            }
            server = new Socket(InetAddress.getLoopbackAddress(), target);
            server.setTcpNoDelay(true);
            accepted.setTcpNoDelay(true);
            Socket back = server;
            Socket front = client;
            pool.execute(() -> pipe(back, front)); // closes both sockets when the server is done
            InputStream in = client.getInputStream();
            OutputStream out = server.getOutputStream();
            for (; head != null; head = readHead(in)) {
                int eol = head.indexOf("\r\n");
                out.write((fixLine(head.substring(0, eol)) + head.substring(eol)).getBytes(StandardCharsets.ISO_8859_1));
                long length = 0;
                for (String h : head.toLowerCase().split("\r\n")) {
                    if (h.startsWith("content-length:")) length = Long.parseLong(h.substring(15).trim());
                    if (h.startsWith("transfer-encoding:") && h.contains("chunked")) length = Long.MAX_VALUE;
                }
                byte[] buf = new byte[8192];
                while (length > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, length));
                    if (n < 0) break;
                    out.write(buf, 0, n);
                    length -= n;
                }
                out.flush(); // a chunked body is copied through to the end of the connection
            }
            server.shutdownOutput();
        } catch (IOException | RuntimeException e) {
            closeQuietly(client);
            closeQuietly(server);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            if (s != null) s.close();
        } catch (IOException ignored) {
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        } finally {
            closeQuietly(to);
            closeQuietly(from);
        }
    }

    /** Reads one request head (request line and headers, up to the blank line); null at end of stream. */
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        int last4 = 0;
        while ((c = in.read()) >= 0) {
            if (b.size() == 0 && (c == '\r' || c == '\n')) continue;
            b.write(c);
            last4 = (last4 << 8) | c;
            if (last4 == 0x0D0A0D0A) return b.toString(StandardCharsets.ISO_8859_1);
            if (b.size() > 65536) throw new IOException("request head too long");
        }
        return null;
    }

    /** Percent-encodes what java.net.URI would refuse in the target of a request line. */
    static String fixLine(String line) {
        int a = line.indexOf(' ');
        int b = line.lastIndexOf(" HTTP/");
        if (a < 0 || b <= a) return line;
        String t = line.substring(a + 1, b);
        int from = 0;
        int scheme = t.indexOf("://");
        if (scheme > 0 && scheme < 8) {
            int slash = t.indexOf('/', scheme + 3);
            from = slash < 0 ? t.length() : slash;
        }
        StringBuilder sb = new StringBuilder(line.substring(0, a + 1)).append(t, 0, from);
        for (int k = from; k < t.length(); k++) {
            char c = t.charAt(k);
            boolean escape = c == '%' && k + 2 < t.length() && hex(t.charAt(k + 1)) && hex(t.charAt(k + 2));
            if (escape || (c < 0x80 && (Character.isLetterOrDigit(c) || "-_.!~*'();/?:@&=+$,".indexOf(c) >= 0))) {
                sb.append(c);
            } else {
                sb.append('%').append("0123456789ABCDEF".charAt((c >> 4) & 15)).append("0123456789ABCDEF".charAt(c & 15));
            }
        }
        return sb.append(line.substring(b)).toString();
    }

    private static boolean hex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}
