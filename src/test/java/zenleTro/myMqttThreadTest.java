/*
 * Counts live threads named "My Thread1" to check that Start, Stop and connection retries don't
 * pile up polling threads. A Board also counts how often an empty period field makes the program
 * poll. Each test ends with Stop, so the next one finds Start enabled.
 */
package zenleTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenleTro.TestApp.await;
import static zenleTro.TestApp.onEdt;

import java.net.ServerSocket;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Only the thread of the latest Start polls; the earlier ones end. */
class myMqttThreadTest {

    @BeforeAll
    static void launch() throws Exception {
        TestApp.launch();
    }

    private static long pollingThreads() {
        // getAllStackTraces lists every live thread in the JVM; the name filter keeps only the
        // polling threads, leaving out test and Paho threads.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getName().equals("My Thread1")).count();
    }

    @Test
    void stopThenStartLeavesOnePollingThread() throws Exception {
        TestApp.start("1883", "thread-mac", "pw", "200");
        TestApp.stop();
        TestApp.start("1883", "thread-mac", "pw", "200");
        // Gives the first Start's thread time to end after Stop; 600 ms spans three 200 ms
        // periods.
        Thread.sleep(600);
        assertEquals(1, pollingThreads());
        TestApp.stop();
    }

    @Test
    void anEmptyPeriodPollsAtTheDefaultPaceInsteadOfFlooding() throws Exception {
        try (TestApp.Board board = new TestApp.Board("period-mac", "pw")) {
            TestApp.start("1883", board.mac, board.password, "");
            Thread.sleep(2500);
            TestApp.stop();
            // At most four polls in 2.5 s tells a slow default pace apart from polling with no
            // pause, which would queue far more.
            assertTrue(board.commands.size() <= 4, board.commands.size() + " polls in 2.5 s");
        }
    }

    @Test
    void aWrongPortShowsTheErrorAndRetriesWithoutPilingUpThreads() throws Exception {
        String port;
        // Port 0 makes the system pick a free port; closing the socket leaves nothing listening
        // there, so connecting fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = "" + socket.getLocalPort();
        }
        TestApp.start(port, "thread-mac", "pw", "100");
        await(() -> zenleTroView.statusMessageLabel.getText()
                .equals("Error occured. Check MQTT Settings and/or Internet Connection."));
        // Over four seconds of retries at most two polling threads may be alive, so each retry
        // must not leave its old thread running.
        Thread.sleep(4000);
        assertTrue(pollingThreads() <= 2, pollingThreads() + " polling threads");

        // With the broker's port back, the next retry connects and polling can be stopped.
        onEdt(() -> { zenleTroView.portText.setText("1883"); return null; });
        // Waits until a retry connects on 1883, when Stop is enabled and the error text is
        // cleared.
        await(() -> zenleTroView.stopButton.isEnabled() && zenleTroView.statusMessageLabel.getText().isEmpty());
        TestApp.stop();
    }
}
