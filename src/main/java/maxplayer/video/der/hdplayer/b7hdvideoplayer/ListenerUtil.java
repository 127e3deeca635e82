/*
 * Static holder of a register entry point for VideoListAdapter item listeners.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

public final class ListenerUtil {

    public static void register(VideoListAdapter.ItemListener listener) {

    }
}
