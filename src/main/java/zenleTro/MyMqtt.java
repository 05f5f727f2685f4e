/*
 * Connects to an MQTT broker whose host, port and credentials are read from zenleTroView fields,
 * exchanges plain-text commands and replies with a device, and copies the replies into the view's
 * widgets. Each topic name is the MD5 hex of the MAC text, a fixed word and the password text, so
 * all three topics change whenever either field changes. readFromTopic must run first: it builds
 * the static client and sets the two topic fields that messageArrived routes on. Until then client
 * is null, so every publish falls into its error branch. On any failure, the view's Start button
 * is re-enabled and Stop is disabled.
 */
package zenleTro;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MyMqtt implements MqttCallback {
    /**
     * Shared by the instance callbacks and the static publish methods; each readFromTopic call
     * replaces it with a new connection.
     */
    static MqttClient client;
    /**
     * Set by readFromTopic and compared in messageArrived to route a payload to the notification
     * labels rather than the status widgets.
     */
    String notificationsTopic;
    String readTopic;
    
    /**
     * Hashes the input's bytes in the platform default charset and returns lowercase hex. Signum 1
     * makes BigInteger treat the digest as unsigned, and toString(16) drops leading zeros, so a
     * digest whose first byte is 0x0a gives 31 characters before the padding loop restores 32.
     */
    public static String getMD5(String input) {
    try {

        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] messageDigest = md.digest(input.getBytes());
        BigInteger number = new BigInteger(1, messageDigest);
        String hashtext = number.toString(16);
        // Zero pad to the full 32 chars.
        while (hashtext.length() < 32) {
            hashtext = "0" + hashtext;
        }
        return hashtext;
    }
    catch (NoSuchAlgorithmException e) {
        // Every Java platform must provide MD5, so this is only a wrapper for the checked
        // exception.
        throw new RuntimeException(e);
        }
    }

    public void readFromTopic()
    {
        try
        {
            String topicReadName = "adminwrite";
            String topicNotificationsName = "adminnotifications";
            // Recomputed on every call, so edits to the MAC or password fields take effect at the
            // next start.
            readTopic = getMD5(zenleTroView.macText.getText() + topicReadName + zenleTroView.passwordText.getText());
            notificationsTopic = getMD5(zenleTroView.macText.getText() + topicNotificationsName + zenleTroView.passwordText.getText());
            if (client != null && client.isConnected()) {
                client.disconnect(); // the new client takes the same ID, so the broker would drop one of the two
            }
            client = new MqttClient("tcp://" + zenleTroView.brokerText.getText() + ":" + zenleTroView.portText.getText(), "_12345" + zenleTroView.clientIdNumber);
            client.connect();
            // The callback is registered before subscribing, so every message on the new
            // subscriptions reaches messageArrived.
            client.setCallback(this);
            client.subscribe(readTopic);
            client.subscribe(notificationsTopic);
            System.out.println("Subscribed to read topic.");
            zenleTroView.statusMessageLabel.setText("");
        }
        catch(Exception e)
        {
            System.out.println("Failed to subscribe to read topic.");
            // Any exception, from bad port text to a refused connection, ends here and lets the
            // user press Start again.
            zenleTroView.statusMessageLabel.setText("Error occured. Check MQTT Settings and/or Internet Connection.");
            zenleTroView.startButton.setEnabled(true);
            zenleTroView.stopButton.setEnabled(false);
        }
    }

    /**
     * Sends the status request to the command topic; myMqttThread calls it repeatedly, once per
     * period, while its running flag is set.
     */
    public static void Publish()
    {
        String publishTopicName = "adminread";
        String topic = getMD5(zenleTroView.macText.getText() + publishTopicName + zenleTroView.passwordText.getText());
        MqttMessage message = new MqttMessage();       
        String rqText="MQTT_COMMAND?GETSTATUS;";

        message.setPayload(rqText.getBytes());
        try 
        {

            client.publish(topic, message);
            System.out.println(message.toString());
            zenleTroView.statusMessageLabel.setText("");

        } catch (Exception ex) 
        {
            zenleTroView.statusMessageLabel.setText("Error occured. Check MQTT Settings and/or Internet Connection.");
            zenleTroView.startButton.setEnabled(true);
            zenleTroView.stopButton.setEnabled(false);
            zenleTroView.stopButton.doClick();

            try {
                // The pause runs on the calling thread, which is the polling thread when called
                // from myMqttThread.
                Thread.sleep(1000);
            } catch (Exception e) {
            }
            // Start is enabled by the lines above, so this programmatic click goes through and
            // retries the connection.
            zenleTroView.startButton.doClick();
        }
    }
    
    public static void PublishAOState(int ao, String state)
    {
        String publishTopicName = "adminread";
        
        String topic = getMD5(zenleTroView.macText.getText() + publishTopicName + zenleTroView.passwordText.getText());
        MqttMessage message = new MqttMessage();       
        // The state text is inserted unchanged; for ao 2 and state "512" the payload is
        // MQTT_COMMAND?AOSX2=512; and no range or format is checked here.
        String rqText="MQTT_COMMAND?AOSX" + Integer.toString(ao) + "=" + state + ";";

        message.setPayload(rqText.getBytes());

        try 
        {

            client.publish(topic, message);
            System.out.println(message.toString());
            zenleTroView.statusMessageLabel.setText("");
        } catch (Exception ex) 
        {
            
            zenleTroView.statusMessageLabel.setText("Error occured. Check MQTT Settings and/or Internet Connection.");
            zenleTroView.startButton.setEnabled(true);
            zenleTroView.stopButton.setEnabled(false);
        }
    }

    /**
     * Reached through myMqttThread.SetRelay; unlike Publish, a failure here only resets the
     * buttons and makes no restart attempt.
     */
    public static void PublishRelayState(int relay, boolean state)
    {
        String publishTopicName = "adminread";
        String topic = getMD5(zenleTroView.macText.getText() + publishTopicName + zenleTroView.passwordText.getText());
        MqttMessage message = new MqttMessage();       
        // true maps to 1 and false to 0, so relay 3 switched on gives MQTT_COMMAND?RSX3=1;
        String rqText="MQTT_COMMAND?RSX" + Integer.toString(relay) + "=" + (state ? "1" : "0") + ";";
        message.setPayload(rqText.getBytes());

        try
        {

            client.publish(topic, message);
            System.out.println(message.toString());
            zenleTroView.statusMessageLabel.setText("");
        } catch (Exception ex) 
        {
            zenleTroView.statusMessageLabel.setText("Error occured. Check MQTT Settings and/or Internet Connection.");
            zenleTroView.startButton.setEnabled(true);
            zenleTroView.stopButton.setEnabled(false);
        }
    }

    /**
     * Only logs; neither the client nor the buttons are changed, so the view keeps showing the
     * connected state.
     */
    public void connectionLost(Throwable cause) {
        System.out.println("Connection Lost");
        cause.printStackTrace();
    }

    /**
     * Fills every relay, input and output widget from one status payload, each through its own
     * getValueOfXML lookup. If a lookup throws, the exception leaves the method and the widgets
     * after it keep their previous text.
     */
    public void updateWindow(String topicRead)
    {
        String v;

        zenleTroView.relayName1.setText(getValueOfXML(topicRead, "Relay1", "Name"));
        v = getValueOfXML(topicRead, "Relay1", "State");
        // Only the exact text 1 checks the box; any other state, including 0 or an empty value,
        // unchecks it.
        zenleTroView.relayValue1.setSelected((v.equals("1")) ? true : false  );
          
        zenleTroView.relayName2.setText(getValueOfXML(topicRead, "Relay2", "Name"));
        v = getValueOfXML(topicRead, "Relay2", "State");
        zenleTroView.relayValue2.setSelected((v.equals("1")) ? true : false  );
          
        zenleTroView.relayName3.setText(getValueOfXML(topicRead, "Relay3", "Name"));
        v = getValueOfXML(topicRead, "Relay3", "State");
        zenleTroView.relayValue3.setSelected((v.equals("1")) ? true : false  );
          
        zenleTroView.relayName4.setText(getValueOfXML(topicRead, "Relay4", "Name"));
        v = getValueOfXML(topicRead, "Relay4", "State");
        zenleTroView.relayValue4.setSelected((v.equals("1")) ? true : false  );

        zenleTroView.relayName5.setText(getValueOfXML(topicRead, "Relay5", "Name"));
        v = getValueOfXML(topicRead, "Relay5", "State");
        zenleTroView.relayValue5.setSelected((v.equals("1")) ? true : false  );
          
        zenleTroView.relayName6.setText(getValueOfXML(topicRead, "Relay6", "Name"));
        v = getValueOfXML(topicRead, "Relay6", "State");
        zenleTroView.relayValue6.setSelected((v.equals("1")) ? true : false  );

        zenleTroView.relayName7.setText(getValueOfXML(topicRead, "Relay7", "Name"));
        v = getValueOfXML(topicRead, "Relay7", "State");
        zenleTroView.relayValue7.setSelected((v.equals("1")) ? true : false  );
          
        zenleTroView.relayName8.setText(getValueOfXML(topicRead, "Relay8", "Name"));
        v = getValueOfXML(topicRead, "Relay8", "State");
        zenleTroView.relayValue8.setSelected((v.equals("1")) ? true : false  );

        zenleTroView.aiName1.setText(getValueOfXML(topicRead, "AnalogInput1", "Name"));
        zenleTroView.aiRaw1.setText(getValueOfXML(topicRead, "AnalogInput1", "Value"));
        zenleTroView.aiScaled1.setText(getValueOfXML(topicRead, "AnalogInput1", "Measure"));
        
        zenleTroView.aiName2.setText(getValueOfXML(topicRead, "AnalogInput2", "Name"));
        zenleTroView.aiRaw2.setText(getValueOfXML(topicRead, "AnalogInput2", "Value"));
        zenleTroView.aiScaled2.setText(getValueOfXML(topicRead, "AnalogInput2", "Measure"));

        zenleTroView.aiName3.setText(getValueOfXML(topicRead, "AnalogInput3", "Name"));
        zenleTroView.aiRaw3.setText(getValueOfXML(topicRead, "AnalogInput3", "Value"));
        zenleTroView.aiScaled3.setText(getValueOfXML(topicRead, "AnalogInput3", "Measure"));

        zenleTroView.aiName4.setText(getValueOfXML(topicRead, "AnalogInput4", "Name"));
        zenleTroView.aiRaw4.setText(getValueOfXML(topicRead, "AnalogInput4", "Value"));
        zenleTroView.aiScaled4.setText(getValueOfXML(topicRead, "AnalogInput4", "Measure"));

        // Payload blocks AnalogInput5 to AnalogInput8 fill the ti widgets 1 to 4, not further ai
        // widgets.
        zenleTroView.tiName1.setText(getValueOfXML(topicRead, "AnalogInput5", "Name"));
        zenleTroView.tiRaw1.setText(getValueOfXML(topicRead, "AnalogInput5", "Value"));
        zenleTroView.tiScaled1.setText(getValueOfXML(topicRead, "AnalogInput5", "Measure"));

        zenleTroView.tiName2.setText(getValueOfXML(topicRead, "AnalogInput6", "Name"));
        zenleTroView.tiRaw2.setText(getValueOfXML(topicRead, "AnalogInput6", "Value"));
        zenleTroView.tiScaled2.setText(getValueOfXML(topicRead, "AnalogInput6", "Measure"));

        zenleTroView.tiName3.setText(getValueOfXML(topicRead, "AnalogInput7", "Name"));
        zenleTroView.tiRaw3.setText(getValueOfXML(topicRead, "AnalogInput7", "Value"));
        zenleTroView.tiScaled3.setText(getValueOfXML(topicRead, "AnalogInput7", "Measure"));

        zenleTroView.tiName4.setText(getValueOfXML(topicRead, "AnalogInput8", "Name"));
        zenleTroView.tiRaw4.setText(getValueOfXML(topicRead, "AnalogInput8", "Value"));
        zenleTroView.tiScaled4.setText(getValueOfXML(topicRead, "AnalogInput8", "Measure"));

        zenleTroView.diDesc1.setText(getValueOfXML(topicRead, "DigitalInput1", "Name"));
        zenleTroView.diVal1.setText(getValueOfXML(topicRead, "DigitalInput1", "Value"));
        zenleTroView.diCount1.setText(getValueOfXML(topicRead, "DigitalInput1", "Count"));
        
        zenleTroView.diDesc2.setText(getValueOfXML(topicRead, "DigitalInput2", "Name"));
        zenleTroView.diVal2.setText(getValueOfXML(topicRead, "DigitalInput2", "Value"));
        zenleTroView.diCount2.setText(getValueOfXML(topicRead, "DigitalInput2", "Count"));

        zenleTroView.diDesc3.setText(getValueOfXML(topicRead, "DigitalInput3", "Name"));
        zenleTroView.diVal3.setText(getValueOfXML(topicRead, "DigitalInput3", "Value"));
        zenleTroView.diCount3.setText(getValueOfXML(topicRead, "DigitalInput3", "Count"));

        zenleTroView.diDesc4.setText(getValueOfXML(topicRead, "DigitalInput4", "Name"));
        zenleTroView.diVal4.setText(getValueOfXML(topicRead, "DigitalInput4", "Value"));
        zenleTroView.diCount4.setText(getValueOfXML(topicRead, "DigitalInput4", "Count"));

        zenleTroView.diDesc5.setText(getValueOfXML(topicRead, "DigitalInput5", "Name"));
        zenleTroView.diVal5.setText(getValueOfXML(topicRead, "DigitalInput5", "Value"));
        zenleTroView.diCount5.setText(getValueOfXML(topicRead, "DigitalInput5", "Count"));

        zenleTroView.diDesc6.setText(getValueOfXML(topicRead, "DigitalInput6", "Name"));
        zenleTroView.diVal6.setText(getValueOfXML(topicRead, "DigitalInput6", "Value"));
        zenleTroView.diCount6.setText(getValueOfXML(topicRead, "DigitalInput6", "Count"));

        zenleTroView.diDesc7.setText(getValueOfXML(topicRead, "DigitalInput7", "Name"));
        zenleTroView.diVal7.setText(getValueOfXML(topicRead, "DigitalInput7", "Value"));
        zenleTroView.diCount7.setText(getValueOfXML(topicRead, "DigitalInput7", "Count"));

        zenleTroView.diDesc8.setText(getValueOfXML(topicRead, "DigitalInput8", "Name"));
        zenleTroView.diVal8.setText(getValueOfXML(topicRead, "DigitalInput8", "Value"));
        zenleTroView.diCount8.setText(getValueOfXML(topicRead, "DigitalInput8", "Count"));
        
        // Only two analog output blocks are read, and they carry no Measure or Count fields.
        zenleTroView.aoDesc1.setText(getValueOfXML(topicRead, "AnalogOutput1", "Name"));
        zenleTroView.aoVal1.setText(getValueOfXML(topicRead, "AnalogOutput1", "Value"));
 
        zenleTroView.aoDesc2.setText(getValueOfXML(topicRead, "AnalogOutput2", "Name"));
        zenleTroView.aoVal2.setText(getValueOfXML(topicRead, "AnalogOutput2", "Value"));

       
    }
 
    public void messageArrived(String topic, MqttMessage message) throws Exception {        
        // Decoded with the platform default charset, the same one the publish methods use to
        // encode.
        String topicRead = new String(message.getPayload());
        System.out.println(topicRead);

        // Topics are compared with the hashes from the latest readFromTopic, so messages on any
        // other topic are only printed.
        if(topic.equals(readTopic))
        {
            updateWindow(topicRead);
        }
        else if(topic.equals(notificationsTopic))
        {
            // Notification payload: text>device>datetime
            int startIndex = 0;
            // The payload is split on its first two > characters. For alarm>dev1>now the first >
            // is at 5, giving alarm; the next is at 10, giving dev1; the rest from 11 gives now.
            // If a > is missing, indexOf returns -1 and substring throws.
            int endIndex = topicRead.indexOf(">", startIndex);
            zenleTroView.notificationLabel.setText(topicRead.substring(startIndex, endIndex));
            startIndex = endIndex + 1;
            endIndex = topicRead.indexOf(">", startIndex);
            zenleTroView.deviceLabel.setText(topicRead.substring(startIndex, endIndex));
            startIndex = endIndex + 1;
            // Everything after the second > becomes the datetime, including any further >
            // characters.
            endIndex = topicRead.length();
            zenleTroView.datetimeLabel.setText(topicRead.substring(startIndex, endIndex));
        }
        
    }
    
 
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        //Not used here
    }

    /**
     * Text search rather than an XML parser: it finds the first opening tag of the block, then the
     * first opening inner tag at or after it, and returns the text up to the next matching closing
     * tag. For Relay2/State on <Relay2><Name>Pump</Name><State>1</State></Relay2> the start lands
     * just past <State> and the result is 1. The closing outer tag is never checked, so the inner
     * tag is taken to lie inside the block. Attributes, whitespace inside tags and repeated blocks
     * are not handled.
     */
    public String getValueOfXML(String xmlString, String searchedString, String searchedSubstring)
    {
        int startIndex = xmlString.indexOf("<" + searchedString + ">");
        startIndex = xmlString.indexOf("<" + searchedSubstring + ">", startIndex) + ("<" + searchedSubstring + ">").length();
        // The search starts after the inner opening tag, so an empty element such as <Name></Name>
        // yields an empty string.
        int endIndex = xmlString.indexOf("</" + searchedSubstring + ">", startIndex);
        String result = xmlString.substring(startIndex, endIndex);
        return result;
    }

}
