/*
 * Drives the running program through its MQTT settings and buttons while a Board client stands in
 * for the controller on the broker at localhost:1883. Each test gets a fresh Board with a new mac,
 * and the program is started against that mac with a 200 ms period. Commands the program publishes
 * land in the Board's queue. Status and notification payloads that the Board publishes are then
 * checked in the view's labels on the event thread. After each test, Stop is pressed if it is
 * still enabled, and the Board disconnects.
 */
package zenleTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenleTro.TestApp.await;
import static zenleTro.TestApp.onEdt;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The MQTT exchanges through the view's own buttons, against Mosquitto, with the test as the board. */
class MyMqttTest {
    /**
     * Replaced before every test; its mac and password pick the topics that both sides use.
     */
    private TestApp.Board board;

    @BeforeAll
    static void launch() throws Exception {
        TestApp.launch();
    }

    @BeforeEach
    void startAgainstTheBoard() throws Exception {
        // System.nanoTime makes the mac, and with it every MD5 topic, new for each test, so no
        // message from an earlier test reaches this Board's queue.
        board = new TestApp.Board("mac-" + System.nanoTime(), "pw");
        // The Board subscribes before Start is pressed, so the first status poll is not missed;
        // port and period go in as the text a user would type.
        TestApp.start("1883", board.mac, board.password, "200");
    }

    @AfterEach
    void stopAndCloseTheBoard() throws Exception {
        // A test may already have pressed Stop, and TestApp.stop waits for Stop to become enabled,
        // so calling it then would fail after ten seconds.
        if (onEdt(() -> zenleTroView.stopButton.isEnabled())) {
            TestApp.stop();
        }
        board.close();
    }

    @Test
    void startConnectsAndPollsEveryPeriod() throws Exception {
        // Two polls, each within five seconds, show that polling repeats rather than sending one
        // request after Start.
        assertEquals("MQTT_COMMAND?GETSTATUS;", board.commands.poll(5, TimeUnit.SECONDS));
        assertEquals("MQTT_COMMAND?GETSTATUS;", board.commands.poll(5, TimeUnit.SECONDS));
        onEdt(() -> {
            assertFalse(zenleTroView.startButton.isEnabled());
            assertTrue(zenleTroView.stopButton.isEnabled());
            // The status label is expected to stay empty here; a failed connect writes an error
            // text there, as myMqttThreadTest checks.
            assertEquals("", zenleTroView.statusMessageLabel.getText());
            return null;
        });
    }

    @Test
    void theBoardsStatusFillsEveryGroup() throws Exception {
        // Builds a full status in the element shape the program parses, with eight relays, eight
        // analog inputs and eight digital inputs.
        StringBuilder status = new StringBuilder("<Status>");
        for (int n = 1; n <= 8; n++) {
            // Relay n has state n % 2, so relay 1 is on and relay 8 off. Analog input n has value
            // n*100 and measure "n.5 V". Digital input n has value 1 and count n*3, so input 8
            // counts 24.
            status.append("<Relay" + n + "><Name>R" + n + "</Name><State>" + n % 2 + "</State></Relay" + n + ">")
                  .append("<AnalogInput" + n + "><Name>A" + n + "</Name><Value>" + n * 100 + "</Value><Measure>" + n
                          + ".5 V</Measure></AnalogInput" + n + ">")
                  .append("<DigitalInput" + n + "><Name>D" + n + "</Name><Value>1</Value><Count>" + n * 3
                          + "</Count></DigitalInput" + n + ">");
        }
        // The two analog outputs close the status, which is why the wait below is on aoDesc2.
        status.append("<AnalogOutput1><Name>O1</Name><Value>2.5</Value></AnalogOutput1>")
              .append("<AnalogOutput2><Name>O2</Name><Value>7</Value></AnalogOutput2></Status>");
        board.publish("adminwrite", status.toString());
        // The payload is handled off the test thread, so the test polls until aoDesc2 shows O2
        // before checking the other fields.
        await(() -> "O2".equals(zenleTroView.aoDesc2.getText()));
        onEdt(() -> {
            assertEquals(List.of("R1", "true", "R8", "false"), List.of(zenleTroView.relayName1.getText(),
                    "" + zenleTroView.relayValue1.isSelected(), zenleTroView.relayName8.getText(),
                    "" + zenleTroView.relayValue8.isSelected()));
            // Analog inputs 1 to 4 fill the ai fields.
            assertEquals(List.of("A1", "100", "1.5 V", "A4", "400", "4.5 V"), List.of(zenleTroView.aiName1.getText(),
                    zenleTroView.aiRaw1.getText(), zenleTroView.aiScaled1.getText(), zenleTroView.aiName4.getText(),
                    zenleTroView.aiRaw4.getText(), zenleTroView.aiScaled4.getText()));
            // Analog inputs 5 to 8 go to the ti fields, so tiName1 shows A5 and tiScaled4 shows
            // 8.5 V.
            assertEquals(List.of("A5", "500", "5.5 V", "A8", "800", "8.5 V"), List.of(zenleTroView.tiName1.getText(),
                    zenleTroView.tiRaw1.getText(), zenleTroView.tiScaled1.getText(), zenleTroView.tiName4.getText(),
                    zenleTroView.tiRaw4.getText(), zenleTroView.tiScaled4.getText()));
            assertEquals(List.of("D1", "1", "3", "D8", "1", "24"), List.of(zenleTroView.diDesc1.getText(),
                    zenleTroView.diVal1.getText(), zenleTroView.diCount1.getText(), zenleTroView.diDesc8.getText(),
                    zenleTroView.diVal8.getText(), zenleTroView.diCount8.getText()));
            assertEquals(List.of("O1", "2.5", "O2", "7"), List.of(zenleTroView.aoDesc1.getText(),
                    zenleTroView.aoVal1.getText(), zenleTroView.aoDesc2.getText(), zenleTroView.aoVal2.getText()));
            return null;
        });
    }

