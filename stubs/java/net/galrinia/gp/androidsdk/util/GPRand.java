// Stand-in for the game platform's Android SDK (net.galrinia.gp.androidsdk, in no registry): only what AppActivity uses.
package net.galrinia.gp.androidsdk.util;

/** One of the platform's random streams. */
public class GPRand extends java.util.Random {
}
