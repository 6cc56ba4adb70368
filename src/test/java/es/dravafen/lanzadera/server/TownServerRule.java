package es.dravafen.lanzadera.server;

import com.google.gson.JsonObject;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import org.junit.rules.ExternalResource;
import server.TownServer;

/** Starts the backend stand-in (stubs/server) on ports 80 and 443 for one test class, then stops it. */
public class TownServerRule extends ExternalResource {
    private TownServer server;
    // Ports 80 and 443 are the machine's: builds of several checkouts at once take turns on them.
    private FileLock ports;

    public TownServer server() { return server; }

    @Override
    protected void before() throws Throwable {
        ports = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "townserver.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        start(TownServer.fromSeedFile(System.getProperty("townserver.seed", "stubs/server/seed.json")));
    }

    /** Serves [seed] in place of the seed file, for a test that needs other data. */
    public void restart(JsonObject seed) throws Exception {
        server.stop();
        start(new TownServer(seed));
    }

    private void start(TownServer next) throws Exception {
        server = next;
        server.start(80, 443, System.getProperty("townserver.keystore", "target/townserver.p12"), "changeit".toCharArray());
    }

    @Override
    protected void after() {
        if (server != null) server.stop();
        try {
            ports.channel().close();
        } catch (java.io.IOException ignored) {
        }
    }
}
