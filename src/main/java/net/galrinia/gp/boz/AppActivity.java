/*
 * Connects an Android host SDK to a native game library loaded through JNI. Rendering runs through
 * a GLSurfaceView: the first surface change calls initNative, then a scheduled task requests a
 * frame every period it returned, and each frame calls updateNative until it returns false. SDK
 * listener callbacks are turned into integer codes and sent to native through callGameInt and
 * callGameArray, and native calls back through the static callAppInt, callAppString and
 * callAppObject, which dispatch by code to the controller of the static activity. Save bytes are
 * deflated and hex-encoded into gpAppData, which goes along with machine events, while start data
 * is hex-decoded and inflated before loading. The constructor must run first, since every static
 * callback reads the activity and context it stores.
 */
package net.galrinia.gp.boz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import net.galrinia.gp.androidsdk.GPActivity;
import net.galrinia.gp.androidsdk.controller.GPControllerListenerIF;
import net.galrinia.gp.androidsdk.controller.GPControllerResponseIF;
import net.galrinia.gp.androidsdk.controller.GPMorningParam;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlayOpe;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;
import net.galrinia.gp.androidsdk.storage.GPInfoStorage;
import net.galrinia.gp.androidsdk.util.GPRand;

/**
 * Extends Activity but is built directly with a GPActivity, and its onCreate takes no Bundle, so
 * the host has to call onCreate and the lifecycle methods itself.
 */
public class AppActivity extends Activity implements GPControllerListenerIF, GPControllerResponseIF {

    // =================================================================================================================
    //	構造
    // =================================================================================================================
    public AppActivity(GPActivity mainActivity ){
        // These statics are shared by all static JNI callbacks; building a second instance
        // replaces them for every caller.
        AppActivity.activity = mainActivity;
        AppActivity.context = mainActivity.getApplicationContext();
    }

    // =================================================================================================================
    //	定義
    // =================================================================================================================
    // ＜ Android側からゲーム側に渡す（ゲーム開始時＆データセーブ時）
    final static int CALLGAME_SYS_SUSPEND		= 0;    //シミュレータ停止
    /**
     * The CALLGAME_ codes are the type argument of callGameInt and callGameArray; the native
     * library reads the same numbers, so none may change, and the list is not in numeric order (4
     * is declared before 2).
     */
    final static int CALLGAME_SYS_RESUME			= 1;    //シミュレータ復帰

    final static int CALLGAME_GP_BONUSCUT        = 4;    //BONUSCUTの実装

    final static int CALLGAME_GP_ISPLAYING       = 2;    //ゲーム中かどうかの返却
    final static int CALLGAME_GP_ISREELMOVE      = 3;    //リール回転中かどうかの返却

    final static int CALLGAME_GP_CHANGESETTING   = 7;    //開始時機種設定通知

    final static int CALLGAME_GP_ISNEWSEAT       = 6;    //空台or空台以外のデータ送信
    final static int CALLGAME_GP_LOADDATA        = 5;    //データロード
    final static int CALLGAME_GP_LOADDATA_LOCAL  = 21;    //データロード（スマートフォンローカル）
    final static int CALLGAME_GP_LOADDATA_SERVER = 22;    //データロード（サーバ）

    final static int CALLGAME_GP_BEGINAUTOPLAY   = 8;        //オートプレイ開始
    final static int CALLGAME_GP_ENDAUTOPLAY     = 9;        //オートプレイ停止

    final static int CALLGAME_GP_BEGINBONUSCUT   = 10;   //ボーナスカット開始
    final static int CALLGAME_GP_ENDBONUSCUT     = 11;   //ボーナスカット停止
    final static int CALLGAME_GP_MORNING         = 13;   //設定配列当番通知

    final static int CALLGAME_GP_ITEMUNUSABLE    = 14;   //ITEM（Bim、ｃ、押し順、ｒｔ、１ぬま）

    final static int CALLGAME_GP_ITEMUSING       = 15;   //アイテム使用

    final static int CALLGAME_GP_CHANGEREEL      = 16;   //リール変更

    final static int CALLGAME_GP_CHANGESOUND     = 17;   //スピーカ変更

    final static int CALLGAME_GP_BONUSSTATE      = 18;   //ボーナス状態取得（ART、BIG、REG、NONE）
    final static int CALLGAME_GP_BONUSDECISION   = 19;   //ボーナス判定できるかどうか

    final static int CALLGAME_GP_QUICKMOVE       = 20;   //クイックムーブ可能か不可能か

    final static int CALLGAME_GP_BONUSITEMFLAG   = 12;   //ボーナスアイテムの使用有無フラグ取得（ベル考え停止）

    final static int CALLGAME_GP_CHANGESE        = 23;   //SE出力

