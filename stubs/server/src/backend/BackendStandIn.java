/*
 * Stand-in for the app's own HTTP backend, which can't be had: the API and page hosts
 * (mob.portal.example, mobapp.portal.example, shitu.portal.example, m.portal.example,
 * m.news.portal.example, ...), the short-URL hosts (t.*), the stats hosts (st.stats.example,
 * appstat.*), the HTTPS skin host (skin-host.example) and the location server (location.example).
 * JDK only (Java 17). The app keeps its host names; clients reach this server as their HTTP proxy:
 *   -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT
 *   -Djavax.net.ssl.trustStore=<printed path> -Djavax.net.ssl.trustStorePassword=standin -Djavax.net.ssl.trustStoreType=PKCS12
 * Plain requests arrive with absolute URIs and are routed by host and path; HTTPS comes as CONNECT,
 * whose TLS is ended here with a self-signed certificate made by keytool at start.
 * Answers come from the data files in stubs/server/data (or -Dbackend.data=DIR); what clients post
 * (comments, counters, accounts, uploads, feedback, reports, short URLs, stats) is kept in memory.
 * Run: java stubs/server/src/backend/BackendStandIn.java [port] [extra port ...]
 * (port 0 = any free port; an extra port such as 80 serves the same, for clients with a fixed proxy port).
 * Requests to the server itself: /__standin/requests, /__standin/state, /__standin/reset.
 */
package backend;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import javax.net.ssl.*;

public final class BackendStandIn {

