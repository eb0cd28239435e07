package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import exchange.ExchangeServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the exchange stand-in (stubs/server) in-process on a free port, and waits for background work. */
public final class Exchange {
    private Exchange() {
    }

    public static ExchangeServer start() throws IOException {
        ExchangeServer server = new ExchangeServer(0, Paths.get("stubs/server/exchange-data.txt"));
        server.start();
        return server;
    }

    /** Idles the main looper until the condition holds (at most 15 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }
}
