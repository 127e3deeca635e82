/*
 * Mutable holder for two ints, with public fields and no checks.
 */
package maxplayer.video.der.hdplayer.Utils;

public class IntPair {

    public int first;
    public int second;
}
