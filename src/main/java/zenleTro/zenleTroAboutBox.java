/*
 * The About box of the Help menu. It shows the application's title, version and vendor from the
 * application's resources, and its Close button hides it so that the view can show it again.
 */
package zenleTro;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.jdesktop.application.ResourceMap;

public class zenleTroAboutBox extends JDialog {

    public zenleTroAboutBox(Frame parent) {
        super(parent, true);
        // The About box's resource map falls back to the application's, where the
        // Application.* keys stand.
        ResourceMap resourceMap = zenleTroApp.getApplication().getContext().getResourceMap(zenleTroAboutBox.class);
        setName("aboutBox");
        setTitle(resourceMap.getString("title"));
        setLayout(new GridLayout(4, 1));
        add(new JLabel(resourceMap.getString("Application.title"), SwingConstants.CENTER));
        add(new JLabel(resourceMap.getString("versionLabel.text") + " " + resourceMap.getString("Application.version"), SwingConstants.CENTER));
        add(new JLabel(resourceMap.getString("vendorLabel.text") + " " + resourceMap.getString("Application.vendor"), SwingConstants.CENTER));
        JButton closeButton = new JButton(resourceMap.getString("closeButton.text"));
        closeButton.setName("closeButton");
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                setVisible(false);
            }
        });
        add(closeButton);
        pack();
    }
}
