// Stand-in for the game platform's Android SDK (net.galrinia.gp.androidsdk, in no registry): only what AppActivity uses.
package net.galrinia.gp.androidsdk.controller.enums;

public enum GPBonusCut {
    OFF, ON, BONUS
}
