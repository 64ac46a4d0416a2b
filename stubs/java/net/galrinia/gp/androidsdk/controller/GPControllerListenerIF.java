// Stand-in for the game platform's Android SDK (net.galrinia.gp.androidsdk, in no registry): only what AppActivity uses.
package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPAutoPlay;
import net.galrinia.gp.androidsdk.controller.enums.GPAwakening;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCut;
import net.galrinia.gp.androidsdk.controller.enums.GPBonusCutType;
import net.galrinia.gp.androidsdk.controller.enums.GPEmperor;
import net.galrinia.gp.androidsdk.controller.enums.GPReachCut;
import net.galrinia.gp.androidsdk.controller.enums.GPTripleThree;

/** What the platform tells the game. */
public interface GPControllerListenerIF {
    void onGPStartAppData(String startAppData, boolean isNewSeat);
    void onGPEndApplication();
    void onGPChangeSetting(int setting);
    void onGPBeginAutoPlay(GPAutoPlay autoPlay);
    void onGPEndAutoPlay();
    void onGPBeginBonusCut(GPBonusCut bonusCut);
    void onGPEndBonusCut();
    void onGPBeginReachCut(GPReachCut reachCut);
    void onGPEndReachCut();
    void onGPMorning(GPMorningParam param);
    void onGPBeginAwakening(GPAwakening awakening);
    void onGPEndAwakening();
    void onGPItemUsing(int useFlag, int startFlag);
    boolean isGPBonusUnusable(int bonus);
    boolean isGPItemUnusable(int useFlag, int startFlag);
    void onGPChangeReel(int type);
    void onGPBeginTripleThree(GPTripleThree itemState);
    void onGPEndTripleThree();
    void onGPBeginEmperor(GPEmperor itemState);
    void onGPEndEmperor();
    void onGPChangeSound(boolean isSound);
    void onGPChangeBackLight(boolean isBackLight);
    void onGPChangeVibration(boolean isVibration);
    void onGPChangeZoom(boolean isZoom);
    void onGPBuyMedal(boolean isEject);
    void onGPChangeBonusCutType(GPBonusCutType type);
    void onGPChangeSe(boolean se);
}
