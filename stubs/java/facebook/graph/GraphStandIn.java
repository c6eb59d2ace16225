// Stand-in for Facebook's Graph API service (graph.facebook.com, which can't be had here): a small
// HTTPS server on 127.0.0.1:443 that answers the Graph requests the app makes, through the real
// Facebook SDK (GET me, GET me/accounts) and by itself (GET {page-id}, POST me/subscribed_apps). It is
// reached through settings, not by changing the given URLs: the JVM's jdk.net.hosts.file
// (stubs/graph/hosts, set in surefire's argLine) points graph.facebook.com at 127.0.0.1, and
// start() has this JVM trust the certificate it makes with the JDK's keytool. It keeps the users'
// pages (a user is known by the access token the login handed in) and the pages' app
// subscriptions in memory; any other request gets Graph's error answer. The SDK asks every
// connection for chunked streaming; Android applies that to a request body only, while the JVM's
// own connection fails a GET asked so: start() has this JVM's https URLs do as Android does.
package facebook.graph;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManagerFactory;

/**
 * Serves a few Graph routes over HTTPS from in-memory users, pages and subscriptions. start()
 * makes a keytool certificate, binds the server and routes this JVM's https URLs through
 * AndroidHttps. Tests must call addUser and addPage before the app's requests. handle() then uses
 * the query's access_token to tell callers apart.
 */
public class GraphStandIn {

    private static final char[] PASSWORD = "graph-stand-in".toCharArray();

    /** Users (id, name) by the access token the login handed in. */
    private final Map<String, Map<String, String>> users = new ConcurrentHashMap<>();
    /** Pages by id; each holds id, name, access_token and the owner's user token. */
    private final Map<String, Map<String, String>> pages = new ConcurrentHashMap<>();
    private final Set<String> subscribedPageIds = ConcurrentHashMap.newKeySet();
    private HttpsServer server;