    @Test
    void aNotificationFillsItsThreeLabels() throws Exception {
        // The payload is three fields split on '>': text, device and date-time, each to its own
        // label.
        board.publish("adminnotifications", "Relay switched on>Relay 3>2026-12-18 10:15:00");
        await(() -> "Relay switched on".equals(zenleTroView.notificationLabel.getText()));
        onEdt(() -> {
            assertEquals("Relay 3", zenleTroView.deviceLabel.getText());
            assertEquals("2026-12-18 10:15:00", zenleTroView.datetimeLabel.getText());
            return null;
        });
    }

    @Test
    void tickingAndClearingARelayBoxPublishesItsState() throws Exception {
        // The box is cleared first so that the click always ticks it, whatever an earlier test
        // left; ticking should publish RSX3=1, and the second click, clearing it, RSX3=0.
        onEdt(() -> { zenleTroView.relayValue3.setSelected(false); zenleTroView.relayValue3.doClick(); return null; });
        // nextCommand skips the GETSTATUS polls that keep arriving every 200 ms in between.
        assertEquals("MQTT_COMMAND?RSX3=1;", board.nextCommand());
        onEdt(() -> { zenleTroView.relayValue3.doClick(); return null; });
        assertEquals("MQTT_COMMAND?RSX3=0;", board.nextCommand());
    }

    @Test
    void eachAnalogOutputButtonPublishesTheTextOfItsField() throws Exception {
        onEdt(() -> {
            zenleTroView.aoState1.setText("4.2");
            zenleTroView.aoState2.setText("9");
            return null;
        });
        // The two buttons are found by name among aoState1's siblings and clicked in a fixed
        // order, so their commands reach the queue in that order.
        for (String button : List.of("jButton1", "jButton2")) {
            onEdt(() -> {
                for (java.awt.Component c : zenleTroView.aoState1.getParent().getComponents()) {
                    if (button.equals(c.getName())) {
                        ((javax.swing.JButton) c).doClick();
                    }
                }
                return null;
            });
        }
        assertEquals("MQTT_COMMAND?AOSX1=4.2;", board.nextCommand());
        assertEquals("MQTT_COMMAND?AOSX2=9;", board.nextCommand());
    }

    @Test
    void stopEndsThePollingAndEnablesStart() throws Exception {
        // Waiting for one poll makes sure Stop is pressed while polling is known to run.
        assertEquals("MQTT_COMMAND?GETSTATUS;", board.commands.poll(5, TimeUnit.SECONDS));
        TestApp.stop();
        assertFalse(onEdt(() -> zenleTroView.stopButton.isEnabled()));
        // The sleep lets a poll already under way arrive before the queue is emptied; the 600 ms
        // of silence then spans three 200 ms periods.
        Thread.sleep(300);
        board.commands.clear();
        assertNull(board.commands.poll(600, TimeUnit.MILLISECONDS));
    }
}
