// Stand-in for the game platform's Android SDK (net.galrinia.gp.androidsdk, in no registry): only what AppActivity uses.
package net.galrinia.gp.androidsdk.controller;

/** Which bonuses the platform's morning service gives the seat. */
public class GPMorningParam {
    private final boolean big, reg, at;

    public GPMorningParam(boolean big, boolean reg, boolean at) {
        this.big = big;
        this.reg = reg;
        this.at = at;
    }

    public boolean isBigBonus() { return big; }
    public boolean isRegBonus() { return reg; }
    public boolean isAtBonus() { return at; }
}