    // ＜ Android側からゲーム側に渡す（ゲーム起動中）
    // 確率データ
    final static int CALLAPP_GP_GETPROB_00       = 8;
    /**
     * These values overlap CALLGAME_ numbers (8 is also BEGINAUTOPLAY) without conflict, because
     * CALLAPP_ codes only reach the switches in callAppInt and callAppString.
     */
    final static int CALLAPP_GP_GETPROB_01       = 9;
    final static int CALLAPP_GP_GETPROB_02       = 10;
    final static int CALLAPP_GP_GETPROB_03       = 11;
    final static int CALLAPP_GP_GETPROB_04       = 12;
    final static int CALLAPP_GP_GETPROB_05       = 13;
    final static int CALLAPP_GP_GETPROB_06       = 14;
    final static int CALLAPP_GP_GETPROB_07       = 15;
    final static int CALLAPP_GP_GETPROB_08       = 16;
    final static int CALLAPP_GP_GETPROB_09       = 17;
    final static int CALLAPP_GP_GETPROB_10       = 18;
    final static int CALLAPP_GP_GETPROB_11       = 19;

    // 乱数にまつわるもの
    final static int CALLAPP_GP_INITRAND			= 20;   // 乱数生成
    /**
     * Both codes index the rand array filled by CALLAPP_GP_INITRAND, with index 0 and 1
     * respectively.
     */
    final static int CALLAPP_GP_GETRAND_00		= 21;   // 乱数取得
    final static int CALLAPP_GP_GETRAND_01		= 22;   // 乱数取得

    final static int CALLAPP_GP_ISPOPUPVISIBLE   = 23;   //ポップアップ表示するかどうか

    final static int CALLAPP_GP_ONITEMHIT        = 27;   //アイテム揃い通知

    final static int CALLAPP_GP_GETSETTING       = 28;   //ユーザ設定取得（Reach、TripleReel、ZOOMLIGHT、メダル投入方法、Etc）

    final static int CALLAPP_GP_GETBONUSCUTTYPE  = 29; //APIから取得する想定

    final static int CALLAPP_GP_REQUESTAUTOPLAY  = 30; //オートプレイ操作要求

    final static int CALLAPP_GP_ONMACHINEROUNDCHANGE = 31; //遊底交換通知

    final static int CALLAPP_GP_SAVEDATA_LOCAL = 32;      //データセーブ （スマートフォンローカル）
    final static int CALLAPP_GP_SAVEDATA_SERVER = 33;      //データセーブ　　（サーバ）

    final static int CALLAPP_GP_GETCUSTOMDATA    = 26;

    final static int CALLAPP_GP_ADDCUSTOMDATA    = 24;

    final static int CALLAPP_GP_SETCUSTOMDATA    = 25;
    /**
     * GETFILEPATH is answered by callAppString, while CREATEDIR and GETUSERTOTALROT are answered
     * by callAppInt.
     */
    final static int CALLAPP_GP_DEDAMA_GETFILEPATH = 100;
    final static int CALLAPP_GP_DEDAMA_CREATEDIR = 101;
    final static int CALLAPP_GP_DEDAMA_GETUSERTOTALROT = 102;

    // ＜ ゲーム側からAndroid側に処理を依頼
    final static int CALLAPP_ONSIMULATORREADIED  = 0;    //ゲーム準備完了
    /**
     * Codes 0 to 6 are machine events that callAppInt forwards to the SDK controller, mostly
     * together with gpAppData.
     */
    final static int CALLAPP_ONMACHINEBET        = 1;    //メダル入れ,BET関連処理
    final static int CALLAPP_ONMACHINEREELSTART  = 2;    //Start処理 type:通常・リプレイ
    final static int CALLAPP_ONMACHINEREELSTOP   = 3;    //リール停止決定
    final static int CALLAPP_ONMACHINEBONUSDECISION = 4;
    final static int CALLAPP_ONMACHINEBONUSSTART    = 5;
    final static int CALLAPP_ONMACHINEBONUSEND      = 6;


    /**
     * SAVEDATA and the four GET_PAD path codes are handled by callAppString, not callAppInt.
     */
    final static int CALLAPP_GP_SAVEDATA = 7;
    final static int CALLAPP_GET_PAD_IT_PATH = 34;
    final static int CALLAPP_GET_PAD_FF_PATH = 35;
    final static int CALLAPP_GET_PAD_OD_PATH = 36;

    final static int CALLAPP_GET_PAD_03_PATH = 37;

    // ＜ Java での 返却値無視の値
    final static int IGNORE_VALUE = 0;


    // =====================================================================================
    // ＜ JNI ＞	 Java連動
    // =====================================================================================
    //NDKで読み込むライブラリ
    static {
        // Runs once when the class is first initialized, so the library is bound before any native
        // method here can be called; if it cannot be found the class fails to initialize.
        System.loadLibrary("native-lib");
    }



