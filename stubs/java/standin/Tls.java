package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * The stand-in's side of https: its certificate, in /standin/tls.p12 (password "standin"), is made
 * for the https hosts the app calls (aip.baidubce.com, www.pay-server.example, and AMap's search servers
 * restsdk.amap.com, dualstack-arestapi.amap.com), self-signed, with
 * keytool -genkeypair -alias standin -keyalg RSA -validity 36500 -dname CN=standin
 * -ext san=dns:aip.baidubce.com,dns:www.pay-server.example,dns:restsdk.amap.com,dns:dualstack-arestapi.amap.com
 * -keystore tls.p12 -storetype PKCS12.
 * trustForApp makes the JVM trust it (and nothing else: no real server is reached here).
 */
final class Tls {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static SSLContext server;

    private Tls() {
    }

    private static KeyStore keys() throws IOException, GeneralSecurityException {
        try (InputStream in = Tls.class.getResourceAsStream("/standin/tls.p12")) {
            if (in == null) throw new IOException("/standin/tls.p12 is not on the class path");
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            return keys;
        }
    }

    /** Ends a tunnel: the server side of a TLS connection over the accepted socket. */
    static synchronized Socket serve(Socket client) throws IOException {
        try {
            if (server == null) {
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                factory.init(keys(), PASSWORD);
                server = SSLContext.getInstance("TLS"); // the JVM's first provider: Conscrypt under Robolectric
                server.init(factory.getKeyManagers(), null, null);
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        SSLSocket tls = (SSLSocket) server.getSocketFactory().createSocket(client, null, client.getPort(), true);
        tls.setUseClientMode(false);
        tls.startHandshake();
        return tls;
    }

    /** Points the JVM's trust store (javax.net.ssl.trustStore) at the stand-in's certificate alone. */
    static void trustForApp() {
        if (System.getProperty("javax.net.ssl.trustStore") != null) return;
        try {
            KeyStore keys = keys();
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("standin", keys.getCertificate("standin"));
            File file = File.createTempFile("standin-trust", ".p12");
            file.deleteOnExit();
            try (OutputStream out = Files.newOutputStream(file.toPath())) {
                trust.store(out, PASSWORD);
            }
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException("stand-in trust store", e);
        }
    }
}
