/*
 * Shared harness for the GUI tests. launch starts the program once per JVM and waits for its main
 * frame. onEdt runs a task on the Swing event thread and hands back its result. await polls a
 * condition there every 20 ms for up to ten seconds. start and stop press the view's buttons as a
 * user would. Board is a Paho client on localhost:1883 that queues what the program sends on
 * adminread and publishes on adminwrite or adminnotifications, all on topics hashed from mac +
 * name + password.
 */
package zenleTro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Starts the program once per test run, as its main method does, and works its window on the
 * event thread. Board plays the controller board's side against Mosquitto on localhost:1883.
 */
final class TestApp {
    /**
     * Read and set only inside the synchronized launch, so main is not called twice when several
     * test classes share one JVM.
     */
    private static boolean launched;

    static synchronized void launch() throws Exception {
        if (!launched) {
            zenleTroApp.main(new String[0]);
            launched = true;
        }
        // Runs on every call, so each test class waits until the frame is showing, not only the
        // first.
        await(() -> zenleTroApp.getApplication().getMainFrame().isShowing());
    }

    static <T> T onEdt(Callable<T> task) throws Exception {
        FutureTask<T> future = new FutureTask<>(task);
        // invokeAndWait blocks until the task has run. FutureTask keeps its result or what it
        // threw, and get rethrows the latter wrapped in an ExecutionException, so an assertion
        // that fails on the event thread fails the test.
        SwingUtilities.invokeAndWait(future);
        return future.get();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds from the first check; with 20 ms sleeps that is roughly 500
        // checks at most.
        long deadline = System.currentTimeMillis() + 10000;
        while (!onEdt(condition)) {
            // Fails with a message once the deadline passes instead of looping forever.
            assertTrue(System.currentTimeMillis() < deadline, "timed out waiting for the condition");
            Thread.sleep(20);
        }
    }

    /** Fills the settings as a user types them and presses Start. */
    static void start(String port, String mac, String password, String period) throws Exception {
        onEdt(() -> {
            zenleTroView.brokerText.setText("localhost");
            zenleTroView.portText.setText(port);
            zenleTroView.macText.setText(mac);
            zenleTroView.passwordText.setText(password);
            zenleTroView.periodText.setText(period);
            // doClick runs Start's action right away on the event thread, with the fields just
            // set.
            zenleTroView.startButton.doClick();
            return null;
        });
    }

    /** Presses Stop once it can be pressed, and waits until Start can be pressed again. */
    static void stop() throws Exception {
        // Start may still be connecting, so Stop is clicked only once it is enabled.
        await(() -> zenleTroView.stopButton.isEnabled());
        onEdt(() -> { zenleTroView.stopButton.doClick(); return null; });
        await(() -> zenleTroView.startButton.isEnabled());
    }

    static final class Board implements AutoCloseable {
        final BlockingQueue<String> commands = new LinkedBlockingQueue<>();
        final MqttClient client;
        final String mac;
        final String password;

        Board(String mac, String password) throws Exception {
            this.mac = mac;
            this.password = password;
            // The client id carries the mac, so Boards with different macs can be connected at the
            // same time.
            client = new MqttClient("tcp://localhost:1883", "test-board-" + mac, new MemoryPersistence());
            client.connect();
            // Commands arrive on Paho's callback thread; the LinkedBlockingQueue hands them to the
            // test thread.
            client.subscribe(topic("adminread"), (topic, message) -> commands.add(new String(message.getPayload())));
        }

        String topic(String name) throws Exception {
            byte[] digest = MessageDigest.getInstance("MD5").digest((mac + name + password).getBytes());
            // Signum 1 reads the digest as a positive number, and %032x restores the leading zeros
            // BigInteger drops, giving 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        }

        /**
         * QoS 0 and not retained, so a message published before the program has subscribed is
         * lost.
         */
        void publish(String name, String payload) throws Exception {
            client.publish(topic(name), payload.getBytes(), 0, false);
        }

        /** The next command that the program sent other than the status poll. */
        String nextCommand() throws Exception {
            long deadline = System.currentTimeMillis() + 5000;
            String command;
            do {
                // Each wait shrinks to the time left. Past the deadline, poll returns null at once
                // if the queue is empty; that ends the loop and null is returned.
                command = commands.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            } while ("MQTT_COMMAND?GETSTATUS;".equals(command));
            return command;
        }

        @Override
        public void close() throws Exception {
            client.disconnect();
            client.close();
        }
    }
}