    static public GPActivity activity = null;
    static public Context context = null;

    private BaseRenderer renderer;
    private BaseView surface_view;
    /**
     * One worker thread runs the periodic render-request task; future holds that task and stays
     * null until onSurfaceChanged starts it, which is how repeated surface changes are told apart.
     */
    private ScheduledExecutorService executor;
    private ScheduledFuture<?> future;


    // JNI通信関連
    public static native int callGameInt( int type, int val );
    /**
     * callGameInt, just above, and callGameArray pass a code plus an argument to native; the
     * callers here read a return of 1 as true and any other value as false.
     */
    public static native int callGameArray(int type, byte[] data);

    /**
     * Builds the renderer and view but attaches nothing; the host gets the view through
     * getGLSurfaceView. The executor must exist before the surface is first sized, because
     * onSurfaceChanged schedules on it.
     */
    public void onCreate() {
        Log.d("ORG_JAV", "AppActivity::CALL onCreate");

        // Renderer,Viewと紐づけ
        Log.d("ORG_JAV", "AppActivity::new BaseRenderer");
        renderer = new BaseRenderer();

        Log.d("ORG_JAV", "AppActivity::new BaseView");
        surface_view = new BaseView(AppActivity.context, renderer);

        Log.d("ORG_JAV", "AppActivity::setContentView" );

        Log.d("ORG_JAV", "AppActivity::surface_view is null ?" );
        if( surface_view == null ){
            Log.d("ORG_JAV", "AppActivity::-> YES" );
        }else{
            Log.d("ORG_JAV", "AppActivity::-> NO" );

        }

        executor = Executors.newSingleThreadScheduledExecutor();


        //ディレクトリの取得
        File filesDir = context.getExternalFilesDir(null);
        Log.d("ORG_JAV", "AppActivity::getExternalFilesDir() = "+context.getExternalFilesDir(null).getPath() );
        // Opening a FileOutputStream creates testFile in the app-specific external directory or
        // truncates it, and the immediate close leaves it empty; any failure is only logged.
        File file = new File(filesDir, "testFile");

        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            stream.close();
            Log.d("ORG_JAV", "AppActivity::files closed." );

        } catch (Exception e) {        // 例外処理
            Log.d("ORG_JAV", "AppActivity::files failed." );
        }

    }
    /**
     * shutdown also drops the periodic render task, since scheduled executors cancel periodic
     * tasks on shutdown by default; scheduling afterwards would be rejected.
     */
    protected void onDestroy() {
        super.onDestroy();

        executor.shutdown();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (future != null) {
            // cancel(false) lets a requestRender already in progress finish; clearing future makes
            // the next onSurfaceChanged call initNative again and reschedule.
            future.cancel(false);
            future = null;
        }

        surface_view.onPause();
    }

    protected void onResume() {
        super.onResume();

        surface_view.onResume();
    }


    public native int  initNative(int width, int height, Context mContext, AssetManager cAssetManager);
    public native boolean updateNative();
    public native void touchNative(int action, float x, float y);

    /**
     * Reads the first pointer's coordinates and shifts y so that it is measured from the top of
     * the visible window frame. Example: raw y 300 with rect.top 72 sends 228. Only DOWN, MOVE and
     * UP reach native; CANCEL and multi-pointer actions, whose getAction value carries a pointer
     * index, fall through, yet the event is still reported as consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        float x = event.getAxisValue(MotionEvent.AXIS_X);
        float y = event.getAxisValue(MotionEvent.AXIS_Y);

        //表示領域の上端分を補正
        Rect rect = new Rect();
        View rootView = AppActivity.activity.getWindow().getDecorView();
        rootView.getWindowVisibleDisplayFrame(rect);
        y -= rect.top;


        switch(action) {
            case MotionEvent.ACTION_DOWN: //0
                touchNative(action, x, y);
                break;

            case MotionEvent.ACTION_MOVE: //2
                touchNative(action, x, y);
                break;
            case MotionEvent.ACTION_UP:   //1
                touchNative(action, x, y);
                break;

        }

        return true;
    }

    // =====================================================================================
    // ＜ OpenGL ES ＞  OpenGL関連
    // =====================================================================================
    @SuppressLint("ViewConstructor")
    class BaseView extends GLSurfaceView {

        /**
         * GLSurfaceView needs the client version and config chooser set before setRenderer, and
         * the render mode after it. With RENDERMODE_WHEN_DIRTY a frame is drawn only when
         * requestRender is called, which the scheduled task does every period.
         */
        public BaseView( Context context, BaseRenderer renderer) {
            super(context);

            setEGLContextClientVersion(2);
            setEGLConfigChooser( new ConfigChooser() );
            setRenderer( renderer);
            setRenderMode(RENDERMODE_WHEN_DIRTY);
        }

        class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

            /**
             * Two-pass EGL query: the first call, with no array and size 0, only writes the number
             * of matches into count, and the second fills an array of that size. The first match
             * is returned; only 8-bit RGBA is requested, so depth and stencil are left at EGL
             * defaults.
             */
            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                // OpenGL ESの属性
                int[] attributes = new int[]{
                        EGL10.EGL_RED_SIZE, 8,
                        EGL10.EGL_GREEN_SIZE, 8,
                        EGL10.EGL_BLUE_SIZE, 8,
                        EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_NONE
                };

                // コンフィグ数出力用変数
                int[] count = new int[1];

                egl.eglChooseConfig(
                        display,
                        attributes,
                        null,
                        0,
                        count
                );

                // コンフィグの取得
                EGLConfig[] configs = new EGLConfig[count[0]];

                egl.eglChooseConfig(
                        display,
                        attributes,
                        configs,
                        count[0],
                        count
                );

                return configs[0];
            }
        }
    }

    /**
     * Its callbacks run on the GLSurfaceView render thread, so initNative and updateNative are
     * always called there.
     */
    class BaseRenderer implements GLSurfaceView.Renderer {
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig conf) {
            Log.d("ORG_JAV", "AppActivity::onSurfaceCreated" );
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("ORG_JAV", "AppActivity::onSurfaceChanged" );
            // The null check keeps resizes or rotations from re-initializing native while the task
            // runs; only the first change after creation or after onPause does. initNative must
            // return a positive period in milliseconds, since scheduleAtFixedRate rejects zero or
            // less; 16 gives about 62 frame requests per second.
            if (future == null) {
                Log.d("ORG_JAV", "AppActivity::create new view" );
                int period = initNative(width, height, AppActivity.context, AppActivity.context.getAssets());

                future = executor.scheduleAtFixedRate(
                        new Runnable() {
                            public void run() {
                                surface_view.requestRender();
                            }
                        }, 0, period, TimeUnit.MILLISECONDS
                );
            }

        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // A false return from native ends the activity; the native side decides when the game
            // is over.
            if (!updateNative()) {
                AppActivity.this.finish();
            }
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public GLSurfaceView getGLSurfaceView() {
        return surface_view;
    }




    // ======================================================================================
    // ＜ GPControllerListenerIF ＞　GA パチンコ＋スロット用
    // ======================================================================================

    public String getAppData(){
        return "";
    }

    /**
     * Resumes the GL thread before telling native to resume; unlike onResume and onPause, this
     * pair leaves future and the scheduled task untouched.
     */
    public void _onResume() {
        Log.d("ORG_JAV", "AppActivity::_onResume");
        surface_view.onResume();
        callGameInt( CALLGAME_SYS_RESUME, IGNORE_VALUE );
    }

    public void _onPause() {
        Log.d("ORG_JAV", "AppActivity::_onPause");
        surface_view.onPause();
        callGameInt( CALLGAME_SYS_SUSPEND, IGNORE_VALUE );
    }

    @Override
    public void onGPStartAppData(String startAppData, boolean isNewSeat) {

        Log.d("ORG_JAV", "※ CALL onGPStartAppData( isNewSeat:" + isNewSeat +" )" );
        boolean noData = false;
        if( startAppData.length() == 0 ){
            noData = true;
        }
        Log.d("ORG_JAV", "※ CALL onGPStartAppData( startAppData:" + startAppData +" )" );
        Log.d("ORG_JAV", "※( noData:" + noData +" )" );

        callGameInt(CALLGAME_GP_ISNEWSEAT, isNewSeat ? 1 : 0 );

        if( !noData ) {
            callGameArray(CALLGAME_GP_LOADDATA, ZipGameDataSet(startAppData));
        }
    }

    @Override
    public void onGPEndApplication() {
        // TODO : APP停止（空台通知）＋state変更
    }

    @Override
    public void onGPChangeSetting(int setting) {

        // 機種設定値をお渡し
        callGameInt( CALLGAME_GP_CHANGESETTING, setting );
    }

    @Override
    public void onGPBeginAutoPlay(GPAutoPlay autoPlay) {

        // 想定外の値は序数をそのまま渡す
        int type = autoPlay.ordinal();
        switch( autoPlay ) {
            case OFF:
                type = 0;
                break;
            case NORMAL:
                type = 1;
                break;
            case MASTER:
                type = 3;
                break;
            case NONSTOP:
                type = 2;
                break;
        }
        callGameInt( CALLGAME_GP_BEGINAUTOPLAY, type );
    }

    @Override
    public void onGPEndAutoPlay() {
        callGameInt( CALLGAME_GP_ENDAUTOPLAY, IGNORE_VALUE );
    }

    @Override
    public void onGPBeginBonusCut(GPBonusCut bonusCut) {
        // ON is sent as 1, BONUS as 2, and every other value as 0.
        int cut = 0;
        if( bonusCut == GPBonusCut.ON ) {
            cut = 1;
        }else if( bonusCut == GPBonusCut.BONUS ) {
            cut = 2;
        }
        // BonusCut推奨の停止開始表示を行う
        callGameInt( CALLGAME_GP_BEGINBONUSCUT, cut );
    }

    @Override
    public void onGPEndBonusCut() {
        // BonusCut推奨の停止開始表示を非表示にする
        callGameInt( CALLGAME_GP_ENDBONUSCUT, IGNORE_VALUE );
    }

    @Override
    public void onGPBeginReachCut(GPReachCut reachCut) {
    }

    @Override
    public void onGPEndReachCut() {

    }

    @Override
    public void onGPMorning(GPMorningParam param) {
        // BIG wins over REG and REG over AT, so a param with both REG and AT set sends 2; none set
        // sends 0.
        int morning = 0;
        if( param.isBigBonus() ){
            morning = 1;
        }else {
            if (param.isRegBonus()) {
                morning = 2;
            } else if (param.isAtBonus()) {
                morning = 3;
            }
        }
        callGameInt( CALLGAME_GP_MORNING, morning );
    }

    @Override
    public void onGPBeginAwakening(GPAwakening awakening) {
    }

    @Override
    public void onGPEndAwakening() {
    }

    @Override
    public void onGPItemUsing(int useFlag, int startFlag) {
        //アイテム使用状態を渡す
        int value = (useFlag << 16) | startFlag;
        // useFlag goes into the upper 16 bits and startFlag into the lower 16, e.g. useFlag 3 and
        // startFlag 5 give 0x00030005; a startFlag outside 0..65535 would spill into useFlag's
        // bits.
        callGameInt( CALLGAME_GP_ITEMUSING, value );

    }

    @Override
    public boolean isGPBonusUnusable(int bonus) {
        return false;
    }

    @Override
    public boolean isGPItemUnusable(int useFlag, int startFlag) {
        boolean unusable = false;
        // Same packing as onGPItemUsing; only a native return of exactly 1 marks the item
        // unusable.
        int value = (useFlag << 16) | startFlag;
        if( callGameInt( CALLGAME_GP_ITEMUNUSABLE,value ) == 1 ) {
            unusable = true;
        }
        return unusable;
    }

    @Override
    public void onGPChangeReel(int type) {
        callGameInt( CALLGAME_GP_CHANGEREEL,type );
    }

    @Override
    public void onGPBeginTripleThree(GPTripleThree itemState) {

    }

    @Override
    public void onGPEndTripleThree() {

    }

    @Override
    public void onGPBeginEmperor(GPEmperor itemState) {

    }

    @Override
    public void onGPEndEmperor() {

    }

    @Override
    public void onGPChangeSound(boolean isSound) {
        callGameInt( CALLGAME_GP_CHANGESOUND,isSound?1:0 );
    }

    @Override
    public void onGPChangeBackLight(boolean isBackLight) {

    }

    @Override
    public void onGPChangeVibration(boolean isVibration) {

    }

    @Override
    public void onGPChangeZoom(boolean isZoom) {

    }

    @Override
    public void onGPBuyMedal(boolean isEject) {

    }

    @Override
    public void onGPChangeBonusCutType(GPBonusCutType type) {
        // 想定外の値は序数をそのまま渡す
        int type_int = type.ordinal();
        // Sent under CALLGAME_GP_BONUSCUT (4), not BEGINBONUSCUT; here HIGHSPEED is 2 and
        // SUPERFAST 3, unlike the native-to-Java mapping in callAppInt.
        switch (type) {
            case OFF:
                type_int = 0;
                break;
            case ON:
                type_int = 1;
                break;
            case HIGHSPEED:
                type_int = 2;
                break;
            case SUPERFAST:
                type_int = 3;
                break;
        }
        callGameInt( CALLGAME_GP_BONUSCUT, type_int );
    }

    @Override
    public void onGPChangeSe(boolean se) {
        callGameInt( CALLGAME_GP_CHANGESE, se?1:0 );
    }



    @Override
    public boolean isGPPlaying() {
        return callGameInt( CALLGAME_GP_ISPLAYING, IGNORE_VALUE ) == 1;
    }

    @Override
    public boolean isGPReelMove() {
        return callGameInt( CALLGAME_GP_ISREELMOVE, IGNORE_VALUE ) == 1;
    }

    @Override
    public GPBonus getGPBonusState() {
        // Gameより取得
        GPBonus bonusType = GPBonus.NONE;
        // Codes 0 to 3 map to NONE, BIG, REG and ART; any other value keeps NONE.
        switch( callGameInt( CALLGAME_GP_BONUSSTATE, IGNORE_VALUE ) ){
            case 0: bonusType = GPBonus.NONE; break;
            case 1: bonusType = GPBonus.BIG; break;
            case 2: bonusType = GPBonus.REG; break;
            case 3: bonusType = GPBonus.ART; break;
        }
        return bonusType;
    }

    @Override
    public boolean isGPBonusDecision() {
        boolean flag = false;
        if( callGameInt( CALLGAME_GP_BONUSDECISION, IGNORE_VALUE ) == 1 ){
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean isGPBonusItemFlag() {
        return callGameInt( CALLGAME_GP_BONUSITEMFLAG, IGNORE_VALUE ) == 1;
    }


    @Override
    public String onGPChangeBonusEndState() {
        return "";
    }

    @Override
    public boolean isQuickMove() {
        boolean flag = false;
        if( callGameInt( CALLGAME_GP_QUICKMOVE, IGNORE_VALUE ) == 1 ){
            flag = true;
        }
        return flag;
    }

    // ===============================================================================
    //   JNI Java呼び出しの記録
    // ===============================================================================
    // ＜ CALLAPP_ ＞
    static String gpAppData;
    /**
     * gpAppData, above, holds the hex-encoded deflated form of the last save and stays null until
     * the first SAVEDATA or SAVEDATA_SERVER; rand holds the generators created by
     * CALLAPP_GP_INITRAND.
     */
    static GPRand[] rand;

    /**
     * Native-to-Java entry point for integer requests: each code is forwarded to the controller,
     * and results come back as int, with booleans as 1 or 0. Codes that produce no value, and
     * unknown codes, return 0.
     */
    static public int callAppInt(int type, int no ){
        int ret = 0;

        switch( type ) {
            case CALLAPP_ONSIMULATORREADIED:
                activity.getController().onSimulatorReadied( AppActivity.gpAppData );
                break;
            case CALLAPP_ONMACHINEBET:
                ret = activity.getController().onMachineBet(no)? 1: 0;
                break;
            case CALLAPP_ONMACHINEREELSTART: {
                // An argument of exactly 1 marks a replay start; a garbage collection is requested
                // after every reel start.
                boolean isReplay = no == 1;
                activity.getController().onMachineReelStart(isReplay, gpAppData);
                System.gc();
            }

            break;
            case CALLAPP_ONMACHINEREELSTOP: {
                // The low byte carries the remaining reel count and bits 8 to 15 the carry flag,
                // which must be exactly 1. Example: 0x0102 gives leftCount 2 and isCarry true.
                int leftCount = no & 0xFF;
                boolean isCarry = ((no >> 8) & 0xFF) == 1;
                ret = activity.getController().onMachineReelStop(leftCount, isCarry, gpAppData) ? 1 : 0;
                break;
            }
            case CALLAPP_ONMACHINEBONUSDECISION: {
                // 想定外の値は ART 扱い
                GPBonus bonus = GPBonus.ART;
                // Codes 0 to 3 map as in getGPBonusState, but any other code becomes ART here
                // instead of NONE.
                switch (no) {
                    case 0:
                        bonus = GPBonus.NONE;
                        break;
                    case 1:
                        bonus = GPBonus.BIG;
                        break;
                    case 2:
                        bonus = GPBonus.REG;
                        break;
                    case 3:
                        bonus = GPBonus.ART;
                        break;
                }
                activity.getController().onMachineBonusDecision(bonus, gpAppData);
            }
            break;
            case CALLAPP_ONMACHINEBONUSSTART: {
                // 上位8ビット:ボーナス種別、下位8ビット:ボーナスID
                GPBonus bonus = GPBonus.ART;
                switch ((no >> 8) & 0xFF) {
                    case 0:
                        bonus = GPBonus.NONE;
                        break;
                    case 1:
                        bonus = GPBonus.BIG;
                        break;
                    case 2:
                        bonus = GPBonus.REG;
                        break;
                    case 3:
                        bonus = GPBonus.ART;
                        break;
                }
                // Example: 0x0205 reports REG and passes 5 as the bonus id; a kind byte above 3
                // becomes ART.
                no = no & 0xFF;
                activity.getController().onMachineBonusStart(bonus, gpAppData, no);
            }

            break;
            case CALLAPP_ONMACHINEBONUSEND: {
                GPBonus bonus = GPBonus.ART;
                // Same mapping as the bonus decision, with ART for unknown codes.
                switch (no) {
                    case 0:
                        bonus = GPBonus.NONE;
                        break;
                    case 1:
                        bonus = GPBonus.BIG;
                        break;
                    case 2:
                        bonus = GPBonus.REG;
                        break;
                    case 3:
                        bonus = GPBonus.ART;
                        break;
                }
                activity.getController().onMachineBonusEnd(bonus, gpAppData);
                break;
            }
            case CALLAPP_GP_ADDCUSTOMDATA: {
                activity.getController().addCustomData(no);
            }
            break;
            case CALLAPP_GP_SETCUSTOMDATA: {
                // Splits the argument into two 16-bit halves, e.g. 0x00070002 gives type1 7 and
                // type2 2; the mask after the shift also removes sign bits when the argument is
                // negative.
                int type1 = (no >> 16) & 0xffff;
                int type2 = (no) & 0xffff;
                activity.getController().setCustomData(type1, type2);
            }
            break;
            case CALLAPP_GP_GETCUSTOMDATA: {
                ret = activity.getController().getCustomData(no);
            }
            break;
            case CALLAPP_GP_GETPROB_00:
            case CALLAPP_GP_GETPROB_01:
            case CALLAPP_GP_GETPROB_02:
            case CALLAPP_GP_GETPROB_03:
            case CALLAPP_GP_GETPROB_04:
            case CALLAPP_GP_GETPROB_05:
            case CALLAPP_GP_GETPROB_06:
            case CALLAPP_GP_GETPROB_07:
            case CALLAPP_GP_GETPROB_08:
            case CALLAPP_GP_GETPROB_09:
            case CALLAPP_GP_GETPROB_10:
            case CALLAPP_GP_GETPROB_11: {
                // The twelve codes CALLAPP_GP_GETPROB_00..11 are consecutive, so the index runs
                // from 0 to 11. Any probability value is truncated to an int.
                int index = type - CALLAPP_GP_GETPROB_00;
                ret = (int) activity.getController().getProbability(index);
            }
            break;
            case CALLAPP_GP_INITRAND: {
                //乱数を生成
                rand = new GPRand[GPInfoStorage.randCound];
                for (int i = 0; i < rand.length; i++) {
                    rand[i] = activity.getRequestInstance().getRand(i);
                }
            }
            break;

            case CALLAPP_GP_GETRAND_00:
            case CALLAPP_GP_GETRAND_01:
                // Returns 0 if INITRAND has not run or the index is past the array, e.g.
                // GETRAND_01 with only one generator; otherwise no is passed to that generator's
                // nextInt.
                int index = type - CALLAPP_GP_GETRAND_00;
                if (rand != null) {
                    if ((index >= 0) && (index < rand.length))
                        ret = rand[index].nextInt(no);
                }
                break;
            case CALLAPP_GP_ISPOPUPVISIBLE:
                if (activity.getController().isPopupVisible()) {
                    ret = 1;
                } else {
                    ret = 0;
                }
                break;
            case CALLAPP_GP_ONITEMHIT:
                activity.getController().onItemHit(no);
                break;
            case CALLAPP_GP_GETSETTING:
                ret = activity.getController().getSetting();
                break;
            case CALLAPP_GP_GETBONUSCUTTYPE:
                // ON and HIGHSPEED both map to 1, SUPERFAST to 2 and OFF to 0; any other constant
                // leaves 0.
                switch (activity.getController().getBonusCutType()) {
                    case ON:
                    case HIGHSPEED:
                        ret = 1;
                        break;
                    case SUPERFAST:
                        ret = 2;
                        break;
                    case OFF:
                        ret = 0;
                        break;
                }
                break;
            case CALLAPP_GP_REQUESTAUTOPLAY: {
                GPAutoPlayOpe autoPlayOpe = GPAutoPlayOpe.OFF;
                // Codes 0 to 3 select the operation; any other value requests OFF.
                switch (no) {
                    case 0:
                        autoPlayOpe = GPAutoPlayOpe.OFF;
                        break;
                    case 1:
                        autoPlayOpe = GPAutoPlayOpe.ON;
                        break;
                    case 2:
                        autoPlayOpe = GPAutoPlayOpe.ON_OFF;
                        break;
                    case 3:
                        autoPlayOpe = GPAutoPlayOpe.AUTO_OFF_BY_BONUS;
                        break;
                }
                activity.getController().requestAutoplay(autoPlayOpe);
            }
            break;
            case CALLAPP_GP_ONMACHINEROUNDCHANGE:
                activity.getController().onMachineRoundChange(gpAppData);
                break;

            case CALLAPP_GP_DEDAMA_CREATEDIR:
                // Builds <external storage>/Android/data/<package>/files/log_dedama; mkdirs also
                // creates missing parents and its result is ignored, so ret stays 0. This path
                // must match the one returned for CALLAPP_GP_DEDAMA_GETFILEPATH.
                String logDirName = "log_dedama";
                String logDirPath = Environment.getExternalStorageDirectory().getPath() +
                        "/Android/data/" + activity.getPackageName() +
                        "/files/"+logDirName;
                File logDir =  new File( logDirPath );

                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                break;

            case CALLAPP_GP_DEDAMA_GETUSERTOTALROT:
                ret = activity.getController().getUserTotalRot();
                break;
            default:
                break;
        }
        return ret;
    }

    // ＜ CALLAPP_GP_SAVEDATA_ ＞　セーブ系
    static public String callAppString( int type, byte[] data, int type2 ){

        String path = "";
        switch( type ) {
            case CALLAPP_GP_SAVEDATA_LOCAL:
                // LOCAL stores the raw bytes only, SERVER only refreshes gpAppData, and SAVEDATA
                // does both, so later machine events carry the new encoded data.
                activity.getController().setLocalSaveData(data);
                break;
            case CALLAPP_GP_SAVEDATA_SERVER:
                gpAppData = ZipGameDataGet( data );
                break;

            case CALLAPP_GP_SAVEDATA:
                gpAppData = ZipGameDataGet( data );

                //これでセーブ
                activity.getController().setLocalSaveData(data);

                break;

            case CALLAPP_GET_PAD_IT_PATH:
                // The trailing slash lets native append file names directly to the returned
                // directory.
                path = activity.getController().getSelectResourcePath("asset00IT");
                path = path + '/';
                break;
            case CALLAPP_GET_PAD_FF_PATH:
                path = activity.getController().getSelectResourcePath("asset01FF");
                path = path + '/';
                break;
            case CALLAPP_GET_PAD_OD_PATH:
                path = activity.getController().getSelectResourcePath("asset02OD");
                path = path + '/';
                break;
            case CALLAPP_GET_PAD_03_PATH:
                path = activity.getController().getSelectResourcePath("asset03");
                path = path + '/';
                break;
        }

        // Code 100 matches no case in the first switch, so running this second switch afterwards
        // cannot overwrite another path.
        switch (type) {
            case CALLAPP_GP_DEDAMA_GETFILEPATH:
                path = Environment.getExternalStorageDirectory().getPath() +
                        "/Android/data/" + activity.getPackageName() + "/files/"+"log_dedama";
                break;

            default:
                break;
        }

        return path;

    }

    /**
     * Ignores both arguments and always hands native the application's AssetManager.
     */
    static public Object callAppObject( int type, int no ){
        return AppActivity.context.getAssets();
    }

    /**
     * Hex-decodes the string, then inflates the zlib stream in 1050-byte chunks. The loop also
     * stops when inflate returns 0 and needs more input or a dictionary, or on a format error,
     * returning only what was inflated so far. An empty string yields an empty array. It reverses
     * ZipGameDataGet.
     */
    static public byte[] ZipGameDataSet( String gameData ){
        //　バイナリに変換
        byte[] gameDataArray = hex2bin( gameData );

        // 解凍処理
        Inflater decompresser = new Inflater();
        decompresser.setInput( gameDataArray );
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1050];
        while(  !decompresser.finished() ){
            try {
                int size = decompresser.inflate(buffer);
                if( size == 0 && ( decompresser.needsInput() || decompresser.needsDictionary() ) ){
                    break;
                }
                bos.write(buffer, 0, size);
            }catch(DataFormatException e){
                break;
            }
        }
        decompresser.end();
        gameDataArray = bos.toByteArray();

        return gameDataArray;
    }
    static public String ZipGameDataGet( byte[] gameDataArray ){
        // finish() marks the input as complete, so the loop drains all compressed output until
        // finished() is true; the result is then hex-encoded, two characters per compressed byte.
        Deflater compresser = new Deflater(Deflater.BEST_COMPRESSION);
        compresser.setInput( gameDataArray );
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1050];
        while (!compresser.finished()) {
            int size = compresser.deflate(buffer);
            bos.write(buffer, 0, size);
        }
        // end() frees the native zlib memory, as in ZipGameDataSet.
        compresser.end();
        gameDataArray = bos.toByteArray();
        try {
            bos.close();
        }catch(IOException e){

        }
        return bin2hex( gameDataArray );
    }

    /**
     * Works on pairs of characters; an odd trailing character is dropped, so "0a1" gives one byte
     * 0x0a. Pairs above 7f wrap into negative bytes, e.g. "ff" gives -1, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hex2bin(String str) {

        int len = str.length() / 2;          // 2文字ずつ処理

        byte[] ret = new byte[len];

        for(int i = 0; i < len; i++) {

            ret[i] = (byte) Integer.parseInt(str.substring(i * 2, (i + 1) * 2), 16);    // 1バイト変換

        }

        return ret;

    }
    /**
     * The mask keeps negative bytes from sign-extending, so -1 becomes "ff"; one-digit results are
     * zero-padded, so 5 becomes "05". The output is lowercase, which hex2bin accepts.
     */
    public static String bin2hex( byte[] buffer  ) {
        StringBuffer sb = new StringBuffer();
        for(byte b : buffer){
            String hex = Integer.toHexString(b & 0xff);
            if(hex.length() == 1){
                sb.append("0");
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
