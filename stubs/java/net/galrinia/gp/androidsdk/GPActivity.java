// Stand-in for the game platform's Android SDK (net.galrinia.gp.androidsdk, in no registry): only what AppActivity uses.
package net.galrinia.gp.androidsdk;

import android.app.Activity;

import net.galrinia.gp.androidsdk.controller.GPController;

/** The platform's activity: it owns one controller and one request object. */
public class GPActivity extends Activity {
    private final GPController controller = new GPController(this);
    private final GPRequest request = new GPRequest();

    public GPController getController() {
        return controller;
    }

    public GPRequest getRequestInstance() {
        return request;
    }
}
