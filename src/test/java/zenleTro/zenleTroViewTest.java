/*
 * Checks the main window's layout, menus and About box, and the saving and loading of the six MQTT
 * settings, all on the event thread of the program that TestApp launched once. The About box is
 * opened with Help > About... and found again among the open windows by its name. Settings go
 * through textFieldOutput.txt in the folder named by the APPDATA variable, one field per line in a
 * fixed order.
 */
package zenleTro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static zenleTro.TestApp.await;
import static zenleTro.TestApp.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class zenleTroViewTest {

    @BeforeAll
    static void launch() throws Exception {
        TestApp.launch();
    }

    @Test
    void startupShowsTheWholeMainWindowAndHelpAboutOpensTheAboutBox() throws Exception {
        JFrame frame = zenleTroApp.getApplication().getMainFrame();
        onEdt(() -> {
            assertEquals("zenleTro", frame.getTitle());
            assertEquals("Start", zenleTroView.startButton.getText());
            // The settings panel is taken as the Start button's parent and the main panel as its
            // parent, so the test relies on that nesting.
            Container settings = zenleTroView.startButton.getParent();
            assertEquals("MQTT settings", ((TitledBorder) ((JPanel) settings).getBorder()).getTitle());
            // Every panel of the null-layout main panel lies inside the window.
            Container mainPanel = settings.getParent();
            for (Component panel : mainPanel.getComponents()) {
                // Components that are not JPanels are skipped. Each panel's bounds must fit inside
                // the main panel's size at origin 0,0, and the panel's name labels any failure.
                assertTrue(!(panel instanceof JPanel) || new Rectangle(mainPanel.getSize()).contains(panel.getBounds()), panel.getName());
            }
            // Menu 1 must be Help with About... first, and menu 0 must hold Exit first; the
            // indices fix that order.
            JMenu helpMenu = frame.getJMenuBar().getMenu(1);
            assertEquals("Help", helpMenu.getText());
            JMenuItem about = helpMenu.getItem(0);
            assertEquals("About...", about.getText());
            assertEquals("Exit", frame.getJMenuBar().getMenu(0).getItem(0).getText());
            // The About box is modal, so it is opened by a later event.
            javax.swing.SwingUtilities.invokeLater(about::doClick);
            return null;
        });
        // The box is looked up only once it is showing, because a box hidden by an earlier Close
        // is still among the windows.
        await(() -> aboutBox() != null);
        onEdt(() -> {
            JDialog box = aboutBox();
            assertEquals("About zenleTro", box.getTitle());
            List<String> texts = new java.util.ArrayList<>();
            // The content pane holds the three labels and the Close button in the order
            // zenleTroAboutBox adds them.
            for (Component c : box.getContentPane().getComponents()) {
                texts.add(c instanceof JLabel ? ((JLabel) c).getText() : ((JButton) c).getText());
            }
            // Title, "Version:" with the version, "Vendor:" with the vendor, then Close, all taken
            // from the application's resources.
            assertEquals(List.of("zenleTro", "Version: 1.0", "Vendor: zenleTro", "Close"), texts);
            ((JButton) box.getContentPane().getComponent(3)).doClick();
            // Close only hides the box, so it stays a window but is no longer visible.
            assertFalse(box.isVisible());
            return null;
        });
    }

    private static JDialog aboutBox() {
        for (Window window : Window.getWindows()) {
            // Matches the name the About box sets on itself; isShowing passes over a hidden box.
            if (window instanceof JDialog && "aboutBox".equals(window.getName()) && window.isShowing()) {
                return (JDialog) window;
            }
        }
        return null;
    }

    @Test
    void saveWritesTheSixSettingsThatLoadReadsBack() throws Exception {
        File file = new File(System.getenv("APPDATA") + "\\textFieldOutput.txt");
        JTextField[] fields = {zenleTroView.brokerText, zenleTroView.portText, zenleTroView.usernameText,
            zenleTroView.passwordText, zenleTroView.macText, zenleTroView.periodText};
        // One distinct value per field, in the order save writes its lines, so two swapped fields
        // would show up.
        String[] values = {"broker.example", "1884", "user", "secret", "00:11:22:33:44:55", "250"};
        onEdt(() -> {
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(values[i]);
            }
            zenleTroView.save();
            // readAllLines gives one entry per line, so the file must hold exactly these six lines
            // in this order.
            assertEquals(List.of(values), Files.readAllLines(file.toPath()));
            for (JTextField field : fields) {
                field.setText("");
            }
            zenleTroView.load();
            assertEquals(List.of(values), texts(fields));

            // A file with three lines fills the first three fields and empties the rest.
            Files.write(file.toPath(), List.of("host", "1", "name"));
            zenleTroView.load();
            assertEquals(List.of("host", "1", "name", "", "", ""), texts(fields));

            // With no file, the fields keep what they hold.
            assertTrue(file.delete());
            zenleTroView.load();
            assertEquals(List.of("host", "1", "name", "", "", ""), texts(fields));
            return null;
        });
    }

    /**
     * Collects the fields' texts in array order, for comparison with the expected list.
     */
    private static List<String> texts(JTextField[] fields) {
        List<String> texts = new java.util.ArrayList<>();
        for (JTextField field : fields) {
            texts.add(field.getText());
        }
        return texts;
    }
}
