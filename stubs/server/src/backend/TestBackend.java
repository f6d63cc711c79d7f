/*
 * Test helper for the backend stand-in (BackendStandIn, which stands in for the app's own HTTP backend):
 * starts it in-process on a free port, once per JVM (class loader), and points this JVM's HTTP
 * clients at it (proxy and trust-store system properties, default SSL context).
 */
package backend;

import java.util.List;

public final class TestBackend {

    private static BackendStandIn server;

    private TestBackend() {
    }

    /**
     * Starts the server if it is not running and applies its client settings. It also serves port 80
     * when that port is free, for clients that use the proxy host on a fixed port 80 (the location
     * library); -Dbackend.standin.extraPorts=... (comma list, empty for none) changes that.
     */
    public static synchronized BackendStandIn start() {
        if (server == null) {
            try {
                String extra = System.getProperty("backend.standin.extraPorts", "80").trim();
                String[] parts = extra.isEmpty() ? new String[0] : extra.split(",");
                int[] ports = new int[parts.length];
                for (int i = 0; i < parts.length; i++) ports[i] = Integer.parseInt(parts[i].trim());
                server = BackendStandIn.start(0, ports);
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
        }
        try {
            // again on every call: a test sandbox with its own class loader has its own server, and
            // the JVM's settings must point at the server of the sandbox that is running
            server.applyClientProperties();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in settings not applied", e);
        }
        return server;
    }

    /** The running server (started if needed). */
    public static BackendStandIn get() {
        return start();
    }

    public static int port() {
        return start().port();
    }

    /** Forgets what clients posted (comments, counters, accounts, uploads, ...) and the request log. */
    public static void reset() {
        start().reset();
    }

    /** Requests seen since the last reset, as "METHOD url -> status". */
    public static List<String> requests() {
        return start().requests();
    }

    /** Stops the server; the JVM's proxy settings stay until another start. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }
}
