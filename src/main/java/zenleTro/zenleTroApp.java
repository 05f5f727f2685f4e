package zenleTro;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class zenleTroApp extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override protected void startup() {
        show(new zenleTroView(this));
    }

    /**
     * Initializes the specified window; no additional configuration is done.
     */
    @Override protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of zenleTroApp
     */
    public static zenleTroApp getApplication() {
        return Application.getInstance(zenleTroApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        launch(zenleTroApp.class, args);
    }
}
