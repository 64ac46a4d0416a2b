// Stand-in for the game platform's Android SDK (net.galrinia.gp.androidsdk, in no registry): only what AppActivity uses.
// The platform's server and menus are not rebuilt: what they decide is a plain public field.
package net.galrinia.gp.androidsdk.controller;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlayOpe;
import net.galrinia.gp.androidsdk.controller.enums.GPBonus;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;

/** Joins the game to the platform: takes its events, answers its questions, keeps its state. */
public class GPController {
    private static final String TAG = "GPController";

    // Decided by the server or the platform's menus.
    public int setting = 0;
    public GPBonusCutType bonusCutType = GPBonusCutType.OFF;
    public double[] probability = new double[12];
    public boolean popupVisible = false;

    // Kept on the device.
    public byte[] localSaveData;
    private final Map<Integer, Integer> customData = new HashMap<>();
    private int userTotalRot = 0;

    private final Activity activity;
    private GPControllerListenerIF listener;

    public GPController(Activity activity) {
        this.activity = activity;
    }

    public void setListener(GPControllerListenerIF listener) {
        this.listener = listener;
    }

    /** The game is ready: the seat starts, new when there is no saved data. */
    public void onSimulatorReadied(String appData) {
        Log.d(TAG, "onSimulatorReadied " + appData);
        listener.onGPStartAppData(appData == null ? "" : appData, appData == null);
    }

    public boolean onMachineBet(int bet) {
        Log.d(TAG, "onMachineBet " + bet);
        return true;
    }

    public void onMachineReelStart(boolean isReplay, String appData) {
        Log.d(TAG, "onMachineReelStart " + isReplay + " " + appData);
        userTotalRot++;
    }

    public boolean onMachineReelStop(int leftCount, boolean isCarry, String appData) {
        Log.d(TAG, "onMachineReelStop " + leftCount + " " + isCarry + " " + appData);
        return true;
    }

    public void onMachineBonusDecision(GPBonus bonus, String appData) {
        Log.d(TAG, "onMachineBonusDecision " + bonus + " " + appData);
    }

    public void onMachineBonusStart(GPBonus bonus, String appData, int id) {
        Log.d(TAG, "onMachineBonusStart " + bonus + " " + appData + " " + id);
    }

    public void onMachineBonusEnd(GPBonus bonus, String appData) {
        Log.d(TAG, "onMachineBonusEnd " + bonus + " " + appData);
    }

    public void onMachineRoundChange(String appData) {
        Log.d(TAG, "onMachineRoundChange " + appData);
    }

    public void onItemHit(int item) {
        Log.d(TAG, "onItemHit " + item);
    }

    public void requestAutoplay(GPAutoPlayOpe ope) {
        Log.d(TAG, "requestAutoplay " + ope);
    }

    public void addCustomData(int no) {
        customData.merge(no, 1, Integer::sum);
    }

    public void setCustomData(int no, int value) {
        customData.put(no, value);
    }

    public int getCustomData(int no) {
        return customData.getOrDefault(no, 0);
    }

    public double getProbability(int index) {
        return probability[index];
    }

    public boolean isPopupVisible() {
        return popupVisible;
    }

    public int getSetting() {
        return setting;
    }

    public GPBonusCutType getBonusCutType() {
        return bonusCutType;
    }

    public int getUserTotalRot() {
        return userTotalRot;
    }

    public void setLocalSaveData(byte[] data) {
        localSaveData = data;
    }

    public String getSelectResourcePath(String name) {
        return new File(activity.getFilesDir(), name).getPath();
    }
}
