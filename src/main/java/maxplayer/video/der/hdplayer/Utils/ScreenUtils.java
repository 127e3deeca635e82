/*
 * Gives the system display width in pixels without needing a Context.
 */
package maxplayer.video.der.hdplayer.Utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
