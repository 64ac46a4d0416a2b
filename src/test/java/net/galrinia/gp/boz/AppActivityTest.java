/*
 * Each test builds a fresh MainActivity, drives one path of AppActivity and checks the ordered log
 * messages, the controller's public fields or a returned value. The path is rendering, touch,
 * lifecycle, a platform callback, or a callApp request coded by one of AppActivity's constants.
 * The static gpAppData and rand outlive an activity, so start() resets them before setup. It
 * clears the log afterwards, so output from create and resume is never counted. Tests either set
 * controller fields before asking, or read them after the app has acted.
 */
package net.galrinia.gp.boz;

import static net.galrinia.gp.boz.AppActivity.*;
import static org.junit.Assert.*;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import net.galrinia.gp.androidsdk.controller.GPController;
import net.galrinia.gp.androidsdk.controller.GPMorningParam;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

// The app as the platform joins it: MainActivity started by Robolectric, platform events called on
// its AppActivity, native callbacks called as the game would. Results are read from the stand-ins'
// log lines (native-lib, GPController) and state.
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private ActivityController<MainActivity> host;
    private MainActivity activity;
    private AppActivity app;
    /**
     * The same object the activity returns from getController(). Tests write its setting,
     * probability and popup fields and read its localSaveData.
     */
    private GPController platform;

    @Before
    public void start() {
        // Statics keep their values between tests in one JVM.
        // randomNumbersComeFromThePlatformsStreams expects 0 before CALLAPP_GP_INITRAND, which
        // needs rand to start null.
        AppActivity.gpAppData = null;
        AppActivity.rand = null;
        // setup() runs create, start and resume, so onCreate has already built AppActivity and set
        // it as the controller's listener.
        host = Robolectric.buildActivity(MainActivity.class).setup();
        activity = host.get();
        app = activity.appActivity;
        platform = activity.getController();
        // Startup also logs native calls, such as the resume's callGameInt 1 0. Clearing here
        // leaves only what the test itself triggers.
        ShadowLog.clear();
    }

    /**
     * Returns only the messages logged under one tag since the last clear, in the order they were
     * logged.
     */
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
        // GLSurfaceView has no getter for the client version, so the private field is read to
        // check for OpenGL ES 2.
        assertEquals(2, (int) ReflectionHelpers.getField(view, "mEGLContextClientVersion"));
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
        // Startup is expected to have written testFile into the external files folder.
        assertTrue(new File(activity.getExternalFilesDir(null), "testFile").exists());

        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        assertTrue(activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0)));
        // The fields are the action code (ACTION_DOWN is 0), then x, then y less the visible
        // frame's top. A frame top of 0 gives 400.0.
        assertEquals(List.of(String.format("touchNative 0 10.0 %.1f", 400f - frame.top)), log("native-lib"));
    }

    // The game's ready call starts a new seat: with no saved data, nothing is loaded.
    @Test
    public void frameLoopStartsTheGameOnceThenDraws() {
        // The private renderer is driven by hand here instead of from a GL thread.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(app, "renderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        // Called twice on purpose: the expected log holds one initNative and one start call, so a
        // second size change must not restart the game.
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);

        // callGameInt 6 carries the new-seat flag as 1 or 0; seatDataSurvivesLoadAndSuspend sees 6
        // 0 for loaded data.
        assertEquals(List.of("initNative 480 800", "callGameInt 6 1", "updateNative"), log("native-lib"));
        ScheduledFuture<?> future = ReflectionHelpers.getField(app, "future");
        // The next frame is already scheduled at most 16 ms ahead, which is roughly 60 frames a
        // second.
        assertTrue(future.getDelay(TimeUnit.MILLISECONDS) <= 16);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void touchForwardsDownMoveAndUpOnly() {
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL}) {
            // Every action is reported as handled, CANCEL too.
            assertTrue(app.onTouchEvent(MotionEvent.obtain(0, 0, action, 1, 2, 0)));
        }
        List<String> lines = log("native-lib");
        // Three events give two lines because CANCEL is dropped. MOVE logs action 2 and UP logs
        // action 1.
        assertEquals(2, lines.size());
        assertTrue(lines.get(0).startsWith("touchNative 2 ") && lines.get(1).startsWith("touchNative 1 "));
    }

    @Test
    public void pauseAndResumeReachTheGame() {
        host.pause().resume();
        // Pause logs callGameInt 0 0 and resume logs callGameInt 1 0, in lifecycle order.
        assertEquals(List.of("callGameInt 0 0", "callGameInt 1 0"), log("native-lib"));
    }

    // The seat data goes in compressed, and the game's save on SUSPEND hands back the same bytes.
    @Test
    public void seatDataSurvivesLoadAndSuspend() {
        byte[] seat = {1, 2, 3, -1};
        app.onGPStartAppData(ZipGameDataGet(seat), false);
        host.pause();

        // Loading logs 6 0 (not a new seat) and then hands the unzipped seat to the game, with 4
        // matching the seat's length. The pause then logs 0 0.
        assertEquals(List.of("callGameInt 6 0", "callGameArray 5 4", "callGameInt 0 0"), log("native-lib"));
        assertArrayEquals(seat, platform.localSaveData);
        // gpAppData holds the hex of the zipped seat, so decoding it gives the four bytes back.
        assertArrayEquals(seat, ZipGameDataSet(AppActivity.gpAppData));
    }

    @Test
    public void platformSettingsReachTheGame() {
        app.onGPChangeSetting(4);
        app.onGPBeginAutoPlay(GPAutoPlay.MASTER);
        app.onGPEndAutoPlay();
        app.onGPBeginBonusCut(GPBonusCut.BONUS);
        app.onGPEndBonusCut();
        app.onGPMorning(new GPMorningParam(true, true, true));
        app.onGPMorning(new GPMorningParam(false, false, true));
        app.onGPItemUsing(2, 5);
        app.onGPChangeReel(3);
        app.onGPChangeSound(true);
        app.onGPChangeBonusCutType(GPBonusCutType.SUPERFAST);
        app.onGPChangeSe(false);

        // Enum arguments arrive as their ordinal (MASTER 3, BONUS 2, SUPERFAST 3) and booleans as
        // 1 or 0. onGPItemUsing(2, 5) packs its flags as 2 << 16 | 5 = 131077.
        assertEquals(List.of("callGameInt 7 4", "callGameInt 8 3", "callGameInt 9 0", "callGameInt 10 2",
                "callGameInt 11 0", "callGameInt 13 1", "callGameInt 13 3", "callGameInt 15 131077",
                "callGameInt 16 3", "callGameInt 17 1", "callGameInt 4 3", "callGameInt 23 0"), log("native-lib"));
    }

    // The game stand-in answers each question with its data's byte at the question's index.
    @Test
    public void platformQuestionsAreAnsweredByTheGame() {
        byte[] answers = new byte[21];
        answers[2] = answers[3] = answers[12] = answers[14] = answers[19] = answers[20] = 1;
        answers[18] = 2;
        app.onGPStartAppData(ZipGameDataGet(answers), false);
        assertTrue(app.isGPPlaying());
        assertTrue(app.isGPReelMove());
        assertTrue(app.isGPBonusItemFlag());
        assertTrue(app.isGPBonusDecision());
        assertTrue(app.isQuickMove());
        // Byte 18 is read as a GPBonus ordinal, so 2 gives REG.
        assertEquals(GPBonus.REG, app.getGPBonusState());
        // The two flags reach the game packed as 1 << 16 | 3 = 65539, which the log check below
        // confirms.
        assertTrue(app.isGPItemUnusable(1, 3));
        assertTrue(log("native-lib").contains("callGameInt 14 65539"));

        answers[14] = 2;
        answers[18] = 7;
        app.onGPStartAppData(ZipGameDataGet(answers), false);
        // Byte 14 set to 2 answers false, so a nonzero byte other than 1 can still mean usable.
        assertFalse(app.isGPItemUnusable(1, 3));
        // 7 is past GPBonus's four values and gives NONE.
        assertEquals(GPBonus.NONE, app.getGPBonusState());
    }

    @Test
    public void machineEventsReachThePlatformWithTheSavedData() {
        // Puts data in gpAppData first, so every later event carries that string to the platform.
        callAppString(CALLAPP_GP_SAVEDATA_SERVER, new byte[] {7}, 0);
        String saved = AppActivity.gpAppData;
        assertEquals(1, callAppInt(CALLAPP_ONMACHINEBET, 3));
        callAppInt(CALLAPP_ONMACHINEREELSTART, 1);
        // 0x0103 splits by byte: the high byte 1 gives isCarry true and the low byte 3 gives the
        // left count. The stub's true comes back as 1.
        assertEquals(1, callAppInt(CALLAPP_ONMACHINEREELSTOP, 0x0103));
        callAppInt(CALLAPP_ONMACHINEBONUSDECISION, 9);
        // The high byte 2 gives REG and the low byte 5 gives the id.
        callAppInt(CALLAPP_ONMACHINEBONUSSTART, 0x0205);
        callAppInt(CALLAPP_ONMACHINEBONUSEND, 1);
        callAppInt(CALLAPP_GP_ONMACHINEROUNDCHANGE, 0);

        assertEquals(List.of("onMachineBet 3", "onMachineReelStart true " + saved,
                "onMachineReelStop 3 true " + saved, "onMachineBonusDecision ART " + saved,
                "onMachineBonusStart REG " + saved + " 5", "onMachineBonusEnd BIG " + saved,
                "onMachineRoundChange " + saved), log("GPController"));
    }

    @Test
    public void customDataIsAddedSetAndRead() {
        // The stub counts up from 0, so one add makes number 7 read 1.
        callAppInt(CALLAPP_GP_ADDCUSTOMDATA, 7);
        assertEquals(1, callAppInt(CALLAPP_GP_GETCUSTOMDATA, 7));
        // Packs the number in the high 16 bits and the value in the low 16: 0x00070009 sets number
        // 7 to 9.
        callAppInt(CALLAPP_GP_SETCUSTOMDATA, 0x00070009);
        assertEquals(9, callAppInt(CALLAPP_GP_GETCUSTOMDATA, 7));
    }

    @Test
    public void probabilitiesAreTruncated() {
        platform.probability[0] = 1.5;
        platform.probability[11] = 3.9;
        // The double is cut toward zero, so 1.5 gives 1 and 3.9 gives 3. Each GETPROB constant
        // reads the matching index of probability.
        assertEquals(1, callAppInt(CALLAPP_GP_GETPROB_00, 0));
        assertEquals(3, callAppInt(CALLAPP_GP_GETPROB_11, 0));
    }

    @Test
    public void randomNumbersComeFromThePlatformsStreams() {
        // Before CALLAPP_GP_INITRAND even the largest bound gives 0.
        assertEquals(0, callAppInt(CALLAPP_GP_GETRAND_00, Integer.MAX_VALUE));
        callAppInt(CALLAPP_GP_INITRAND, 0);
        // getRand keeps one stream per index, so seeding after init still steers the streams the
        // app reads.
        activity.getRequestInstance().getRand(0).setSeed(1);
        activity.getRequestInstance().getRand(1).setSeed(2);
        // Matching java.util.Random with the same seed shows the bound goes to nextInt on stream
        // 0, and GETRAND_01 uses stream 1.
        assertEquals(new Random(1).nextInt(1000), callAppInt(CALLAPP_GP_GETRAND_00, 1000));
        assertEquals(new Random(2).nextInt(1000), callAppInt(CALLAPP_GP_GETRAND_01, 1000));
    }

    @Test
    public void otherQuestionsFromTheGameReachThePlatform() {
        platform.popupVisible = true;
        platform.setting = 5;
        platform.bonusCutType = GPBonusCutType.HIGHSPEED;
        assertEquals(1, callAppInt(CALLAPP_GP_ISPOPUPVISIBLE, 0));
        assertEquals(5, callAppInt(CALLAPP_GP_GETSETTING, 0));
        // HIGHSPEED answers 1 and SUPERFAST answers 2, not their ordinals 2 and 3.
        assertEquals(1, callAppInt(CALLAPP_GP_GETBONUSCUTTYPE, 0));
        platform.bonusCutType = GPBonusCutType.SUPERFAST;
        assertEquals(2, callAppInt(CALLAPP_GP_GETBONUSCUTTYPE, 0));
        callAppInt(CALLAPP_GP_ONITEMHIT, 4);
        callAppInt(CALLAPP_GP_REQUESTAUTOPLAY, 2);
        // 9 is past GPAutoPlayOpe's values and is sent as OFF, while 2 is sent as ON_OFF.
        callAppInt(CALLAPP_GP_REQUESTAUTOPLAY, 9);
        // With gpAppData still null the event carries null. The stub's count of reel starts rises
        // to the 1 read back below.
        callAppInt(CALLAPP_ONMACHINEREELSTART, 0);
        assertEquals(1, callAppInt(CALLAPP_GP_DEDAMA_GETUSERTOTALROT, 0));

        assertEquals(List.of("onItemHit 4", "requestAutoplay ON_OFF", "requestAutoplay OFF",
                "onMachineReelStart false null"), log("GPController"));
    }

    @Test
    public void saveDataGoesLocalOrServer() {
        byte[] local = {4, 5};
        callAppString(CALLAPP_GP_SAVEDATA_LOCAL, local, 0);
        // A local save leaves gpAppData untouched.
        assertNull(AppActivity.gpAppData);
        callAppString(CALLAPP_GP_SAVEDATA_SERVER, new byte[] {6}, 0);
        // The server save in turn leaves the local copy as it was, and stores the hex of the
        // zipped bytes.
        assertArrayEquals(local, platform.localSaveData);
        assertEquals(ZipGameDataGet(new byte[] {6}), AppActivity.gpAppData);
    }

    @Test
    public void resourceFoldersArePlatformPaths() {
        String[] names = {"asset00IT", "asset01FF", "asset02OD", "asset03"};
        for (int i = 0; i < names.length; i++) {
            // The four request codes run on from CALLAPP_GET_PAD_IT_PATH. Each answer is the
            // controller's path under the files folder plus a trailing slash.
            assertEquals(new File(activity.getFilesDir(), names[i]) + "/",
                    callAppString(CALLAPP_GET_PAD_IT_PATH + i, null, 0));
        }
    }

    @Test
    public void dedamaLogFolderIsMadeAndNamed() {
        // Creates the folder that the isDirectory check below expects.
        callAppInt(CALLAPP_GP_DEDAMA_CREATEDIR, 0);
        String path = callAppString(CALLAPP_GP_DEDAMA_GETFILEPATH, null, 0);
        // No trailing slash here, unlike the resource folders.
        assertEquals(Environment.getExternalStorageDirectory()
                + "/Android/data/net.galrinia.gp.boz/files/log_dedama", path);
        assertTrue(new File(path).isDirectory());
    }

    @Test
    public void assetsGoToTheGame() {
        // Object request 0 returns the activity's own AssetManager, the same instance.
        assertSame(activity.getAssets(), callAppObject(0, 0));
    }

    // Truncated data gives back what inflated so far.
    @Test
    public void saveCodecRoundTrips() {
        byte[] data = new byte[4000];
        new Random(3).nextBytes(data);
        // 4000 random bytes hardly compress, so half of the hex still holds only part of the
        // stream.
        String hex = ZipGameDataGet(data);
        assertArrayEquals(data, ZipGameDataSet(hex));

        byte[] part = ZipGameDataSet(hex.substring(0, hex.length() / 2));
        assertTrue(part.length > 0 && part.length < data.length);
        assertArrayEquals(Arrays.copyOf(data, part.length), part);

        // An odd last hex digit is dropped, so "0a1" gives the one byte 0x0a.
        assertArrayEquals(new byte[] {0x0a}, hex2bin("0a1"));
        // Lower-case digits, two per byte, with -1 written as ff.
        assertEquals("ff0a", bin2hex(new byte[] {-1, 10}));
    }
}