    /** Starts the server and has this JVM's HTTPS connections trust it. */
    public static GraphStandIn start() throws Exception {
        GraphStandIn graph = new GraphStandIn();
        SSLContext ssl = graph.sslContext();
        graph.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        graph.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        graph.server.createContext("/", graph::handle);
        graph.server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        URL jdkHttps = new URL("https://graph.facebook.com/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override protected URLConnection openConnection(URL url) throws IOException {
                    return new AndroidHttps((HttpsURLConnection) new URL(jdkHttps, url.toExternalForm()).openConnection());
                }
            });
        } catch (Error alreadySetInThisJvm) {
            // an earlier start() did it
        }
        return graph;
    }

    public void stop() {
        server.stop(0);
    }

    /** The account Facebook holds for the user behind the token. */
    public void addUser(String userToken, String id, String name) {
        Map<String, String> user = new HashMap<>();
        user.put("id", id);
        user.put("name", name);
        users.put(userToken, user);
    }

    /** A page the user behind the token manages (what Facebook holds for a real account). */
    public Map<String, String> addPage(String userToken, String name) {
        Map<String, String> page = new HashMap<>();
        page.put("id", String.valueOf(System.nanoTime()));
        page.put("name", name);
        page.put("access_token", "page-" + UUID.randomUUID());
        page.put("owner", userToken);
        pages.put(page.get("id"), page);
        return page;
    }

    public boolean isSubscribed(String pageId) {
        return subscribedPageIds.contains(pageId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        List<String> path = new ArrayList<>();
        // Any path segment shaped like a version is dropped, so every API version gets the same
        // answers.
        for (String part : exchange.getRequestURI().getPath().split("/"))
            if (!part.isEmpty() && !part.matches("v\\d+\\.\\d+")) path.add(part);
        String token = params.get("access_token");
        try {
            boolean get = exchange.getRequestMethod().equals("GET");
            // An unknown token on me falls through to the unsupported-request error with code 100
            // here, while Graph answers an invalid token with an OAuthException of code 190.
            if (get && path.size() == 1 && path.get(0).equals("me") && users.containsKey(token)) {
                answer(exchange, 200, fields(users.get(token), "id,name"));
            } else if (get && path.size() == 2 && path.get(0).equals("me") && path.get(1).equals("accounts")) {
                // Any token, even an unknown one, gets a 200 with a data list, empty when it owns
                // no page, and never a paging object. Graph rejects an invalid token and splits
                // long lists into pages.
                JSONArray data = new JSONArray();
                for (Map<String, String> page : pages.values())
                    if (page.get("owner").equals(token)) data.put(fields(page, "id,name,access_token"));
                answer(exchange, 200, new JSONObject().put("data", data));
            } else if (!get && path.size() == 2 && path.get(0).equals("me") && path.get(1).equals("subscribed_apps")) {
                Map<String, String> page = pageByToken(token);
                if (page == null) {
                    answer(exchange, 400, error("Invalid OAuth access token.", 190));
                    return;
                }
                subscribedPageIds.add(page.get("id"));
                answer(exchange, 200, new JSONObject().put("success", true));
            } else if (get && path.size() == 1 && pages.containsKey(path.get(0))) {
                Map<String, String> page = pages.get(path.get(0));
                if (!page.get("access_token").equals(token) && !page.get("owner").equals(token)) {
                    answer(exchange, 400, error("Invalid OAuth access token.", 190));
                    return;
                }
                String fields = params.get("fields");
                // Asked-for fields the page lacks are dropped without a word by fields(), while
                // Graph fails a request that names a field that does not exist with code 100.
                answer(exchange, 200, fields(page, fields == null ? "id,name" : fields));
            } else {
                answer(exchange, 400, error("Unsupported " + exchange.getRequestMethod() + " request.", 100));
            }
        } catch (JSONException e) {
            answer(exchange, 500, new JSONObject());
        }
    }

    /** The JVM's https connection, with chunked streaming kept for a request body as on Android. */
    private static final class AndroidHttps extends HttpsURLConnection {
        private final HttpsURLConnection jdk;
        private int chunkLength = -1;

        AndroidHttps(HttpsURLConnection jdk) {
            super(jdk.getURL());
            this.jdk = jdk;
        }

        @Override public void setChunkedStreamingMode(int chunkLength) { this.chunkLength = chunkLength; }
        @Override public OutputStream getOutputStream() throws IOException {
            if (chunkLength >= 0) jdk.setChunkedStreamingMode(chunkLength);
            return jdk.getOutputStream();
        }
        @Override public void setDoOutput(boolean doOutput) { jdk.setDoOutput(doOutput); }
        @Override public boolean getDoOutput() { return jdk.getDoOutput(); }
        @Override public void setDoInput(boolean doInput) { jdk.setDoInput(doInput); }
        @Override public void setUseCaches(boolean useCaches) { jdk.setUseCaches(useCaches); }
        @Override public void setRequestMethod(String method) throws ProtocolException { jdk.setRequestMethod(method); }
        @Override public String getRequestMethod() { return jdk.getRequestMethod(); }
        @Override public void setRequestProperty(String key, String value) { jdk.setRequestProperty(key, value); }
        @Override public void addRequestProperty(String key, String value) { jdk.addRequestProperty(key, value); }
        @Override public String getRequestProperty(String key) { return jdk.getRequestProperty(key); }
        @Override public void setConnectTimeout(int timeout) { jdk.setConnectTimeout(timeout); }
        @Override public void setReadTimeout(int timeout) { jdk.setReadTimeout(timeout); }
        @Override public void connect() throws IOException { jdk.connect(); }
        @Override public void disconnect() { jdk.disconnect(); }
        @Override public boolean usingProxy() { return jdk.usingProxy(); }
        @Override public InputStream getInputStream() throws IOException { return jdk.getInputStream(); }
        @Override public InputStream getErrorStream() { return jdk.getErrorStream(); }
        @Override public int getResponseCode() throws IOException { return jdk.getResponseCode(); }
        @Override public String getResponseMessage() throws IOException { return jdk.getResponseMessage(); }
        @Override public String getHeaderField(String name) { return jdk.getHeaderField(name); }
        @Override public String getHeaderField(int n) { return jdk.getHeaderField(n); }
        @Override public String getHeaderFieldKey(int n) { return jdk.getHeaderFieldKey(n); }
        @Override public Map<String, List<String>> getHeaderFields() { return jdk.getHeaderFields(); }
        @Override public String getCipherSuite() { return jdk.getCipherSuite(); }
        @Override public Certificate[] getLocalCertificates() { return jdk.getLocalCertificates(); }
        @Override public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException { return jdk.getServerCertificates(); }
    }

    private Map<String, String> pageByToken(String token) {
        for (Map<String, String> page : pages.values())
            if (page.get("access_token").equals(token)) return page;
        return null;
    }

    private static JSONObject fields(Map<String, String> node, String fields) throws JSONException {
        JSONObject json = new JSONObject();
        for (String field : fields.split(","))
            if (node.containsKey(field) && !field.equals("owner")) json.put(field, node.get(field));
        return json;
    }

    private static JSONObject error(String message, int code) {
        try {
            return new JSONObject().put("error", new JSONObject().put("message", message)
                    .put("type", code == 190 ? "OAuthException" : "GraphMethodException").put("code", code));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query == null) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** A key and certificate for graph.facebook.com, made by keytool; trusted by this JVM alone. */
    private SSLContext sslContext() throws Exception {
        File store = File.createTempFile("graph-stand-in", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "graph", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=graph.facebook.com", "-ext", "SAN=dns:graph.facebook.com",
                "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        InputStream output = keytool.getInputStream();
        while (output.read() != -1) { }
        if (keytool.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return ssl;
    }
}
