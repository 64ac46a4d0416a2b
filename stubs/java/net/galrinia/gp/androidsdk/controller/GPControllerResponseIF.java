// Stand-in for the game platform's Android SDK (net.galrinia.gp.androidsdk, in no registry): only what AppActivity uses.
package net.galrinia.gp.androidsdk.controller;

import net.galrinia.gp.androidsdk.controller.enums.GPBonus;

/** What the platform asks the game. */
public interface GPControllerResponseIF {
    boolean isGPPlaying();
    boolean isGPReelMove();
    GPBonus getGPBonusState();
    boolean isGPBonusDecision();
    boolean isGPBonusItemFlag();
    String onGPChangeBonusEndState();
    boolean isQuickMove();
}
