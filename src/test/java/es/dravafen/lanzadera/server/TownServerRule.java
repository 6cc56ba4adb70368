package es.dravafen.lanzadera.server;

import org.junit.rules.ExternalResource;
import server.TownServer;

/** Starts the backend stand-in (stubs/server) on ports 80 and 443 for one test class, then stops it. */
public class TownServerRule extends ExternalResource {
    private TownServer server;

    public TownServer server() { return server; }

    @Override
    protected void before() throws Throwable {
        server = TownServer.fromSeedFile(System.getProperty("townserver.seed", "stubs/server/seed.json"));
        // Builds run side by side on one machine share ports 80 and 443: wait for them to be free.
        for (int tries = 0; ; tries++) {
            try {
                server.start(80, 443, System.getProperty("townserver.keystore", "target/townserver.p12"), "changeit".toCharArray());
                return;
            } catch (java.net.BindException busy) {
                server.stop();
                if (tries == 1200) throw busy;
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        if (server != null) server.stop();
    }
}
