/*
 * Creates AppActivity in onCreate, shows its GL surface as the whole content view, and registers
 * it as the controller's listener. Resume and pause reach it after the platform's own handling.
 */
package net.galrinia.gp.boz;

import android.os.Bundle;
import android.view.MotionEvent;

import net.galrinia.gp.androidsdk.GPActivity;

// The platform's activity: it hosts the game's AppActivity and hands the platform's events on to it.
public class MainActivity extends GPActivity {

    AppActivity appActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = new AppActivity(this);
        appActivity.onCreate();
        setContentView(appActivity.getGLSurfaceView());
        // Must follow the assignment above, or the controller would be handed null.
        getController().setListener(appActivity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        appActivity._onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        appActivity._onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches skip Activity's default handling, and AppActivity's answer is returned as is.
        return appActivity.onTouchEvent(event);
    }
}