    public static final String STORE_PASSWORD = "standin";
    static final String[] TLS_NAMES = {"skin-host.example", "*.example", "*.portal.example", "*.news.portal.example",
            "*.stats.example", "*.location.example", "localhost"};
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0,
            0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59};
    static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final List<ServerSocket> listeners = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-standin");
        t.setDaemon(true);
        return t;
    });
    private final Path dataDir;
    private final Path tlsDir;
    private final SSLContext serverTls;
    private final boolean verbose;
    private volatile boolean running = true;

    // data files
    private Map<String, Object> init, misc, pages, seed, locations;
    private Object skins;
    private int pageSize;
    private final Map<String, List<Map<String, Object>>> channels = new LinkedHashMap<>();
    private final Map<String, String> channelNames = new HashMap<>();
    private final Map<String, Map<String, Object>> itemsByNid = new HashMap<>();
    private final Map<String, String> channelOfNid = new HashMap<>();
    private List<Map<String, Object>> hotVideos = new ArrayList<>();

    // what clients posted
    private final List<String> requestLog = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new LinkedHashMap<>();
    private final Map<Integer, byte[]> uploads = new LinkedHashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<String, String> shortUrls = new LinkedHashMap<>();
    private final List<String> stats = new ArrayList<>();
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();
    private int nextId = 1;

    private BackendStandIn(Path dataDir, boolean verbose) throws IOException {
        this.dataDir = dataDir;
        this.verbose = verbose;
        this.tlsDir = makeTlsFiles();
        this.serverTls = serverContext();
        loadData();
        reset();
    }

    // ------------------------------------------------------------------ start, stop, client settings

    /** Starts on 127.0.0.1:port (0 = a free port); extra ports that can't be bound are left out. */
    public static BackendStandIn start(int port, int... extraPorts) throws IOException {
        BackendStandIn s = new BackendStandIn(findDataDir(), Boolean.getBoolean("backend.standin.verbose"));
        s.listen(port, true);
        for (int p : extraPorts) s.listen(p, false);
        return s;
    }

    private void listen(int port, boolean required) throws IOException {
        ServerSocket ss = new ServerSocket();
        try {
            ss.setReuseAddress(true);
            ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 100);
        } catch (IOException e) {
            ss.close();
            if (required) throw e;
            return;
        }
        listeners.add(ss);
        pool.execute(() -> {
            while (running) {
                try {
                    Socket c = ss.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException e) {
                    if (!running || ss.isClosed()) return;
                }
            }
        });
    }

    public int port() {
        return listeners.get(0).getLocalPort();
    }

    /** All ports served, the main one first. */
    public List<Integer> ports() {
        List<Integer> l = new ArrayList<>();
        for (ServerSocket s : listeners) l.add(s.getLocalPort());
        return l;
    }

    public void stop() {
        running = false;
        for (ServerSocket s : listeners) {
            try { s.close(); } catch (IOException ignored) { }
        }
        pool.shutdownNow();
    }

    public Path trustStore() {
        return tlsDir.resolve("trust.p12");
    }

    /** PEM of the server certificate, for curl --cacert. */
    public Path certificatePem() {
        return tlsDir.resolve("standin.pem");
    }

    /** The JVM system properties a client needs to reach this server under the app's host names. */
    public Map<String, String> clientProperties() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("http.proxyHost", "127.0.0.1");
        m.put("http.proxyPort", String.valueOf(port()));
        m.put("https.proxyHost", "127.0.0.1");
        m.put("https.proxyPort", String.valueOf(port()));
        m.put("javax.net.ssl.trustStore", trustStore().toString());
        m.put("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
        m.put("javax.net.ssl.trustStoreType", "PKCS12");
        return m;
    }

    /**
     * Sets clientProperties() in this JVM and makes the default SSL context (used by
     * HttpsURLConnection) trust the server, even if the JVM made its default context already.
     */
    public void applyClientProperties() throws Exception {
        clientProperties().forEach(System::setProperty);
        KeyStore ts = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(trustStore())) {
            ts.load(in, STORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ts);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(ctx);
        HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    }

    /** Requests seen so far, as "METHOD url -> status". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    /** Forgets everything clients posted and the request log; back to the data files' state. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() {
        requestLog.clear(); comments.clear(); counters.clear(); users.clear(); smsCodes.clear(); uploads.clear();
        avatars.clear(); feedback.clear(); reports.clear(); shortUrls.clear(); stats.clear();
        nextId = 1;
        for (Object u : (List<Object>) seed.get("users")) users.put(str(((Map<String, Object>) u).get("username")), new LinkedHashMap<>((Map<String, Object>) u));
        Map<String, Object> seeded = (Map<String, Object>) seed.get("comments");
        for (Map.Entry<String, Object> e : seeded.entrySet()) {
            List<Object> l = (List<Object>) e.getValue();
            for (int i = 0; i < l.size(); i++) {
                Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) l.get(i));
                m.put("id", nextId++);
                m.put("nid", e.getKey());
                m.put("time", LocalDateTime.now().withNano(0).minusMinutes(40L * (l.size() - i)).format(TIME));
                comments.computeIfAbsent(e.getKey(), k -> new ArrayList<>()).add(m);
            }
        }
    }

    /** What clients posted, as JSON (also served at /__standin/state). */
    public synchronized String stateJson() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("comments", comments);
        m.put("counters", counters);
        List<Object> us = new ArrayList<>();
        for (Map<String, Object> u : users.values()) {
            Map<String, Object> c = new LinkedHashMap<>(u);
            c.remove("password");
            us.add(c);
        }
        m.put("users", us);
        m.put("smsCodes", smsCodes);
        m.put("uploads", new ArrayList<>(uploads.keySet()));
        m.put("avatars", new ArrayList<>(avatars.keySet()));
        m.put("feedback", feedback);
        m.put("reports", reports);
        m.put("shortUrls", shortUrls);
        m.put("stats", stats);
        return json(m);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8899;
        int[] extra = new int[Math.max(0, args.length - 1)];
        for (int i = 1; i < args.length; i++) extra[i - 1] = Integer.parseInt(args[i]);
        System.setProperty("backend.standin.verbose", System.getProperty("backend.standin.verbose", "true"));
        BackendStandIn s = start(port, extra);
        StringBuilder props = new StringBuilder();
        s.clientProperties().forEach((k, v) -> props.append(" -D").append(k).append('=').append(v));
        System.out.println("Backend stand-in listening on 127.0.0.1, ports " + s.ports());
        System.out.println("data: " + s.dataDir);
        System.out.println("client JVM settings:" + props);
        System.out.println("curl: curl -x http://127.0.0.1:" + s.port() + " --cacert " + s.certificatePem()
                + " http://mob.portal.example/1/newInitializaiton?devType=0");
        Thread.currentThread().join();
    }

    static Path findDataDir() {
        String p = System.getProperty("backend.data");
        if (p != null) return Paths.get(p).toAbsolutePath();
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path c = d.resolve("stubs/server/data");
            if (Files.isDirectory(c)) return c;
            if (d.getFileName() != null && d.getFileName().toString().equals("server") && Files.isDirectory(d.resolve("data")))
                return d.resolve("data");
        }
        throw new IllegalStateException("stubs/server/data not found from " + Paths.get("").toAbsolutePath() + "; set -Dbackend.data=DIR");
    }

    // ------------------------------------------------------------------ TLS

    /** Makes (once per machine, kept in the temp folder) the server key store, the client trust store and a PEM. */
    private static Path makeTlsFiles() throws IOException {
        Path dir = Paths.get(System.getProperty("java.io.tmpdir"), "backend-standin-tls-" + Integer.toHexString(String.join(",", TLS_NAMES).hashCode()));
        if (Files.exists(dir.resolve("trust.p12"))) return dir;
        Files.createDirectories(dir);
        Path tmp = Files.createTempDirectory(dir, "make");
        Path ks = tmp.resolve("server.p12");
        StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
        for (String n : TLS_NAMES) san.append(",dns:").append(n);
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=skin-host.example, O=Backend Stand-in", "-ext", san.toString(),
                "-keystore", ks.toString(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD, "-noprompt")
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
            KeyStore server = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ks)) { server.load(in, STORE_PASSWORD.toCharArray()); }
            Certificate cert = server.getCertificate("standin");
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("standin", cert);
            try (OutputStream o = Files.newOutputStream(tmp.resolve("trust.p12"))) { trust.store(o, STORE_PASSWORD.toCharArray()); }
            String pem = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(cert.getEncoded())
                    + "\n-----END CERTIFICATE-----\n";
            Files.writeString(tmp.resolve("standin.pem"), pem);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
        for (String f : new String[]{"server.p12", "standin.pem", "trust.p12"}) // trust.p12 last: it marks the set complete
            Files.move(tmp.resolve(f), dir.resolve(f), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        Files.deleteIfExists(tmp);
        return dir;
    }

    private SSLContext serverContext() throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(tlsDir.resolve("server.p12"))) { ks.load(in, STORE_PASSWORD.toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS");
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx;
        } catch (Exception e) {
            throw new IOException("TLS setup failed", e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    static final class Req {
        String method, scheme, host, path, query = "", url;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        byte[] body = new byte[0];

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }
    }

    static final class Part {
        String filename, contentType;
        byte[] data;
    }

    static final class Resp {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    private void serve(Socket s) {
        try (s) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            Req q = readRequest(in, "http", null);
            if (q == null) return;
            if (q.method.equals("CONNECT")) {
                String target = q.url;
                int colon = target.lastIndexOf(':');
                String host = colon > 0 ? target.substring(0, colon) : target;
                int port = colon > 0 ? Integer.parseInt(target.substring(colon + 1)) : 443;
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                try (SSLSocket tls = (SSLSocket) serverTls.getSocketFactory().createSocket(s, host, port, true)) {
                    tls.setUseClientMode(false);
                    tls.startHandshake();
                    OutputStream tout = new BufferedOutputStream(tls.getOutputStream());
                    Req inner = readRequest(new BufferedInputStream(tls.getInputStream()), "https", host);
                    if (inner != null) answer(inner, tout);
                }
                return;
            }
            answer(q, out);
        } catch (IOException | RuntimeException e) {
            if (verbose) System.out.println("connection error: " + e);
        }
    }

    private void answer(Req q, OutputStream out) throws IOException {
        Resp r;
        try {
            r = route(q);
        } catch (RuntimeException e) {
            r = json(500, Map.of("result", false, "error", String.valueOf(e)));
        }
        String line = q.method + " " + q.url + " -> " + r.status;
        synchronized (this) {
            if (!q.path.startsWith("/__standin/")) requestLog.add(line);
            if (requestLog.size() > 5000) requestLog.remove(0);
        }
        if (verbose) System.out.println(line);
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        h.append("Content-Type: ").append(r.type).append("\r\n");
        h.append("Content-Length: ").append(r.body.length).append("\r\n");
        h.append("Connection: close\r\n");
        r.headers.forEach((k, v) -> h.append(k).append(": ").append(v).append("\r\n"));
        h.append("\r\n");
        out.write(h.toString().getBytes(StandardCharsets.UTF_8));
        if (!q.method.equals("HEAD")) out.write(r.body);
        out.flush();
    }

    static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 302: return "Found";
            case 404: return "Not Found";
            default: return status < 400 ? "OK" : "Error";
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c == -1 && b.size() == 0) return null;
        return b.toString(StandardCharsets.UTF_8);
    }

    static Req readRequest(InputStream in, String scheme, String tunnelHost) throws IOException {
        String line = readLine(in);
        while (line != null && line.isEmpty()) line = readLine(in);
        if (line == null) return null;
        int a = line.indexOf(' '), b = line.lastIndexOf(' ');
        if (a < 0) return null;
        Req q = new Req();
        q.method = line.substring(0, a).toUpperCase(Locale.ROOT);
        String target = (b > a ? line.substring(a + 1, b) : line.substring(a + 1)).trim();
        for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
            int c = h.indexOf(':');
            if (c > 0) q.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
        }
        if (q.method.equals("CONNECT")) {
            q.url = target;
            q.path = "";
            return q;
        }
        q.scheme = scheme;
        String rest = target;
        int sep = target.indexOf("://");
        if (!target.startsWith("/") && sep > 0) {
            q.scheme = target.substring(0, sep).toLowerCase(Locale.ROOT);
            rest = target.substring(sep + 3);
            int end = rest.length();
            for (char ch : new char[]{'/', '?', '#'}) {
                int i = rest.indexOf(ch);
                if (i >= 0 && i < end) end = i;
            }
            q.host = rest.substring(0, end);
            rest = rest.substring(end);
        } else {
            q.host = tunnelHost != null ? tunnelHost : q.headers.getOrDefault("host", "localhost");
        }
        q.host = q.host.toLowerCase(Locale.ROOT).replaceFirst(":\\d+$", "");
        int hash = rest.indexOf('#');
        if (hash >= 0) rest = rest.substring(0, hash);
        int qm = rest.indexOf('?');
        q.path = qm >= 0 ? rest.substring(0, qm) : rest;
        q.query = qm >= 0 ? rest.substring(qm + 1) : "";
        q.path = q.path.replaceAll("/{2,}", "/");
        if (q.path.isEmpty()) q.path = "/";
        q.url = q.scheme + "://" + q.host + q.path + (q.query.isEmpty() ? "" : "?" + q.query);
        parseQuery(q.query, q.params);
        // body
        String te = q.headers.getOrDefault("transfer-encoding", "");
        if (te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (String size; (size = readLine(in)) != null; ) {
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while ((size = readLine(in)) != null && !size.isEmpty()) { /* trailers */ }
                    break;
                }
                body.write(in.readNBytes(n));
                readLine(in);
            }
            q.body = body.toByteArray();
        } else if (q.headers.containsKey("content-length")) {
            q.body = in.readNBytes(Integer.parseInt(q.headers.get("content-length")));
        }
        String ct = q.headers.getOrDefault("content-type", "").toLowerCase(Locale.ROOT);
        if (ct.startsWith("application/x-www-form-urlencoded") || (ct.isEmpty() && q.body.length > 0 && q.method.equals("POST"))) {
            Map<String, String> form = new LinkedHashMap<>();
            parseQuery(new String(q.body, StandardCharsets.UTF_8), form);
            form.forEach(q.params::putIfAbsent);
        } else if (ct.startsWith("multipart/")) {
            parseMultipart(q, q.headers.get("content-type"));
        }
        return q;
    }

    static void parseQuery(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = decode(e >= 0 ? pair.substring(0, e) : pair), v = e >= 0 ? decode(pair.substring(e + 1)) : "";
            into.putIfAbsent(k, v);
        }
    }

    /** Lenient percent-decoding (UTF-8, '+' is a space, a stray '%' stays). */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] in = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < in.length; i++) {
            int c = in[i];
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < in.length && Character.digit(in[i + 1], 16) >= 0 && Character.digit(in[i + 2], 16) >= 0) {
                b.write(Character.digit(in[i + 1], 16) * 16 + Character.digit(in[i + 2], 16));
                i += 2;
            } else b.write(c);
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    static void parseMultipart(Req q, String contentType) {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = piece.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = q.body;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            String name = null;
            for (String h : head.split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attr(h, "name");
                    part.filename = attr(h, "filename");
                } else if (lower.startsWith("content-type:")) part.contentType = h.substring(13).trim();
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            part.data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            if (name != null) {
                q.parts.put(name, part);
                if (part.filename == null) q.params.putIfAbsent(name, new String(part.data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ routing

    private Resp route(Req q) {
        String h = q.host, p = q.path;
        if (p.startsWith("/__standin/")) return debug(q);
        if (h.startsWith("t.") || p.equals("/shorten")) {
            if (p.equals("/shorten")) return shorten(q);
            String target;
            synchronized (this) { target = shortUrls.get(p.substring(1)); }
            if (target != null) {
                Resp r = html(200, "跳转", "<p><a href=\"" + esc(target) + "\">" + esc(target) + "</a></p>");
                r.status = 302;
                r.headers.put("Location", target);
                return r;
            }
        }
        if (p.endsWith("/skins.json")) return raw(200, "application/json; charset=utf-8", json(skins).getBytes(StandardCharsets.UTF_8));
        if (p.equals("/lc/position")) return location(q);
        if (p.equals("/logs/insertLogs")) return stat(q, json(200, map("result", true, "error", "")));
        if (p.endsWith(".gif") && (p.contains("log") || p.contains("stat"))) return stat(q, raw(200, "image/gif", GIF));
        if (p.startsWith("/1/")) return api(q, p.substring(2));
        if (p.equals("/server/appupdate")) return version(q);
        if (p.equals("/index.php/Home/ClassifiyApp/androidUpload")) return shituUpload(q);
        if (p.startsWith("/upload/")) {
            byte[] b;
            synchronized (this) { b = uploads.get(toInt(p.substring(8), -1)); }
            return b == null ? notFound(q) : raw(200, "image/jpeg", b);
        }
        if (p.startsWith("/img/avatar/")) {
            byte[] b;
            synchronized (this) { b = avatars.get(p); }
            if (b != null) return raw(200, "image/png", b);
        }
        if (p.matches("/advertisement\\d*\\.json")) {
            List<Object> ads = list(misc.get("ads"));
            int i = p.equals("/advertisement.json") ? 0 : toInt(p.replaceAll("\\D", ""), 0);
            return json(200, map("0", ads.get(Math.min(i, ads.size() - 1))));
        }
        if (p.endsWith(".mp4") || h.startsWith("video.")) return raw(200, "video/mp4", MP4);
        if (isImage(h, p)) return raw(200, "image/png", pngFor(h + p));
        return page(q);
    }

    private Resp api(Req q, String p) {
        switch (p) {
            case "/newInitializaiton": return json(200, init);
            case "/hotwordlist": case "/hotword": {
                List<Object> words = list(init.get("hotWordList"));
                return json(200, map("result", true, "hotWordList", words, "list", words));
            }
            case "/suggestionword": return json(200, suggestions(q.p("key")));
            case "/newcityweather": case "/weather": case "/cityweather": return json(200, weather(q.p("city")));
            case "/news/list": case "/FocusNewsService": return newsList(q);
            case "/category/main": {
                List<Map<String, Object>> items = channels.getOrDefault(q.p("id"), channels.get(firstVideoChannel()));
                return json(200, map("list", items));
            }
            case "/news/hotvideolist": return json(200, map("advertise", null, "hotVideoNewsList", hotVideos));
            case "/category/newsDetailHtml": return json(200, detail(q.p("nid")));
            case "/countnum/getnum": return json(200, counts(q.p("key"), false));
            case "/countnum/increase": return json(200, counts(q.p("key"), true));
            case "/question": return report(q);
            case "/login": return login(q);
            case "/register": return register(q);
            case "/smsCode": return smsCode(q);
            case "/findpd": return findPassword(q);
            case "/thirdpartlogin": return thirdLogin(q);
            case "/modifyUserInfo": return modifyUser(q);
            case "/commentNew/insertcomment": case "/comment/insertcomment": return insertComment(q);
            case "/commentNew/querycommentnum": case "/comment/querycommentnum": {
                int n = commentCount(q.p("nid"));
                return json(200, map("result", true, "error", "", "totalNum", n, "count", n));
            }
            case "/newstartuppage": return startupPage(q);
            case "/advertisement": return json(200, misc.get("ads"));
            case "/video/api": return json(200, map("videos", List.of(
                    map("url", "http://video.portal.example/v/" + q.p("vid") + ".mp4", "definition", "标清"),
                    map("url", "http://video.portal.example/v/" + q.p("vid") + "_hd.mp4", "definition", "高清"))));
            case "/card/usercarddetail": return json(200, misc.get("cards"));
            case "/feedback": return postFeedback(q, false);
            default:
        }
        String lower = p.toLowerCase(Locale.ROOT);
        if (lower.equals("/commentnew/querycomment") || lower.equals("/comment/querycomment")) return commentPage(q);
        if (lower.equals("/commentnew/querycomment_uid")) return userCommentPage(q);
        if (lower.startsWith("/card/")) {
            List<Object> cards = list(misc.get("cards"));
            return json(200, map("result", true, "userCardList", cards, "topCardList", cards.subList(0, 1)));
        }
        if (lower.equals("/face/facedetail")) {
            String id = q.p("image_id").isEmpty() ? q.p("param") : q.p("image_id");
            return html(200, "人脸识别结果", "<img src=\"http://mob.portal.example/img/face/" + esc(id) + ".png\"><p>图片编号：" + esc(id)
                    + "</p><p>相似度最高的人物：示例人物（87%）</p>");
        }
        return notFound(q);
    }

    // ------------------------------------------------------------------ data

    @SuppressWarnings("unchecked")
    private void loadData() throws IOException {
        init = (Map<String, Object>) read("init.json");
        Object columns = init.remove("columns");
        for (Map.Entry<String, Object> e : init.entrySet()) if ("@columns".equals(e.getValue())) e.setValue(columns);
        for (String menu : new String[]{"newsMenuVoList", "videoMenuVoList"})
            for (Object c : list(init.get(menu))) channelNames.put(str(((Map<String, Object>) c).get("id")), str(((Map<String, Object>) c).get("name")));
        misc = (Map<String, Object>) read("misc.json");
        locations = (Map<String, Object>) read("location.json");
        pages = (Map<String, Object>) read("pages.json");
        seed = (Map<String, Object>) read("seed.json");
        skins = read("skins.json");
        Map<String, Object> news = (Map<String, Object>) read("news.json");
        pageSize = toInt(news.get("pageSize"), 10);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        for (Map.Entry<String, Object> e : ((Map<String, Object>) news.get("channels")).entrySet())
            channels.put(e.getKey(), items(e.getKey(), list(e.getValue()), toInt(e.getKey(), 0) * 1000, now));
        Map<String, Object> videos = (Map<String, Object>) read("videos.json");
        int base = 7000;
        for (Map.Entry<String, Object> e : ((Map<String, Object>) videos.get("channels")).entrySet()) {
            channels.put(e.getKey(), items(e.getKey(), list(e.getValue()), base, now));
            base += 100;
        }
        hotVideos = items("hot", list(videos.get("hot")), 7900, now);
    }

    private Object read(String name) throws IOException {
        return parseJson(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8));
    }

    /** Fills in the fields of the app's list item: ids, url by newsType, time, pictures. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> items(String channel, List<Object> src, int base, LocalDateTime now) {
        List<Map<String, Object>> out = new ArrayList<>();
        boolean video = channel.startsWith("v") || channel.equals("hot");
        for (int i = 0; i < src.size(); i++) {
            Map<String, Object> s = (Map<String, Object>) src.get(i);
            String nid = String.valueOf(base + i + 1);
            String newsType = str(s.getOrDefault("newsType", video ? "2" : "1"));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", nid);
            m.put("nid", nid);
            m.put("title", s.get("title"));
            m.put("description", s.getOrDefault("description", s.get("title") + "。点击查看详情。"));
            m.put("type", str(s.getOrDefault("type", video ? "3" : "1")));
            m.put("newsType", newsType);
            m.put("mname", s.getOrDefault("mname", video ? "示例视频" : "示例新闻网"));
            m.put("time", now.minusMinutes(3 + i * 47L + (base % 1000) / 10).format(TIME));
            if (s.containsKey("sign")) m.put("sign", s.get("sign"));
            String pic = "http://m.portal.example/img/news/" + nid + "_";
            m.put("picture", pic + "1.png");
            m.put("pictureList", List.of(pic + "1.png", pic + "2.png", pic + "3.png"));
            switch (newsType) {
                case "2":
                    m.put("url", "http://m.news.portal.example/v/" + nid + ".html");
                    if ("api".equals(s.get("video"))) m.put("videoApi", "http://mob.portal.example/1/video/api?vid=" + nid);
                    else m.put("videoUrl", "http://video.portal.example/v/" + nid + ".mp4");
                    m.put("duration", str(s.getOrDefault("duration", "60")));
                    break;
                case "3": m.put("url", "http://m.portal.example/topic/" + nid + ".html"); break;
                case "5":
                    m.put("url", "http://m.news.portal.example/album/" + nid + ".html");
                    m.put("tujiImageCount", str(s.getOrDefault("tujiImageCount", "4")));
                    break;
                default: m.put("url", "http://m.news.portal.example/a/" + nid + ".html");
            }
            m.put("isComment", true);
            itemsByNid.put(nid, m);
            channelOfNid.put(nid, channel);
            out.add(m);
        }
        return out;
    }

    private String firstVideoChannel() {
        return str(((Map<?, ?>) list(init.get("videoMenuVoList")).get(0)).get("id"));
    }

    /** page: page index; before: the time of the last item seen (older items follow it). */
    private Resp newsList(Req q) {
        List<Map<String, Object>> all = channels.get(q.p("id"));
        if (all == null) all = channels.get(str(((Map<?, ?>) list(init.get("newsMenuVoList")).get(0)).get("id")));
        int page = toInt(q.p("page"), 0);
        String before = q.p("before");
        int from = page * pageSize;
        if (!before.isEmpty()) {
            from = all.size();
            for (int i = 0; i < all.size(); i++) {
                if (str(all.get(i).get("time")).compareTo(before) < 0) { from = i; break; }
            }
        }
        List<Map<String, Object>> slice = from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + pageSize));
        return json(200, map("list", slice));
    }

    /** Answers both the native article (NewsDetailEntity) and the picture album (ImgItem) readers. */
    private Map<String, Object> detail(String nid) {
        Map<String, Object> item = itemsByNid.get(nid);
        String title = item != null ? str(item.get("title")) : "新闻 " + nid;
        boolean album = item != null && "5".equals(item.get("newsType"));
        String channel = channelOfNid.getOrDefault(nid, "1");
        String img = "http://m.portal.example/img/news/" + nid + "_";
        List<Object> content = new ArrayList<>();
        if (album) {
            for (int i = 1; i <= 4; i++)
                content.add(map("type", "image", "value", img + "a" + i + ".png", "title", title + "（" + i + "/4）", "width", "640", "height", "480"));
        } else {
            content.add(map("type", "text", "value", "<p>" + esc(title) + "。记者从有关方面获悉，相关工作正在有序推进。</p>"));
            content.add(map("type", "image", "value", img + "1.png", "title", "", "width", "640", "height", "360"));
            content.add(map("type", "text", "value", "<p>业内人士表示，这一变化将给公众生活带来积极影响，后续进展本站将持续关注。</p>"));
            if (item != null && "2".equals(item.get("newsType")))
                content.add(map("type", "video", "value", img + "1.png", "mediaUrl", "http://video.portal.example/v/" + nid + ".mp4"));
        }
        List<Map<String, Object>> related = new ArrayList<>();
        for (Map<String, Object> m : channels.getOrDefault(channel, List.of())) {
            if (!m.get("nid").equals(nid) && related.size() < 3) related.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("nid", nid);
        d.put("title", title);
        d.put("source", "http://m.news.portal.example/");
        d.put("mname", item != null ? item.get("mname") : "示例新闻网");
        d.put("timeString", item != null ? item.get("time") : LocalDateTime.now().withNano(0).format(TIME));
        d.put("author", "示例编辑");
        d.put("album", album ? "1" : "0");
        d.put("isComment", true);
        d.put("ad", map("ad_pic", "http://m.portal.example/img/ad/detail.png", "url", "http://m.portal.example/topic/ad-detail.html"));
        d.put("tag", List.of(channelNames.getOrDefault(channel, "新闻"), title.length() > 4 ? title.substring(0, 4) : title));
        d.put("picNewsList", related);
        d.put("content", content);
        return d;
    }

    private List<String> suggestions(String key) {
        List<String> out = new ArrayList<>();
        if (key.trim().isEmpty()) return out;
        for (Object s : list(misc.get("suggestSuffixes"))) out.add(key + s);
        for (Object w : list(init.get("hotWordList"))) if (str(w).contains(key) && !out.contains(str(w))) out.add(str(w));
        return out;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> weather(String city) {
        Map<String, Object> w = (Map<String, Object>) fill(misc.get("weather"));
        if (!city.trim().isEmpty()) w.put("city", city);
        return w;
    }

    /** Replaces @today, @today+N, @week and @now-iso in a copy of a data value. */
    @SuppressWarnings("unchecked")
    private Object fill(Object v) {
        if (v instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            ((Map<String, Object>) v).forEach((k, x) -> m.put(k, fill(x)));
            return m;
        }
        if (v instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) v) l.add(fill(x));
            return l;
        }
        if (v instanceof String && ((String) v).startsWith("@")) {
            String s = (String) v;
            if (s.startsWith("@today")) return LocalDate.now().plusDays(s.length() > 7 ? toInt(s.substring(7), 0) : 0).toString();
            if (s.equals("@week")) return "星期" + "一二三四五六日".charAt(LocalDate.now().getDayOfWeek().getValue() - 1);
            if (s.equals("@now-iso")) return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS"));
        }
        return v;
    }

    /**
     * The location server: looks the posted Wi-Fi access points (by bssid) and cells (GSM by mcc-mnc-lac-cell_id,
     * neighbours taking the serving cell's mcc-mnc; CDMA by cdma-systemid-networkid-cell_id) up in location.json and
     * answers their mean position weighted by signal (Wi-Fi level + 100, cell rssi ASU + 1): from the known access
     * points if there are any, else from the known cells. The address (if request_address) is the strongest one's area.
     * Nothing known: status ERROR_LCATE_FAILED; a body that is no JSON: 400 with ERROR_PARSEINPUT.
     * A post with needlocate=false only reports a position the client has: it is kept (stats) and answered OK.
     */
    private Resp location(Req q) {
        String body = new String(q.body, StandardCharsets.UTF_8);
        synchronized (this) { stats.add("location " + body); }
        Map<String, Object> post;
        try {
            post = cast(parseJson(body));
        } catch (RuntimeException e) {
            return json(400, map("status", "ERROR_PARSEINPUT"));
        }
        if (Boolean.FALSE.equals(post.get("needlocate"))) return json(200, map("status", "OK"));
        List<Object[]> hits = new ArrayList<>(); // {table entry, weight}
        for (Object o : list(post.get("wifis"))) {
            Map<String, Object> w = cast(o);
            Object ap = cast(locations.get("wifis")).get(str(w.get("bssid")).toLowerCase(Locale.ROOT));
            if (ap != null) hits.add(new Object[]{ap, Math.max(1, toInt(w.get("level"), -100) + 100)});
        }
        if (hits.isEmpty()) {
            String operator = "";
            for (Object o : list(post.get("cells"))) {
                Map<String, Object> c = cast(o);
                if (c.containsKey("mcc")) operator = c.get("mcc") + "-" + c.get("mnc");
                String key = "cdma".equals(c.get("radio_type")) ? "cdma-" + c.get("systemid") + "-" + c.get("networkid") + "-" + c.get("cell_id")
                        : operator + "-" + c.get("lac") + "-" + c.get("cell_id");
                Object cell = cast(locations.get("cells")).get(key);
                int asu = toInt(c.get("rssi"), -1);
                if (cell != null) hits.add(new Object[]{cell, asu >= 0 && asu <= 31 ? asu + 1 : 1});
            }
        }
        if (hits.isEmpty()) return json(200, map("status", "ERROR_LCATE_FAILED"));
        double lat = 0, lng = 0, acc = 0, total = 0;
        Map<String, Object> strongest = null;
        int best = 0;
        for (Object[] h : hits) {
            Map<String, Object> e = cast(h[0]);
            int w = (Integer) h[1];
            lat += w * toLong(e.get("lat"), 0);
            lng += w * toLong(e.get("lng"), 0);
            acc += w * toLong(e.get("acc"), 0);
            if (w > best) { best = w; strongest = e; }
            total += w;
        }
        Map<String, Object> loc = map("ut", fill("@now-iso"), "acc", Math.round(acc / total), "lat", Math.round(lat / total),
                "lng", Math.round(lng / total), "direction", 0);
        if (Boolean.TRUE.equals(post.get("request_address"))) loc.put("address", cast(locations.get("areas")).get(str(strongest.get("area"))));
        return json(200, map("status", "OK", "sure", true, "location", loc));
    }

    private Resp version(Req q) {
        Map<String, Object> v = new LinkedHashMap<>((Map<String, Object>) cast(misc.get("version")));
        boolean update = toInt(v.get("versionCode"), 0) > toInt(q.p("version_code"), 0);
        v.put("result", true);
        v.put("update", update);
        v.put("hasUpdate", update);
        v.put("forceUpdate", false);
        v.put("message", v.get("updateLog"));
        if (!update) v.put("apkUrl", "");
        return json(200, v);
    }

    private Resp startupPage(Req q) {
        Set<String> shown = new HashSet<>(Arrays.asList(q.p("ids").split(",")));
        List<Object> pagesList = list(misc.get("startupPages"));
        for (Object o : pagesList) if (!shown.contains(str(((Map<?, ?>) o).get("id")))) return json(200, o);
        return json(200, pagesList.get(0));
    }

    // ------------------------------------------------------------------ posted state

    private synchronized Resp stat(Req q, Resp r) {
        stats.add(q.method + " " + q.url);
        if (stats.size() > 2000) stats.remove(0);
        return r;
    }

    private synchronized Map<String, Object> counts(String keys, boolean increase) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys.split(",")) {
            k = k.trim();
            if (k.isEmpty()) continue;
            int seedValue = k.startsWith("play_") ? 100 + Math.abs(k.hashCode() % 900) : k.startsWith("thumb_") ? Math.abs(k.hashCode() % 60) : 0;
            int v = counters.getOrDefault(k, seedValue) + (increase ? 1 : 0);
            counters.put(k, v);
            out.put(k, v);
        }
        return out;
    }

    private synchronized int commentCount(String nid) {
        return comments.getOrDefault(nid, List.of()).size();
    }

    private synchronized Resp insertComment(Req q) {
        String nid = q.p("nid"), content = q.p("content");
        if (nid.isEmpty() || content.trim().isEmpty())
            return json(200, map("result", false, "error", "评论内容不能为空", "message", "评论内容不能为空", "totalNum", commentCount(nid)));
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", nextId++);
        c.put("uid", toInt(q.p("uid"), 0));
        c.put("nick", q.p("nick").isEmpty() ? "网友" : q.p("nick"));
        c.put("content", content);
        c.put("nid", nid);
        if (!q.p("bid").isEmpty()) c.put("bid", q.p("bid"));
        if (!q.p("rid").isEmpty()) c.put("rid", q.p("rid"));
        c.put("loc", q.p("loc").isEmpty() ? "0" : q.p("loc"));
        c.put("time", LocalDateTime.now().withNano(0).format(TIME));
        comments.computeIfAbsent(nid, k -> new ArrayList<>()).add(c);
        int n = commentCount(nid);
        return json(200, map("result", true, "error", "评论成功", "message", "评论成功", "totalNum", n, "count", n, "commentId", c.get("id")));
    }

    private synchronized Resp report(Req q) {
        reports.add(map("url", q.p("url"), "types", q.p("types"), "time", LocalDateTime.now().withNano(0).format(TIME)));
        return json(200, map("result", true, "message", "举报成功，我们会尽快处理"));
    }

    private Map<String, Object> loginAnswer(Map<String, Object> u, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", true);
        m.put("userId", u.get("userId"));
        m.put("userName", u.get("username"));
        m.put("nickName", u.get("nickName"));
        m.put("avatar", u.get("avatar"));
        m.put("msisdn", u.get("msisdn"));
        m.put("message", message);
        m.put("errorMessage", "");
        return m;
    }

    private static Resp failure(String message) {
        return json(200, map("result", false, "message", message, "errorMessage", message, "error", message));
    }

    private synchronized Resp login(Req q) {
        Map<String, Object> u = users.get(q.p("username"));
        if (u == null || !str(u.get("password")).equals(q.p("password"))) return failure("用户名或密码错误");
        return json(200, loginAnswer(u, "登录成功"));
    }

    private synchronized Resp register(Req q) {
        String name = q.p("username"), pass = q.p("password");
        if (name.isEmpty() || pass.isEmpty()) return failure("手机号和密码不能为空");
        if (q.p("smsCode").isEmpty()) return failure("请输入验证码");
        if (users.containsKey(name)) return failure("该手机号已注册");
        Map<String, Object> u = newUser(name, pass, "用户" + name.substring(Math.max(0, name.length() - 4)));
        u.put("msisdn", name);
        return json(200, loginAnswer(u, "注册成功"));
    }

    private Map<String, Object> newUser(String name, String pass, String nick) {
        long id = 10001;
        for (Map<String, Object> u : users.values()) id = Math.max(id, ((Number) u.get("userId")).longValue() + 1);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", id);
        u.put("username", name);
        u.put("password", pass);
        u.put("nickName", nick);
        u.put("avatar", "http://mob.portal.example/img/avatar/" + id + ".png");
        u.put("msisdn", "");
        users.put(name, u);
        return u;
    }

    private synchronized Resp smsCode(Req q) {
        String mobile = q.p("mobileNumber");
        if (mobile.isEmpty()) return failure("手机号不能为空");
        smsCodes.put(mobile, "123456");
        return json(200, map("result", true, "message", "验证码已发送", "code", smsCodes.get(mobile)));
    }

    private synchronized Resp findPassword(Req q) {
        if (q.p("mobileNumber").isEmpty()) return failure("手机号不能为空");
        Map<String, Object> u = users.get(q.p("mobileNumber"));
        if (u == null) return failure("该手机号未注册");
        if (q.p("password").isEmpty() || q.p("smsCode").isEmpty()) return failure("请输入验证码和新密码");
        u.put("password", q.p("password"));
        return json(200, map("result", true, "message", "密码已重置"));
    }

    private synchronized Resp thirdLogin(Req q) {
        String key = q.p("oauth_provider") + ":" + q.p("oauth_userid");
        if (q.p("oauth_userid").isEmpty()) return failure("授权信息不完整");
        Map<String, Object> u = users.get(key);
        if (u == null) u = newUser(key, "", q.p("nickname").isEmpty() ? "第三方用户" : q.p("nickname"));
        if (!q.p("avatar").isEmpty()) u.put("avatar", q.p("avatar"));
        return json(200, loginAnswer(u, "登录成功"));
    }

    private synchronized Resp modifyUser(Req q) {
        String id = q.p("userId");
        if (id.isEmpty()) return failure("缺少用户编号");
        Map<String, Object> u = null;
        for (Map<String, Object> x : users.values()) if (str(x.get("userId")).equals(id)) u = x;
        if (u == null) {
            u = newUser("user" + id, "", "用户" + id);
            u.put("userId", toLong(id, 0));
        }
        if (!q.p("nickName").isEmpty()) u.put("nickName", q.p("nickName"));
        for (Part part : q.parts.values()) {
            if (part.filename == null) continue;
            String path = "/img/avatar/" + id + "-" + (nextId++) + ".png";
            avatars.put(path, part.data);
            u.put("avatar", "http://mob.portal.example" + path);
        }
        return json(200, map("result", true, "message", "修改成功", "userId", u.get("userId"), "nickName", u.get("nickName"), "avatar", u.get("avatar")));
    }

    private synchronized Resp shituUpload(Req q) {
        Part image = q.parts.get("file");
        if (image == null) for (Part p : q.parts.values()) if (p.filename != null) image = p;
        if (image == null || image.data.length == 0) return json(200, map("result", false, "url", "http://shitu.portal.example/erro.php"));
        int id = nextId++;
        uploads.put(id, image.data);
        return json(200, map("result", true, "url", "http://shitu.portal.example/result.html?id=" + id));
    }

    private synchronized Resp shorten(Req q) {
        String longUrl = q.p("longurl");
        if (longUrl.isEmpty()) longUrl = q.p("url");
        if (longUrl.isEmpty()) for (String v : q.params.values()) if (v.startsWith("http")) longUrl = v;
        if (longUrl.isEmpty()) return json(200, map("result", false, "shorturl", "", "error", "缺少长网址"));
        String code = null;
        for (Map.Entry<String, String> e : shortUrls.entrySet()) if (e.getValue().equals(longUrl)) code = e.getKey();
        if (code == null) {
            code = "s" + (shortUrls.size() + 1);
            shortUrls.put(code, longUrl);
        }
        String host = q.host.startsWith("t.") ? q.host : "t.portal.example";
        return json(200, map("result", true, "shorturl", "http://" + host + "/" + code, "longurl", longUrl));
    }

    private synchronized Resp postFeedback(Req q, boolean page) {
        String content = q.p("content");
        if (!content.trim().isEmpty())
            feedback.add(map("content", content, "contact", q.p("contact"), "time", LocalDateTime.now().withNano(0).format(TIME)));
        if (!page) return json(200, map("result", !content.trim().isEmpty(), "message", content.trim().isEmpty() ? "反馈内容不能为空" : "感谢您的反馈"));
        Resp r = html(200, "意见反馈", "<p>感谢您的反馈。</p>");
        r.status = 302;
        r.headers.put("Location", "http://" + q.host + "/html/feedback/qa.html?sent=1");
        return r;
    }

    // ------------------------------------------------------------------ pages

    private Resp page(Req q) {
        String h = q.host, p = q.path;
        String low = p.toLowerCase(Locale.ROOT);
        if (low.matches(".*/(page_mobile|page|news|paper)/search\\.htm") || low.equals("/search") || low.equals("/s")) return searchPage(q);
        if (p.matches("/(a|v)/\\d+\\.html")) return articlePage(q, p.replaceAll("\\D", ""));
        if (p.matches("/album/\\d+\\.html")) return albumPage(p.replaceAll("\\D", ""));
        if (p.matches("/topic/\\d+\\.html")) {
            Map<String, Object> item = itemsByNid.get(p.replaceAll("\\D", ""));
            if (item != null) return html(200, str(item.get("title")), "<p>" + esc(str(item.get("description"))) + "</p>");
        }
        if (p.equals("/html/feedback/submit") && q.method.equals("POST")) return postFeedback(q, true);
        if (p.equals("/html/feedback/qa.html")) return feedbackPage(q);
        if (p.equals("/appweather/index.html")) return weatherPage(q);
        if (p.equals("/result.html") && h.startsWith("shitu.")) return shituPage(q);
        if (p.equals("/news_jubao.html")) return html(200, "举报", "<p>举报网址：" + esc(q.p("url")) + "</p><form method=\"get\" action=\"http://mob.portal.example/1/question\">"
                + "<input type=\"hidden\" name=\"url\" value=\"" + esc(q.p("url")) + "\"><label><input type=\"radio\" name=\"types\" value=\"8\" checked>内容不实</label>"
                + "<button type=\"submit\">提交</button></form>");
        if (p.equals("/") && h.startsWith("m.news.")) return newsIndexPage();
        Object fixed = pages.get(h + p);
        if (fixed == null) fixed = pages.get(p);
        if (fixed instanceof Map) return html(200, str(((Map<?, ?>) fixed).get("title")), str(((Map<?, ?>) fixed).get("body")));
        if (p.equals("/") && h.startsWith("m.")) return html(200, "搜索", "<form action=\"http://m.portal.example/page_mobile/search.htm\"><input name=\"keys\"><input type=\"hidden\" name=\"from\" value=\"client\"><button>搜索</button></form>");
        if (p.endsWith(".json") || p.endsWith(".js") || p.endsWith(".css")) return notFound(q);
        return html(200, h + p, "<p>" + esc(h + p) + "</p>");
    }

    private Resp searchPage(Req q) {
        String key = q.p("keys");
        if (key.isEmpty()) key = q.p("word");
        if (key.isEmpty()) key = q.p("q");
        StringBuilder b = new StringBuilder("<ul class=\"results\">");
        int n = 0;
        for (List<Map<String, Object>> l : channels.values()) {
            for (Map<String, Object> m : l) {
                if (n < 10 && !key.isEmpty() && str(m.get("title")).contains(key)) {
                    b.append("<li>").append(link(str(m.get("url")), str(m.get("title")))).append("</li>\n");
                    n++;
                }
            }
        }
        List<Map<String, Object>> first = channels.values().iterator().next();
        for (int i = 0; n == 0 && i < Math.min(5, first.size()); i++) {
            Map<String, Object> m = first.get(i);
            b.append("<li>").append(link(str(m.get("url")), key + "：" + m.get("title"))).append("</li>\n");
        }
        b.append("</ul><h3>相关搜索</h3><p>");
        for (String s : suggestions(key))
            b.append("<a href=\"http://m.portal.example/page_mobile/search.htm?keys=").append(URLEncoder.encode(s, StandardCharsets.UTF_8)).append("&from=client\">").append(esc(s)).append("</a> ");
        b.append("</p>");
        return html(200, "“" + key + "”的搜索结果", b.toString());
    }

    private Resp articlePage(Req q, String nid) {
        Map<String, Object> d = detail(nid);
        StringBuilder b = new StringBuilder("<p class=\"meta\">" + esc(str(d.get("mname"))) + " " + esc(str(d.get("timeString"))) + "</p>");
        for (Object c : list(d.get("content"))) {
            Map<?, ?> m = (Map<?, ?>) c;
            if ("text".equals(m.get("type"))) b.append(m.get("value"));
            else if ("image".equals(m.get("type"))) b.append("<img src=\"").append(esc(str(m.get("value")))).append("\">");
            else b.append("<video src=\"").append(esc(str(m.get("mediaUrl")))).append("\" poster=\"").append(esc(str(m.get("value")))).append("\" controls></video>");
        }
        String commentUrl = "http://mob.portal.example/1/commentNew/queryComment?nid=" + nid;
        b.append("<p><a href=\"").append(commentUrl).append("\">查看评论（").append(commentCount(nid)).append("）</a></p>");
        String page = "http://" + q.host + q.path;
        Map<String, Object> data = map("nid", nid, "contentId", nid, "title", d.get("title"), "url", page,
                "pic", "http://m.portal.example/img/news/" + nid + "_1.png", "commentUrl", commentUrl, "commentCount", commentCount(nid));
        data.put("action", "ShowCommentToolbar");
        b.append("<script>\nfunction post(a){if(window.ActionBridge)ActionBridge.post(JSON.stringify(a));}\n")
                .append("post(").append(json(data)).append(");\n</script>");
        return html(200, str(d.get("title")), b.toString());
    }

    private Resp albumPage(String nid) {
        Map<String, Object> d = detail(nid);
        StringBuilder b = new StringBuilder();
        for (Object c : list(d.get("content"))) {
            Map<?, ?> m = (Map<?, ?>) c;
            b.append("<figure><img src=\"").append(esc(str(m.get("value")))).append("\"><figcaption>").append(esc(str(m.get("title")))).append("</figcaption></figure>");
        }
        return html(200, str(d.get("title")), b.toString());
    }

    private Resp newsIndexPage() {
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> m : channels.values().iterator().next()) b.append("<li>").append(link(str(m.get("url")), str(m.get("title")))).append("</li>");
        return html(200, "新闻", b.append("</ul>").toString());
    }

    private synchronized Resp commentPage(Req q) {
        String nid = q.p("nid");
        List<Map<String, Object>> list = new ArrayList<>(comments.getOrDefault(nid, List.of()));
        Collections.reverse(list);
        StringBuilder b = new StringBuilder("<p>共 " + list.size() + " 条评论</p><ul class=\"comments\">");
        for (Map<String, Object> c : list) {
            Map<String, Object> reply = map("action", "Reply", "nid", nid, "name", c.get("nick"), "bid", str(c.get("id")), "rid", str(c.get("id")), "loc", c.get("loc"));
            b.append("<li><b>").append(esc(str(c.get("nick")))).append("</b> <span>").append(esc(str(c.get("time")))).append("</span><p>")
                    .append(esc(str(c.get("content")))).append("</p><a href=\"javascript:void(0)\" onclick='ActionBridge.post(JSON.stringify(")
                    .append(json(reply).replace("'", "&#39;")).append("))'>回复</a></li>\n");
        }
        b.append("</ul>");
        if (list.isEmpty()) b.append("<p>暂无评论，快来抢沙发吧。</p>");
        b.append("<script>\nfunction post(a){if(window.ActionBridge)ActionBridge.post(JSON.stringify(a));}\n")
                .append("post(").append(json(map("action", "ShowCommentListToolbar", "nid", nid))).append(");\n</script>");
        return html(200, "评论", b.toString());
    }

    private synchronized Resp userCommentPage(Req q) {
        int uid = toInt(q.p("uid"), -1);
        StringBuilder b = new StringBuilder("<ul class=\"comments\">");
        int n = 0;
        for (List<Map<String, Object>> l : comments.values()) {
            for (Map<String, Object> c : l) {
                if (toInt(c.get("uid"), -2) != uid) continue;
                Map<String, Object> item = itemsByNid.get(str(c.get("nid")));
                b.append("<li><p>").append(esc(str(c.get("content")))).append("</p><span>").append(esc(str(c.get("time")))).append("</span> ")
                        .append(item == null ? "" : link(str(item.get("url")), str(item.get("title")))).append("</li>\n");
                n++;
            }
        }
        b.append("</ul>");
        if (n == 0) b.append("<p>您还没有发表过评论。</p>");
        return html(200, "我的评论", b.toString());
    }

    private synchronized Resp feedbackPage(Req q) {
        StringBuilder b = new StringBuilder();
        if (!q.p("sent").isEmpty()) b.append("<p class=\"tip\">提交成功，感谢您的反馈。</p>");
        b.append("<form method=\"post\" action=\"/html/feedback/submit\"><textarea name=\"content\"></textarea><input name=\"contact\" placeholder=\"联系方式\">")
                .append("<input type=\"hidden\" name=\"avatar\" value=\"").append(esc(q.p("avatar"))).append("\"><button type=\"submit\">提交</button></form>");
        b.append("<h3>常见问题</h3><p>搜索无结果？请检查网络后重试。</p><h3>我的反馈</h3><ul>");
        for (Map<String, Object> f : feedback) b.append("<li>").append(esc(str(f.get("content")))).append(" <span>").append(esc(str(f.get("time")))).append("</span></li>");
        return html(200, "意见反馈", b.append("</ul>").toString());
    }

    private Resp weatherPage(Req q) {
        Map<String, Object> w = weather(q.p("city"));
        StringBuilder b = new StringBuilder("<p>" + esc(str(w.get("city"))) + " " + esc(str(w.get("date"))) + " " + esc(str(w.get("week"))) + "</p>");
        b.append("<p>").append(esc(str(w.get("weather")))).append(" ").append(esc(str(w.get("temperature")))).append(" ")
                .append(esc(str(w.get("wind")))).append(esc(str(w.get("windLevel")))).append(" 空气").append(esc(str(w.get("quality")))).append("</p><ul>");
        for (Object f : list(w.get("forecast"))) {
            Map<?, ?> m = (Map<?, ?>) f;
            b.append("<li>").append(esc(str(m.get("date")))).append(" ").append(esc(str(m.get("weather")))).append(" ").append(esc(str(m.get("temperature")))).append("</li>");
        }
        return html(200, "天气详情", b.append("</ul>").toString());
    }

    private synchronized Resp shituPage(Req q) {
        int id = toInt(q.p("id"), -1);
        if (!uploads.containsKey(id)) return html(404, "识图失败", "<p>没有找到这张图片。</p>");
        return html(200, "识图结果", "<img src=\"http://shitu.portal.example/upload/" + id + "\"><p>识别结果：风景（" + uploads.get(id).length + " 字节）</p>"
                + "<p>" + link("http://m.portal.example/page_mobile/search.htm?keys=%E9%A3%8E%E6%99%AF&from=client", "搜索“风景”") + "</p>");
    }

    private Resp debug(Req q) {
        switch (q.path) {
            case "/__standin/requests": return raw(200, "text/plain; charset=utf-8", String.join("\n", requests()).getBytes(StandardCharsets.UTF_8));
            case "/__standin/state": return raw(200, "application/json; charset=utf-8", stateJson().getBytes(StandardCharsets.UTF_8));
            case "/__standin/reset": reset(); return json(200, map("result", true));
            default: return notFound(q);
        }
    }

    // ------------------------------------------------------------------ responses

    static Resp raw(int status, String type, byte[] body) {
        Resp r = new Resp();
        r.status = status;
        r.type = type;
        r.body = body;
        return r;
    }

    static Resp json(int status, Object value) {
        return raw(status, "application/json; charset=utf-8", json(value).getBytes(StandardCharsets.UTF_8));
    }

    static Resp html(int status, String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + esc(title) + "</title></head>\n<body><h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>\n";
        return raw(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static Resp notFound(Req q) {
        return json(404, map("result", false, "error", "no such endpoint: " + q.path));
    }

    static String link(String url, String text) {
        return "<a href=\"" + esc(url) + "\">" + esc(text) + "</a>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static boolean isImage(String host, String path) {
        String p = path.toLowerCase(Locale.ROOT);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif") || p.endsWith(".webp")
                || p.endsWith(".bmp") || p.startsWith("/img/") || p.contains("/m00/") || host.startsWith("cmsfile") || host.startsWith("img");
    }

    /** A small solid PNG whose colour follows the address, so different pictures look different. */
    private byte[] pngFor(String key) {
        return pngCache.computeIfAbsent(key, k -> png(64, 48, 0x404040 | (k.hashCode() & 0xBFBFBF)));
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                rows.write(0);
                for (int x = 0; x < w; x++) {
                    boolean border = x == 0 || y == 0 || x == w - 1 || y == h - 1;
                    int c = border ? 0xFFFFFF : rgb;
                    rows.write(c >> 16 & 255); rows.write(c >> 8 & 255); rows.write(c & 255);
                }
            }
            Deflater d = new Deflater();
            d.setInput(rows.toByteArray());
            d.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!d.finished()) z.write(buf, 0, d.deflate(buf));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ih = new ByteArrayOutputStream();
            DataOutputStream di = new DataOutputStream(ih);
            di.writeInt(w); di.writeInt(h); di.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ih.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    // ------------------------------------------------------------------ small helpers and JSON

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        return o instanceof List ? (List<Object>) o : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int toInt(Object o, int def) {
        return (int) toLong(o, def);
    }

    static long toLong(Object o, long def) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String json(Object v) {
        StringBuilder b = new StringBuilder();
        writeJson(b, v);
        return b.toString();
    }

    static void writeJson(StringBuilder b, Object v) {
        if (v == null) b.append("null");
        else if (v instanceof String) {
            b.append('"');
            for (char c : ((String) v).toCharArray()) {
                switch (c) {
                    case '"': b.append("\\\""); break;
                    case '\\': b.append("\\\\"); break;
                    case '\n': b.append("\\n"); break;
                    case '\r': b.append("\\r"); break;
                    case '\t': b.append("\\t"); break;
                    default:
                        if (c < 0x20 || c == '<' || c == '>') b.append(String.format("\\u%04x", (int) c));
                        else b.append(c);
                }
            }
            b.append('"');
        } else if (v instanceof Map) {
            b.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) b.append(',');
                first = false;
                writeJson(b, String.valueOf(e.getKey()));
                b.append(':');
                writeJson(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            boolean first = true;
            for (Object o : (Collection<?>) v) {
                if (!first) b.append(',');
                first = false;
                writeJson(b, o);
            }
            b.append(']');
        } else b.append(v);
    }

    public static Object parseJson(String s) {
        int[] pos = {0};
        Object v = parseValue(s, pos);
        skip(s, pos);
        if (pos[0] != s.length()) throw new IllegalArgumentException("trailing JSON at " + pos[0]);
        return v;
    }

    static void skip(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
    }

    static Object parseValue(String s, int[] pos) {
        skip(s, pos);
        char c = s.charAt(pos[0]);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            pos[0]++;
            skip(s, pos);
            if (s.charAt(pos[0]) == '}') { pos[0]++; return m; }
            while (true) {
                skip(s, pos);
                String k = (String) parseValue(s, pos);
                skip(s, pos);
                pos[0]++; // ':'
                m.put(k, parseValue(s, pos));
                skip(s, pos);
                if (s.charAt(pos[0]++) == '}') return m;
            }
        }
        if (c == '[') {
            List<Object> l = new ArrayList<>();
            pos[0]++;
            skip(s, pos);
            if (s.charAt(pos[0]) == ']') { pos[0]++; return l; }
            while (true) {
                l.add(parseValue(s, pos));
                skip(s, pos);
                if (s.charAt(pos[0]++) == ']') return l;
            }
        }
        if (c == '"') {
            StringBuilder b = new StringBuilder();
            pos[0]++;
            while (true) {
                char ch = s.charAt(pos[0]++);
                if (ch == '"') return b.toString();
                if (ch != '\\') { b.append(ch); continue; }
                char e = s.charAt(pos[0]++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16)); pos[0] += 4; break;
                    default: b.append(e);
                }
            }
        }
        int start = pos[0];
        while (pos[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(pos[0])) < 0) pos[0]++;
        String word = s.substring(start, pos[0]);
        switch (word) {
            case "true": return Boolean.TRUE;
            case "false": return Boolean.FALSE;
            case "null": return null;
            default:
                if (word.matches("-?\\d+")) return Long.parseLong(word);
                return Double.parseDouble(word);
        }
    }
}
