package net.galrinia.gp.boz;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

// The app as the platform joins it: MainActivity started by Robolectric, read through the stand-ins' log.
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private MainActivity activity;
    private AppActivity app;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = activity.appActivity;
        ShadowLog.clear();
    }

    private static List<String> log(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void startShowsTheGameViewAndTakesTouch() {
        assertEquals("net.galrinia.gp.boz", activity.getPackageName());
        GLSurfaceView view = app.getGLSurfaceView();
        assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(2, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
        assertTrue(new File(activity.getExternalFilesDir(null), "testFile").exists());

        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0)));
        assertEquals(List.of(String.format("touchNative 0 10.0 %.1f", 400f - frame.top)), log("native-lib"));
    }
}
