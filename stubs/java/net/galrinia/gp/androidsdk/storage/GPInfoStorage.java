// Stand-in for the game platform's Android SDK (net.galrinia.gp.androidsdk, in no registry): only what AppActivity uses.
package net.galrinia.gp.androidsdk.storage;

public class GPInfoStorage {
    /** How many random streams the platform hands the game. */
    public static int randCound = 2;
}
