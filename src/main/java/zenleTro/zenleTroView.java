/*
 * Builds the main window of a Swing Application Framework program and connects its controls to an
 * MQTT client object and a worker thread. The constructor lays out the widgets, wires the status
 * bar to the application's task monitor, and then restores six connection settings from a text
 * file under APPDATA. The same settings are written back on exit, from both the File menu and a
 * JVM shutdown hook. Start creates a MyMqtt client and a myMqttThread running on its own Thread.
 * The relay check boxes and the two AO buttons then publish through that client. Most widgets are
 * public static fields, so code holding no reference to the view can still read or change them.
 */
package zenleTro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.PrintWriter;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.Timer;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

/**
 * The application's main frame.
 */
public class zenleTroView extends FrameView {

    /**
     * Steps run in a fixed order. The widgets are built first, then the shutdown hook and status
     * bar are set up, and the saved settings are loaded last. Every later step dereferences the
     * static widget fields, which stay null until initComponents has run.
     */
    public zenleTroView(SingleFrameApplication app) {
        super(app);
        
        // Creates and assigns every static widget field. The shutdown hook, the status bar wiring
        // and load all touch these fields, so this call must stay first.
        initComponents();
        
        /* Run the method save() at program exit */
        Runtime.getRuntime().addShutdownHook(new Thread() { 
        // The hook runs save on its own thread when the JVM shuts down, whether the window closes
        // or the process is signalled. The settings are therefore written even if the user never
        // picks the Exit menu item. After Exit they are written twice with the same text.
        public void run() { save(); }
        }); 

        // status bar initialization - message timeout, idle icon and busy animation, etc
        ResourceMap resourceMap = getResourceMap();
        // Timer delays are in milliseconds, so this resource value is how long a status message
        // stays on screen before it is cleared.
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        // Blanks the status message once the delay passes. The message listener below restarts
        // this timer each time a new message arrives.
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        // Makes the timer fire only once per start or restart, so a message is cleared a single
        // time rather than on a repeating schedule.
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Reads one icon per array slot, using the keys StatusBar.busyIcons[0] through
        // StatusBar.busyIcons[14]. The array length therefore decides both how many resource keys
        // are needed and the length of the animation cycle.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        // Advances the busy animation by one frame on every tick. It runs only between a task's
        // started and done events.
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Wraps the frame index around the array. With 15 icons, index 14 becomes (14 + 1)
                // % 15 = 0, so the animation loops back to the first icon.
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        // The idle icon is shown whenever no task is running, at startup and again after each done
        // event.
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        // Hidden until a task reports started or progress, so an idle window shows no empty bar.
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        // Maps the four TaskMonitor property names to status bar changes. Started and progress
        // show the bar, done hides it and resets it, and message sets the status text. Any other
        // property name is ignored.
        taskMonitor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if ("started".equals(propertyName)) {
                    // The animation restarts from frame 0 only if it is not already running. A
                    // second started event during a busy period therefore leaves the current frame
                    // sequence alone.
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    // Stays indeterminate until the first progress event gives a real value.
                    progressBar.setIndeterminate(true);
                } else if ("done".equals(propertyName)) {
                    // Stops the animation and puts the idle icon back. It also resets the value to
                    // 0, so the next task's bar does not start partly filled.
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String) (evt.getNewValue());
                    // A null message becomes an empty string, which clears the label instead of
                    // passing null to setText.
                    statusMessageLabel.setText((text == null) ? "" : text);
                    // Restart cancels any clear still pending from an earlier message, so the
                    // timeout always counts from the newest message.
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // Unboxes the new progress value. JProgressBar's default range is 0 to 100, so
                    // a value of 40 fills the bar to 40 percent.
                    int value = (Integer) (evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });
        
