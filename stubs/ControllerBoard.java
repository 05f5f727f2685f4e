/*
 * Stand-in for the controller board: the board is a device that cannot be had here, so this
 * program plays its side of the MQTT protocol that zenleTro speaks. It is not the board's firmware.
 *
 * It answers MQTT_COMMAND?GETSTATUS; on the adminread topic with the board's status on the
 * adminwrite topic, applies MQTT_COMMAND?RSX<n>=<0|1>; and MQTT_COMMAND?AOSX<n>=<value>;, and after
 * each applied command publishes a notification text>device>datetime on adminnotifications. The
 * topics are MD5(mac + name + password). Its inputs change with time: analog inputs follow slow
 * waves, digital inputs switch on and off and count their rising edges.
 *
 * Run after mvn package: java -cp "target/lib/*" stubs/ControllerBoard.java localhost 1883 <mac> <password>
 */
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class ControllerBoard implements MqttCallback {
    static final Pattern COMMAND = Pattern.compile("MQTT_COMMAND\\?(RSX|AOSX)(\\d+)=(.*);");

    // Asynchronous, so that the callback can publish without waiting on its own thread.
    final MqttAsyncClient client;
    final String statusTopic;
    final String notificationsTopic;
    final boolean[] relays = new boolean[9];
    final String[] analogOutputs = {"", "0", "0"};
    final long startMillis = System.currentTimeMillis();

    ControllerBoard(String broker, String port, String mac, String password) throws Exception {
        statusTopic = topic(mac, "adminwrite", password);
        notificationsTopic = topic(mac, "adminnotifications", password);
        client = new MqttAsyncClient("tcp://" + broker + ":" + port, "board-" + mac, new MemoryPersistence());
        client.setCallback(this);
        client.connect().waitForCompletion();
        client.subscribe(topic(mac, "adminread", password), 1).waitForCompletion();
    }

    static String topic(String mac, String name, String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((mac + name + password).getBytes());
        return String.format("%032x", new BigInteger(1, digest));
    }

    public void messageArrived(String topic, MqttMessage message) throws Exception {
        String command = new String(message.getPayload());
        System.out.println("command: " + command);
        if (command.equals("MQTT_COMMAND?GETSTATUS;")) {
            client.publish(statusTopic, status().getBytes(), 0, false);
            return;
        }
        Matcher matcher = COMMAND.matcher(command);
        if (!matcher.matches()) {
            return;
        }
        int n = Integer.parseInt(matcher.group(2));
        String value = matcher.group(3);
        String notification;
        if (matcher.group(1).equals("RSX") && n >= 1 && n <= 8 && (value.equals("0") || value.equals("1"))) {
            relays[n] = value.equals("1");
            notification = (relays[n] ? "Switched on" : "Switched off") + ">Relay " + n;
        } else if (matcher.group(1).equals("AOSX") && n >= 1 && n <= 2) {
            analogOutputs[n] = value;
            notification = "Set to " + value + ">AO " + n;
        } else {
            return;
        }
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        client.publish(notificationsTopic, (notification + ">" + now).getBytes(), 0, false);
    }

    /** The board's status as it stands now, in the element shape that MyMqtt.getValueOfXML reads. */
    String status() {
        long elapsed = System.currentTimeMillis() - startMillis;
        StringBuilder xml = new StringBuilder("<Status>");
        for (int n = 1; n <= 8; n++) {
            xml.append(element("Relay" + n, "<Name>Relay " + n + "</Name><State>" + (relays[n] ? 1 : 0) + "</State>"));
        }
        for (int n = 1; n <= 8; n++) {
            // A 12-bit reading of a wave whose period grows with the channel; scaled to 0-10 V.
            int raw = (int) Math.round(2047.5 + 2047.5 * Math.sin(2 * Math.PI * elapsed / (10000.0 * n) + n));
            String measure = String.format(Locale.ROOT, "%.2f V", raw * 10.0 / 4095);
            xml.append(element("AnalogInput" + n, "<Name>AI " + n + "</Name><Value>" + raw
                    + "</Value><Measure>" + measure + "</Measure>"));
        }
        for (int n = 1; n <= 8; n++) {
            // Input n is on and off for n seconds each; the count is its rising edges so far.
            long halfPeriods = elapsed / (1000L * n);
            xml.append(element("DigitalInput" + n, "<Name>DI " + n + "</Name><Value>" + (halfPeriods % 2)
                    + "</Value><Count>" + (halfPeriods + 1) / 2 + "</Count>"));
        }
        for (int n = 1; n <= 2; n++) {
            xml.append(element("AnalogOutput" + n, "<Name>AO " + n + "</Name><Value>" + analogOutputs[n] + "</Value>"));
        }
        return xml.append("</Status>").toString();
    }

    static String element(String name, String content) {
        return "<" + name + ">" + content + "</" + name + ">";
    }

    public void connectionLost(Throwable cause) {
        System.out.println("Connection to the broker lost: " + cause);
        System.exit(1);
    }

    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.out.println("Usage: java -cp \"target/lib/*\" stubs/ControllerBoard.java <broker> <port> <mac> <password>");
            System.exit(2);
        }
        new ControllerBoard(args[0], args[1], args[2], args[3]);
        System.out.println("Controller board stand-in connected to " + args[0] + ":" + args[1] + " for MAC " + args[2]);
    }
}
