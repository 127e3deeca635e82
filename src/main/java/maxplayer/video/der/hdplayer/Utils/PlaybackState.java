package maxplayer.video.der.hdplayer.Utils;

import com.jarvanmo.exoplayerview.ui.ExoVideoView;

import app.ads.model.VideoItem;

import java.util.ArrayList;

/**
 * Class holding state for the current playback session.
 */

public class PlaybackState {
    /**
     * Process-wide static state. VideoPlayerActivity keeps currentIndex in step on next and
     * previous. The object fields start null.
     */
    public static int currentIndex;
    public static ArrayList<VideoItem> playlist;
    public static ArrayList<VideoItem> playlistBackup;
    public static ExoVideoView videoView;
}
