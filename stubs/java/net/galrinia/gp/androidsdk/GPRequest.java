// Stand-in for the game platform's Android SDK (net.galrinia.gp.androidsdk, in no registry): only what AppActivity uses.
package net.galrinia.gp.androidsdk;

import java.util.HashMap;
import java.util.Map;

import net.galrinia.gp.androidsdk.util.GPRand;

/** Hands out the platform's random streams, one per index, kept once made. */
public class GPRequest {
    private final Map<Integer, GPRand> rands = new HashMap<>();

    public GPRand getRand(int i) {
        return rands.computeIfAbsent(i, k -> new GPRand());
    }
}