        // Runs after initComponents has put the resource default texts into the six settings
        // fields, so any saved values replace those defaults. If no file exists yet, the defaults
        // stay.
        load();
    }

    @Action
    public void showAboutBox() {
        // The dialog is created on the first call only and then cached in aboutBox. Later calls
        // show the same instance with whatever state it kept.
        if (aboutBox == null) {
            JFrame mainFrame = zenleTroApp.getApplication().getMainFrame();
            aboutBox = new zenleTroAboutBox(mainFrame);
            // Centres the dialog over the main frame when it is first created. Later calls do not
            // reposition it.
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        zenleTroApp.getApplication().show(aboutBox);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All widgets are created before any is configured. Listeners and add calls further down
        // can therefore refer to any field without depending on creation order.
        mainPanel = new javax.swing.JPanel();
        mqttSettingsPanel = new javax.swing.JPanel();
        startButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        brokerText = new javax.swing.JTextField();
        portText = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        usernameText = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        passwordText = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        macText = new javax.swing.JTextField();
        stopButton = new javax.swing.JButton();
        jLabel6 = new javax.swing.JLabel();
        periodText = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        notificationHeader = new javax.swing.JLabel();
        datetimeHeader = new javax.swing.JLabel();
        deviceHeader = new javax.swing.JLabel();
        notificationLabel = new javax.swing.JLabel();
        datetimeLabel = new javax.swing.JLabel();
        deviceLabel = new javax.swing.JLabel();
        relaysPanel = new javax.swing.JPanel();
        jLabel22 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        relayName1 = new javax.swing.JLabel();
        relayValue1 = new javax.swing.JCheckBox();
        relayName2 = new javax.swing.JLabel();
        relayValue2 = new javax.swing.JCheckBox();
        relayName3 = new javax.swing.JLabel();
        relayValue3 = new javax.swing.JCheckBox();
        relayName4 = new javax.swing.JLabel();
        relayValue4 = new javax.swing.JCheckBox();
        relayName5 = new javax.swing.JLabel();
        relayValue5 = new javax.swing.JCheckBox();
        relayName6 = new javax.swing.JLabel();
        relayValue6 = new javax.swing.JCheckBox();
        relayName7 = new javax.swing.JLabel();
        relayValue7 = new javax.swing.JCheckBox();
        relayName8 = new javax.swing.JLabel();
        relayValue8 = new javax.swing.JCheckBox();
        jLabel18 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        tiName1 = new javax.swing.JLabel();
        tiRaw1 = new javax.swing.JLabel();
        tiScaled1 = new javax.swing.JLabel();
        tiName2 = new javax.swing.JLabel();
        tiRaw2 = new javax.swing.JLabel();
        tiScaled2 = new javax.swing.JLabel();
        tiName3 = new javax.swing.JLabel();
        tiRaw3 = new javax.swing.JLabel();
        tiScaled3 = new javax.swing.JLabel();
        tiName4 = new javax.swing.JLabel();
        tiRaw4 = new javax.swing.JLabel();
        tiScaled4 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        aiName1 = new javax.swing.JLabel();
        aiRaw1 = new javax.swing.JLabel();
        aiScaled1 = new javax.swing.JLabel();
        aiName2 = new javax.swing.JLabel();
        aiRaw2 = new javax.swing.JLabel();
        aiScaled2 = new javax.swing.JLabel();
        aiName3 = new javax.swing.JLabel();
        aiRaw3 = new javax.swing.JLabel();
        aiScaled3 = new javax.swing.JLabel();
        aiName4 = new javax.swing.JLabel();
        aiRaw4 = new javax.swing.JLabel();
        aiScaled4 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jLabel12 = new javax.swing.JLabel();
        jLabel27 = new javax.swing.JLabel();
        jLabel34 = new javax.swing.JLabel();
        diDesc1 = new javax.swing.JLabel();
        diVal1 = new javax.swing.JLabel();
        diCount1 = new javax.swing.JLabel();
        diDesc2 = new javax.swing.JLabel();
        diVal2 = new javax.swing.JLabel();
        diCount2 = new javax.swing.JLabel();
        diDesc3 = new javax.swing.JLabel();
        diVal3 = new javax.swing.JLabel();
        diCount3 = new javax.swing.JLabel();
        diDesc4 = new javax.swing.JLabel();
        diVal4 = new javax.swing.JLabel();
        diCount4 = new javax.swing.JLabel();
        diDesc5 = new javax.swing.JLabel();
        diVal5 = new javax.swing.JLabel();
        diCount5 = new javax.swing.JLabel();
        diDesc6 = new javax.swing.JLabel();
        diVal6 = new javax.swing.JLabel();
        diCount6 = new javax.swing.JLabel();
        diDesc7 = new javax.swing.JLabel();
        diVal7 = new javax.swing.JLabel();
        diCount7 = new javax.swing.JLabel();
        diDesc8 = new javax.swing.JLabel();
        diVal8 = new javax.swing.JLabel();
        diCount8 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        aoDesc1 = new javax.swing.JLabel();
        aoDesc2 = new javax.swing.JLabel();
        aoState1 = new javax.swing.JTextField();
        aoState2 = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        aoVal1 = new javax.swing.JLabel();
        aoVal2 = new javax.swing.JLabel();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        statusMessageLabel = new javax.swing.JLabel();
        statusAnimationLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();

        mainPanel.setName("mainPanel"); // NOI18N
        // With a null layout, each child is placed by its setBounds pixel rectangle. Resizing the
        // window does not reflow the panels, and moving one means editing its coordinates by hand.
        mainPanel.setLayout(null);
        mainPanel.setPreferredSize(new java.awt.Dimension(1020, 580)); // the panels span x 10-1010, y 10-570

        // Texts and icons come from the view class's resource map, using keys formed from the
        // component name and property, for example startButton.text. Renaming a component means
        // renaming its keys too.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(zenleTroApp.class).getContext().getResourceMap(zenleTroView.class);
        mqttSettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("mqttSettingsPanel.border.title"))); // NOI18N
        mqttSettingsPanel.setName("mqttSettingsPanel"); // NOI18N
        mqttSettingsPanel.setLayout(null);

        startButton.setText(resourceMap.getString("startButton.text")); // NOI18N
        startButton.setName("startButton"); // NOI18N
        // Wires Start to startButtonActionPerformed, which creates the MQTT client and the worker
        // thread.
        startButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                startButtonActionPerformed(evt);
            }
        });
        mqttSettingsPanel.add(startButton);
        // The settings panel is laid out in three rows at y = 20, 50 and 80. Start and Stop share
        // the bottom row on the right, at x = 390 and x = 580.
        startButton.setBounds(390, 80, 180, 30);

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        mqttSettingsPanel.add(jLabel1);
        jLabel1.setBounds(10, 20, 90, 20);

        // This is only the initial text. load, called later in the constructor, overwrites it with
        // the first line of the settings file when that file exists.
        brokerText.setText(resourceMap.getString("brokerText.text")); // NOI18N
        brokerText.setName("brokerText"); // NOI18N
        mqttSettingsPanel.add(brokerText);
        brokerText.setBounds(100, 20, 140, 20);

        portText.setText(resourceMap.getString("portText.text")); // NOI18N
        portText.setName("portText"); // NOI18N
        mqttSettingsPanel.add(portText);
        // Shares the first row with brokerText, to its right. Both sit under the single label
        // jLabel1.
        portText.setBounds(250, 20, 110, 20);

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        mqttSettingsPanel.add(jLabel2);
        jLabel2.setBounds(410, 20, 80, 14);

        usernameText.setText(resourceMap.getString("usernameText.text")); // NOI18N
        usernameText.setName("usernameText"); // NOI18N
        mqttSettingsPanel.add(usernameText);
        usernameText.setBounds(500, 20, 260, 20);

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        mqttSettingsPanel.add(jLabel3);
        jLabel3.setBounds(410, 50, 70, 14);

        passwordText.setText(resourceMap.getString("passwordText.text")); // NOI18N
        passwordText.setName("passwordText"); // NOI18N
        mqttSettingsPanel.add(passwordText);
        passwordText.setBounds(500, 50, 260, 20);

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        mqttSettingsPanel.add(jLabel5);
        jLabel5.setBounds(10, 50, 90, 14);

        macText.setText(resourceMap.getString("macText.text")); // NOI18N
        macText.setName("macText"); // NOI18N
        mqttSettingsPanel.add(macText);
        // macText is the fifth value written by save and read by load.
        macText.setBounds(100, 50, 260, 20);

        stopButton.setText(resourceMap.getString("stopButton.text")); // NOI18N
        // Starts disabled, so Stop can be used only after Start. The two handlers then keep Start
        // and Stop in opposite enabled states.
        stopButton.setEnabled(false);
        stopButton.setName("stopButton"); // NOI18N
        stopButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopButtonActionPerformed(evt);
            }
        });
        mqttSettingsPanel.add(stopButton);
        stopButton.setBounds(580, 80, 180, 30);

        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N
        mqttSettingsPanel.add(jLabel6);
        jLabel6.setBounds(10, 80, 90, 20);

        periodText.setText(resourceMap.getString("periodText.text")); // NOI18N
        periodText.setName("periodText"); // NOI18N
        mqttSettingsPanel.add(periodText);
        // periodText is the sixth and last line of the settings file.
        periodText.setBounds(100, 80, 260, 20);

        mainPanel.add(mqttSettingsPanel);
        mqttSettingsPanel.setBounds(10, 10, 770, 120);
        mqttSettingsPanel.getAccessibleContext().setAccessibleName(resourceMap.getString("mqttSettingsPanel.AccessibleContext.accessibleName")); // NOI18N

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel1.border.title"))); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N
        // GridLayout fills cells row by row in add order. notificationHeader, datetimeHeader and
        // deviceHeader form the top row, and notification, date-time and device labels form the
        // bottom row. Reordering the add calls moves the cells.
        jPanel1.setLayout(new java.awt.GridLayout(2, 3));

        notificationHeader.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        notificationHeader.setText(resourceMap.getString("notificationHeader.text")); // NOI18N
        notificationHeader.setName("notificationHeader"); // NOI18N
        jPanel1.add(notificationHeader);

        datetimeHeader.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        datetimeHeader.setText(resourceMap.getString("datetimeHeader.text")); // NOI18N
        datetimeHeader.setName("datetimeHeader"); // NOI18N
        jPanel1.add(datetimeHeader);

        deviceHeader.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        deviceHeader.setText(resourceMap.getString("deviceHeader.text")); // NOI18N
        deviceHeader.setName("deviceHeader"); // NOI18N
        jPanel1.add(deviceHeader);

        notificationLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        notificationLabel.setText(resourceMap.getString("notificationLabel.text")); // NOI18N
        // Only the three lower cells get a black line border, which visually separates them from
        // the upper row.
        notificationLabel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        notificationLabel.setName("notificationLabel"); // NOI18N
        jPanel1.add(notificationLabel);

        datetimeLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        datetimeLabel.setText(resourceMap.getString("datetimeLabel.text")); // NOI18N
        datetimeLabel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        datetimeLabel.setName("datetimeLabel"); // NOI18N
        jPanel1.add(datetimeLabel);

        deviceLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        deviceLabel.setText(resourceMap.getString("deviceLabel.text")); // NOI18N
        deviceLabel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        deviceLabel.setName("deviceLabel"); // NOI18N
        jPanel1.add(deviceLabel);

        mainPanel.add(jPanel1);
        // The status panel is 1000 pixels wide at y = 480, below all the I/O panels, which end at
        // y = 470.
        jPanel1.setBounds(10, 480, 1000, 90);

        relaysPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("relaysPanel.border.title"))); // NOI18N
        relaysPanel.setName("relaysPanel"); // NOI18N
        // Nine rows of two cells: the header pair jLabel22 and jLabel23, then one name and check
        // box pair per relay from 1 to 8. Relay n's controls land in row n + 1.
        relaysPanel.setLayout(new java.awt.GridLayout(9, 2));

        jLabel22.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel22.setText(resourceMap.getString("jLabel22.text")); // NOI18N
        jLabel22.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel22.setName("jLabel22"); // NOI18N
        relaysPanel.add(jLabel22);

        jLabel23.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel23.setText(resourceMap.getString("jLabel23.text")); // NOI18N
        jLabel23.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        jLabel23.setName("jLabel23"); // NOI18N
        relaysPanel.add(jLabel23);

        relayName1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayName1.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        relayName1.setName("relayName1"); // NOI18N
        relaysPanel.add(relayName1);

        relayValue1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayValue1.setName("relayValue1"); // NOI18N
        // A ChangeListener fires on every model change, including rollover, press and setSelected
        // from code. Only the action listeners are the ones that publish.
        relayValue1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                relayValue1StateChanged(evt);
            }
        });
        // An ActionEvent is raised by a user click or doClick, but not by setSelected. Setting the
        // box from code therefore does not lead to a publish.
        relayValue1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayValue1ActionPerformed(evt);
            }
        });
        relaysPanel.add(relayValue1);

        relayName2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayName2.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        relayName2.setName("relayName2"); // NOI18N
        relaysPanel.add(relayName2);

        relayValue2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayValue2.setName("relayValue2"); // NOI18N
        relayValue2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayValue2ActionPerformed(evt);
            }
        });
        relaysPanel.add(relayValue2);

        relayName3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Relay 3's name and check box alone receive texts from the resource map. The other relay
        // names start empty until other code sets them.
        relayName3.setText(resourceMap.getString("relayName3.text")); // NOI18N
        relayName3.setName("relayName3"); // NOI18N
        relaysPanel.add(relayName3);

        relayValue3.setText(resourceMap.getString("relayValue3.text")); // NOI18N
        relayValue3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayValue3.setName("relayValue3"); // NOI18N
        relayValue3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayValue3ActionPerformed(evt);
            }
        });
        relaysPanel.add(relayValue3);

        relayName4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayName4.setName("relayName4"); // NOI18N
        relaysPanel.add(relayName4);

        relayValue4.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayValue4.setName("relayValue4"); // NOI18N
        relayValue4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayValue4ActionPerformed(evt);
            }
        });
        relaysPanel.add(relayValue4);

        relayName5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayName5.setName("relayName5"); // NOI18N
        relaysPanel.add(relayName5);

        relayValue5.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayValue5.setName("relayValue5"); // NOI18N
        relayValue5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayValue5ActionPerformed(evt);
            }
        });
        relaysPanel.add(relayValue5);

        relayName6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayName6.setName("relayName6"); // NOI18N
        relaysPanel.add(relayName6);

        relayValue6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayValue6.setName("relayValue6"); // NOI18N
        relayValue6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayValue6ActionPerformed(evt);
            }
        });
        relaysPanel.add(relayValue6);

        relayName7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayName7.setName("relayName7"); // NOI18N
        relaysPanel.add(relayName7);

        relayValue7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayValue7.setName("relayValue7"); // NOI18N
        relayValue7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayValue7ActionPerformed(evt);
            }
        });
        relaysPanel.add(relayValue7);

        relayName8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayName8.setName("relayName8"); // NOI18N
        relaysPanel.add(relayName8);

        relayValue8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        relayValue8.setName("relayValue8"); // NOI18N
        relayValue8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayValue8ActionPerformed(evt);
            }
        });
        relaysPanel.add(relayValue8);

        mainPanel.add(relaysPanel);
        relaysPanel.setBounds(10, 140, 220, 330);

        // Shows an image from the resource map in the top right corner, beside the settings panel.
        jLabel18.setIcon(resourceMap.getIcon("jLabel18.icon")); // NOI18N
        jLabel18.setName("jLabel18"); // NOI18N
        mainPanel.add(jLabel18);
        jLabel18.setBounds(780, 20, 230, 60);

        jLabel17.setName("jLabel17"); // NOI18N
        mainPanel.add(jLabel17);
        // This label has zero width and height, so it takes up no visible space in the null
        // layout.
        jLabel17.setBounds(490, 290, 0, 0);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel2.border.title"))); // NOI18N
        jPanel2.setName("jPanel2"); // NOI18N
        // Five rows of three cells: the header labels jLabel4, jLabel7 and jLabel8, then name, raw
        // and scaled for ti channels 1 to 4 in add order.
        jPanel2.setLayout(new java.awt.GridLayout(5, 3));

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        jPanel2.add(jLabel4);

        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N
        jPanel2.add(jLabel7);

        jLabel8.setText(resourceMap.getString("jLabel8.text")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N
        jPanel2.add(jLabel8);

        tiName1.setName("tiName1"); // NOI18N
        jPanel2.add(tiName1);

        tiRaw1.setName("tiRaw1"); // NOI18N
        jPanel2.add(tiRaw1);

        tiScaled1.setName("tiScaled1"); // NOI18N
        jPanel2.add(tiScaled1);

        tiName2.setName("tiName2"); // NOI18N
        jPanel2.add(tiName2);

        tiRaw2.setName("tiRaw2"); // NOI18N
        jPanel2.add(tiRaw2);

        tiScaled2.setName("tiScaled2"); // NOI18N
        jPanel2.add(tiScaled2);

        tiName3.setName("tiName3"); // NOI18N
        jPanel2.add(tiName3);

        tiRaw3.setName("tiRaw3"); // NOI18N
        jPanel2.add(tiRaw3);

        tiScaled3.setName("tiScaled3"); // NOI18N
        jPanel2.add(tiScaled3);

        tiName4.setName("tiName4"); // NOI18N
        jPanel2.add(tiName4);

        tiRaw4.setText(resourceMap.getString("tiRaw4.text")); // NOI18N
        tiRaw4.setName("tiRaw4"); // NOI18N
        jPanel2.add(tiRaw4);

        tiScaled4.setName("tiScaled4"); // NOI18N
        jPanel2.add(tiScaled4);

        mainPanel.add(jPanel2);
        jPanel2.setBounds(240, 310, 270, 160);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel3.border.title"))); // NOI18N
        jPanel3.setName("jPanel3"); // NOI18N
        // Same five-by-three shape as the ti panel: a header row, then name, raw and scaled for ai
        // channels 1 to 4. It sits directly above the ti panel at y = 140.
        jPanel3.setLayout(new java.awt.GridLayout(5, 3));

        jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N
        jPanel3.add(jLabel9);

        jLabel10.setText(resourceMap.getString("jLabel10.text")); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N
        jPanel3.add(jLabel10);

        jLabel11.setText(resourceMap.getString("jLabel11.text")); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N
        jPanel3.add(jLabel11);

        aiName1.setName("aiName1"); // NOI18N
        jPanel3.add(aiName1);

        aiRaw1.setName("aiRaw1"); // NOI18N
        jPanel3.add(aiRaw1);

        aiScaled1.setName("aiScaled1"); // NOI18N
        jPanel3.add(aiScaled1);

        aiName2.setName("aiName2"); // NOI18N
        jPanel3.add(aiName2);

        aiRaw2.setName("aiRaw2"); // NOI18N
        jPanel3.add(aiRaw2);

        aiScaled2.setName("aiScaled2"); // NOI18N
        jPanel3.add(aiScaled2);

        aiName3.setName("aiName3"); // NOI18N
        jPanel3.add(aiName3);

        aiRaw3.setName("aiRaw3"); // NOI18N
        jPanel3.add(aiRaw3);

        aiScaled3.setName("aiScaled3"); // NOI18N
        jPanel3.add(aiScaled3);

        aiName4.setName("aiName4"); // NOI18N
        jPanel3.add(aiName4);

        aiRaw4.setName("aiRaw4"); // NOI18N
        jPanel3.add(aiRaw4);

        aiScaled4.setName("aiScaled4"); // NOI18N
        jPanel3.add(aiScaled4);

        mainPanel.add(jPanel3);
        jPanel3.setBounds(240, 140, 270, 160);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel4.border.title"))); // NOI18N
        jPanel4.setName("jPanel4"); // NOI18N
        // Nine rows of three cells: the header row, then description, value and count for di
        // channels 1 to 8. Channel n is in row n + 1.
        jPanel4.setLayout(new java.awt.GridLayout(9, 3));

        jLabel12.setText(resourceMap.getString("jLabel12.text")); // NOI18N
        jLabel12.setName("jLabel12"); // NOI18N
        jPanel4.add(jLabel12);

        jLabel27.setText(resourceMap.getString("jLabel27.text")); // NOI18N
        jLabel27.setName("jLabel27"); // NOI18N
        jPanel4.add(jLabel27);

        jLabel34.setText(resourceMap.getString("jLabel34.text")); // NOI18N
        jLabel34.setName("jLabel34"); // NOI18N
        jPanel4.add(jLabel34);

        diDesc1.setText(resourceMap.getString("diDesc1.text")); // NOI18N
        diDesc1.setName("diDesc1"); // NOI18N
        jPanel4.add(diDesc1);

        diVal1.setText(resourceMap.getString("diVal1.text")); // NOI18N
        diVal1.setName("diVal1"); // NOI18N
        jPanel4.add(diVal1);

        diCount1.setText(resourceMap.getString("diCount1.text")); // NOI18N
        diCount1.setName("diCount1"); // NOI18N
        jPanel4.add(diCount1);

        diDesc2.setText(resourceMap.getString("diDesc2.text")); // NOI18N
        diDesc2.setName("diDesc2"); // NOI18N
        jPanel4.add(diDesc2);

        diVal2.setText(resourceMap.getString("diVal2.text")); // NOI18N
        diVal2.setName("diVal2"); // NOI18N
        jPanel4.add(diVal2);

        diCount2.setText(resourceMap.getString("diCount2.text")); // NOI18N
        diCount2.setName("diCount2"); // NOI18N
        jPanel4.add(diCount2);

        diDesc3.setText(resourceMap.getString("diDesc3.text")); // NOI18N
        diDesc3.setName("diDesc3"); // NOI18N
        jPanel4.add(diDesc3);

        diVal3.setText(resourceMap.getString("diVal3.text")); // NOI18N
        diVal3.setName("diVal3"); // NOI18N
        jPanel4.add(diVal3);

        diCount3.setText(resourceMap.getString("diCount3.text")); // NOI18N
        diCount3.setName("diCount3"); // NOI18N
        jPanel4.add(diCount3);

        diDesc4.setText(resourceMap.getString("diDesc4.text")); // NOI18N
        diDesc4.setName("diDesc4"); // NOI18N
        jPanel4.add(diDesc4);

        diVal4.setText(resourceMap.getString("diVal4.text")); // NOI18N
        diVal4.setName("diVal4"); // NOI18N
        jPanel4.add(diVal4);

        diCount4.setText(resourceMap.getString("diCount4.text")); // NOI18N
        diCount4.setName("diCount4"); // NOI18N
        jPanel4.add(diCount4);

        diDesc5.setText(resourceMap.getString("diDesc5.text")); // NOI18N
        diDesc5.setName("diDesc5"); // NOI18N
        jPanel4.add(diDesc5);

        diVal5.setText(resourceMap.getString("diVal5.text")); // NOI18N
        diVal5.setName("diVal5"); // NOI18N
        jPanel4.add(diVal5);

        diCount5.setText(resourceMap.getString("diCount5.text")); // NOI18N
        diCount5.setName("diCount5"); // NOI18N
        jPanel4.add(diCount5);

        diDesc6.setText(resourceMap.getString("diDesc6.text")); // NOI18N
        diDesc6.setName("diDesc6"); // NOI18N
        jPanel4.add(diDesc6);

        diVal6.setText(resourceMap.getString("diVal6.text")); // NOI18N
        diVal6.setName("diVal6"); // NOI18N
        jPanel4.add(diVal6);

        diCount6.setText(resourceMap.getString("diCount6.text")); // NOI18N
        diCount6.setName("diCount6"); // NOI18N
        jPanel4.add(diCount6);

        diDesc7.setText(resourceMap.getString("diDesc7.text")); // NOI18N
        diDesc7.setName("diDesc7"); // NOI18N
        jPanel4.add(diDesc7);

        diVal7.setText(resourceMap.getString("diVal7.text")); // NOI18N
        diVal7.setName("diVal7"); // NOI18N
        jPanel4.add(diVal7);

        diCount7.setText(resourceMap.getString("diCount7.text")); // NOI18N
        diCount7.setName("diCount7"); // NOI18N
        jPanel4.add(diCount7);

        diDesc8.setText(resourceMap.getString("diDesc8.text")); // NOI18N
        diDesc8.setName("diDesc8"); // NOI18N
        jPanel4.add(diDesc8);

        diVal8.setText(resourceMap.getString("diVal8.text")); // NOI18N
        diVal8.setName("diVal8"); // NOI18N
        jPanel4.add(diVal8);

        diCount8.setText(resourceMap.getString("diCount8.text")); // NOI18N
        diCount8.setName("diCount8"); // NOI18N
        jPanel4.add(diCount8);

        mainPanel.add(jPanel4);
        jPanel4.setBounds(520, 140, 180, 330);

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel5.border.title"))); // NOI18N
        jPanel5.setName("jPanel5"); // NOI18N
        // Four rows of two cells filled left to right, so the left column holds channel 1 and the
        // right column channel 2. From top to bottom that is description, editable value, send
        // button and displayed value. Keep the alternating add order, or the channels will swap
        // columns.
        jPanel5.setLayout(new java.awt.GridLayout(4, 2));

        aoDesc1.setText(resourceMap.getString("aoDesc1.text")); // NOI18N
        aoDesc1.setName("aoDesc1"); // NOI18N
        jPanel5.add(aoDesc1);

        aoDesc2.setText(resourceMap.getString("aoDesc2.text")); // NOI18N
        aoDesc2.setName("aoDesc2"); // NOI18N
        jPanel5.add(aoDesc2);

        aoState1.setText(resourceMap.getString("aoState1.text")); // NOI18N
        aoState1.setName("aoState1"); // NOI18N
        jPanel5.add(aoState1);

        aoState2.setText(resourceMap.getString("aoState2.text")); // NOI18N
        aoState2.setName("aoState2"); // NOI18N
        jPanel5.add(aoState2);

        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // jButton1 sends aoState1's text as AO channel 1 through jButton1ActionPerformed.
                jButton1ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton1);

        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // jButton2 sends aoState2's text as AO channel 2.
                jButton2ActionPerformed(evt);
            }
        });
        jPanel5.add(jButton2);

        aoVal1.setText(resourceMap.getString("aoVal1.text")); // NOI18N
        aoVal1.setName("aoVal1"); // NOI18N
        jPanel5.add(aoVal1);

        aoVal2.setText(resourceMap.getString("aoVal2.text")); // NOI18N
        aoVal2.setName("aoVal2"); // NOI18N
        jPanel5.add(aoVal2);

        mainPanel.add(jPanel5);
        jPanel5.setBounds(710, 140, 300, 330);

        menuBar.setName("menuBar"); // NOI18N

        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N

        // The action map holds @Action methods of this class, such as showAboutBox, together with
        // application-level actions such as quit. The string keys must match those method names
        // exactly.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(zenleTroApp.class).getContext().getActionMap(zenleTroView.class, this);
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        // setAction registered the quit action as a listener first. Swing notifies the most
        // recently added listener first, so save runs before quit begins shutting down.
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N

        // Binds the About item to the @Action method showAboutBox through its key in the action
        // map.
        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N

        statusMessageLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        statusMessageLabel.setText(resourceMap.getString("statusMessageLabel.text")); // NOI18N
        statusMessageLabel.setName("statusMessageLabel"); // NOI18N

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N

        progressBar.setName("progressBar"); // NOI18N

        // In the status bar, the message label sits 10 pixels from the left edge. A stretchable
        // gap with a preferred size of 348 pushes the progress bar to the right edge.
        javax.swing.GroupLayout statusPanelLayout = new javax.swing.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(statusMessageLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 348, Short.MAX_VALUE)
                .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(statusPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(statusPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(progressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(statusMessageLabel))
                .addGap(8, 8, 8))
        );

        // Hands the main panel, menu bar and status panel to FrameView, which puts them into the
        // application's main frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }// </editor-fold>//GEN-END:initComponents

    private void startButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startButtonActionPerformed
         
        // The new client is stored in the static mqttClient field, which the relay and AO handlers
        // use for publishing. readFromTopic is called once here, before the worker thread starts.
        mqttClient = new MyMqtt();
        mqttClient.readFromTopic();
        // Wraps the runnable in a Thread named My Thread1. The name appears in thread dumps and
        // debuggers.
        myMqtt = new myMqttThread();
        mqttThread = new Thread(myMqtt, "My Thread1");
        mqttThread.start(); 
        
        // Disabling Start keeps a second click from creating another client and thread while one
        // is running.
        startButton.setEnabled(false);
        stopButton.setEnabled(true);
        // SetRunning is called on the class, not on the myMqtt instance, so the running flag is
        // shared by every myMqttThread. Stop clears the same flag.
        myMqttThread.SetRunning(true);
       

    }//GEN-LAST:event_startButtonActionPerformed

    private void stopButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stopButtonActionPerformed
        // Clearing mqttThread ends the polling thread after its current period, and
        // SetRunning(false) below keeps it from publishing again before that.
        mqttClient = null;
        myMqtt = null;
        mqttThread = null;
        stopButton.setEnabled(false);
        startButton.setEnabled(true );
        myMqttThread.SetRunning(false);
        // Clears any status text at once instead of waiting for messageTimer.
        statusMessageLabel.setText("");
    }//GEN-LAST:event_stopButtonActionPerformed

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_exitMenuItemActionPerformed
        // Writes the settings as soon as Exit is chosen. The shutdown hook writes them again when
        // the JVM ends.
        save();
    }//GEN-LAST:event_exitMenuItemActionPerformed

    private void relayValue1StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_relayValue1StateChanged

    }//GEN-LAST:event_relayValue1StateChanged

    private void relayValue1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_relayValue1ActionPerformed
        // Publishes relay 1 with the check box's new state, true when ticked. It uses whatever
        // client Start last stored in mqttClient. Handlers 2 to 8 below differ only in their index
        // and box.
        mqttClient.PublishRelayState(1,relayValue1.isSelected());
    }//GEN-LAST:event_relayValue1ActionPerformed

    private void relayValue2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_relayValue2ActionPerformed
        mqttClient.PublishRelayState(2,relayValue2.isSelected());
    }//GEN-LAST:event_relayValue2ActionPerformed

    private void relayValue3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_relayValue3ActionPerformed
        mqttClient.PublishRelayState(3,relayValue3.isSelected());
    }//GEN-LAST:event_relayValue3ActionPerformed

    private void relayValue4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_relayValue4ActionPerformed
        mqttClient.PublishRelayState(4,relayValue4.isSelected());
    }//GEN-LAST:event_relayValue4ActionPerformed

    private void relayValue5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_relayValue5ActionPerformed
        mqttClient.PublishRelayState(5,relayValue5.isSelected());
    }//GEN-LAST:event_relayValue5ActionPerformed

    private void relayValue6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_relayValue6ActionPerformed
        mqttClient.PublishRelayState(6,relayValue6.isSelected());
    }//GEN-LAST:event_relayValue6ActionPerformed

    private void relayValue7ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_relayValue7ActionPerformed
        mqttClient.PublishRelayState(7,relayValue7.isSelected());
    }//GEN-LAST:event_relayValue7ActionPerformed

    private void relayValue8ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_relayValue8ActionPerformed
        mqttClient.PublishRelayState(8,relayValue8.isSelected());
    }//GEN-LAST:event_relayValue8ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Sends aoState1's text exactly as typed, with no parsing or range check here, for AO
        // channel 1.
        mqttClient.PublishAOState(1,aoState1.getText());
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Same as jButton1ActionPerformed, but for AO channel 2 and the aoState2 field.
        mqttClient.PublishAOState(2,aoState2.getText());
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Writes the six settings fields, one per line, to textFieldOutput.txt in the APPDATA
     * directory, replacing any previous file. The line order must match load. Because it is
     * static, it depends on a view having already built the fields. Any exception, including a
     * null field, is caught and ignored, and nothing is reported.
     */
    public static void save(){
         try {
            // If APPDATA is unset, getenv returns null and string concatenation turns the path
            // into null\textFieldOutput.txt, resolved relative to the working directory.
            PrintWriter writer = new PrintWriter(System.getenv("APPDATA") + "\\textFieldOutput.txt", "UTF-8");
           
           writer.println(brokerText.getText());
           writer.println(portText.getText());
           writer.println(usernameText.getText());
           writer.println(passwordText.getText());
           writer.println(macText.getText());
           writer.println(periodText.getText());
           // The writer buffers output, so the text reaches the file only when close flushes it.
           writer.close();
        } 
        catch (Exception e) {   
        }
    }
    
    /**
     * Reads the settings file line by line into the six fields, in the same order save wrote them.
     * If the file is missing or unreadable, the exception is ignored and the fields keep the texts
     * they already had.
     */
    public static void load(){
        try {     
            BufferedReader br = new BufferedReader(new FileReader(System.getenv("APPDATA") + "\\textFieldOutput.txt"));

            try {
                // readLine returns null past the end of the file, and setText(null) empties a text
                // field. A file with only three lines therefore fills broker, port and user name
                // and clears the password, mac and period fields.
                brokerText.setText(br.readLine());
                portText.setText(br.readLine());
                usernameText.setText(br.readLine());
                passwordText.setText(br.readLine());
                macText.setText(br.readLine());
                periodText.setText(br.readLine());
            } finally {
                // Closes the reader even if a setText call throws, before the outer catch ignores
                // the exception.
                br.close();
            }            
        } 
        catch (Exception e) {    
        }   
    }
  
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public static javax.swing.JLabel aiName1;
    public static javax.swing.JLabel aiName2;
    public static javax.swing.JLabel aiName3;
    public static javax.swing.JLabel aiName4;
    public static javax.swing.JLabel aiRaw1;
    public static javax.swing.JLabel aiRaw2;
    public static javax.swing.JLabel aiRaw3;
    public static javax.swing.JLabel aiRaw4;
    public static javax.swing.JLabel aiScaled1;
    public static javax.swing.JLabel aiScaled2;
    public static javax.swing.JLabel aiScaled3;
    public static javax.swing.JLabel aiScaled4;
    public static javax.swing.JLabel aoDesc1;
    public static javax.swing.JLabel aoDesc2;
    public static javax.swing.JTextField aoState1;
    public static javax.swing.JTextField aoState2;
    public static javax.swing.JLabel aoVal1;
    public static javax.swing.JLabel aoVal2;
    /**
     * brokerText, portText, usernameText, passwordText, macText and periodText are the settings
     * that save and load persist. Their static access is what lets those static methods reach
     * them.
     */
    public static javax.swing.JTextField brokerText;
    public static javax.swing.JLabel datetimeLabel;
    public static javax.swing.JLabel deviceLabel;
    public static javax.swing.JLabel diCount1;
    public static javax.swing.JLabel diCount2;
    public static javax.swing.JLabel diCount3;
    public static javax.swing.JLabel diCount4;
    public static javax.swing.JLabel diCount5;
    public static javax.swing.JLabel diCount6;
    public static javax.swing.JLabel diCount7;
    public static javax.swing.JLabel diCount8;
    public static javax.swing.JLabel diDesc1;
    public static javax.swing.JLabel diDesc2;
    public static javax.swing.JLabel diDesc3;
    public static javax.swing.JLabel diDesc4;
    public static javax.swing.JLabel diDesc5;
    public static javax.swing.JLabel diDesc6;
    public static javax.swing.JLabel diDesc7;
    public static javax.swing.JLabel diDesc8;
    public static javax.swing.JLabel diVal1;
    public static javax.swing.JLabel diVal2;
    public static javax.swing.JLabel diVal3;
    public static javax.swing.JLabel diVal4;
    public static javax.swing.JLabel diVal5;
    public static javax.swing.JLabel diVal6;
    public static javax.swing.JLabel diVal7;
    public static javax.swing.JLabel diVal8;
    public static javax.swing.JLabel notificationHeader;
    public static javax.swing.JLabel datetimeHeader;
    public static javax.swing.JLabel deviceHeader;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    public static javax.swing.JLabel jLabel22;
    public static javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel34;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    public static javax.swing.JTextField macText;
    private javax.swing.JPanel mainPanel;
    private javax.swing.JMenuBar menuBar;
    private javax.swing.JPanel mqttSettingsPanel;
    public static javax.swing.JLabel notificationLabel;
    public static javax.swing.JTextField passwordText;
    public static javax.swing.JTextField periodText;
    public static javax.swing.JTextField portText;
    private javax.swing.JProgressBar progressBar;
    public static javax.swing.JLabel relayName1;
    public static javax.swing.JLabel relayName2;
    public static javax.swing.JLabel relayName3;
    public static javax.swing.JLabel relayName4;
    public static javax.swing.JLabel relayName5;
    public static javax.swing.JLabel relayName6;
    public static javax.swing.JLabel relayName7;
    public static javax.swing.JLabel relayName8;
    /**
     * The digit in each relayValue name matches the index its action handler passes to
     * PublishRelayState. Keep the two in step if boxes are added or renumbered.
     */
    public static javax.swing.JCheckBox relayValue1;
    public static javax.swing.JCheckBox relayValue2;
    public static javax.swing.JCheckBox relayValue3;
    public static javax.swing.JCheckBox relayValue4;
    public static javax.swing.JCheckBox relayValue5;
    public static javax.swing.JCheckBox relayValue6;
    public static javax.swing.JCheckBox relayValue7;
    public static javax.swing.JCheckBox relayValue8;
    private javax.swing.JPanel relaysPanel;
    /**
     * Start and Stop are public static, so code outside this class can change their enabled
     * states. Within this class, only the two button handlers change them.
     */
    public static javax.swing.JButton startButton;
    private javax.swing.JLabel statusAnimationLabel;
    /**
     * This label is cleared by messageTimer, by the null-message case and by the Stop handler.
     */
    public static javax.swing.JLabel statusMessageLabel;
    private javax.swing.JPanel statusPanel;
    public static javax.swing.JButton stopButton;
    public static javax.swing.JLabel tiName1;
    public static javax.swing.JLabel tiName2;
    public static javax.swing.JLabel tiName3;
    public static javax.swing.JLabel tiName4;
    public static javax.swing.JLabel tiRaw1;
    public static javax.swing.JLabel tiRaw2;
    public static javax.swing.JLabel tiRaw3;
    public static javax.swing.JLabel tiRaw4;
    public static javax.swing.JLabel tiScaled1;
    public static javax.swing.JLabel tiScaled2;
    public static javax.swing.JLabel tiScaled3;
    public static javax.swing.JLabel tiScaled4;
    public static javax.swing.JTextField usernameText;
    // End of variables declaration//GEN-END:variables

    private final Timer messageTimer;
    /**
     * Started by the first started event and stopped by done. Its delay comes from
     * StatusBar.busyAnimationRate.
     */
    private final Timer busyIconTimer;
    private final Icon idleIcon;
    /**
     * The length of 15 sets both the number of StatusBar.busyIcons keys that are read and the
     * modulo that wraps the animation.
     */
    private final Icon[] busyIcons = new Icon[15];
    /**
     * Changed only by the busy timer and the started branch of the task listener, both on the
     * Swing event thread.
     */
    private int busyIconIndex = 0;

    private JDialog aboutBox;
    /**
     * Set by Start and cleared by Stop. Every relay and AO handler calls into it, so those
     * controls depend on Start having been pressed.
     */
    public static MyMqtt mqttClient;
    
    static double clientIdNumber = Math.random();
    
    /**
     * Holds the thread running myMqtt, named My Thread1. That thread polls only while this field
     * names it, so Stop, which clears it, and each new Start end the earlier thread.
     */
    public static volatile Thread mqttThread;
    /**
     * The runnable handed to mqttThread. It is an instance field, unlike the static client and
     * thread fields above.
     */
    myMqttThread myMqtt;
    
    public boolean updateStates;
}
