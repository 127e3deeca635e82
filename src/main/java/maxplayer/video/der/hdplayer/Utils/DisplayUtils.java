/*
 * Reads the default display's metrics and returns either the screen size in pixels or the density
 * per inch along one axis, chosen by a type string.
 */
package maxplayer.video.der.hdplayer.Utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {


    public static float getScreenHeight(Context context, String type) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // tk holds the choice: null for "pixel", 1 for "dpi", and -1 stays for any other string,
        // which makes the method return -1.
        Integer tk = -1;
        switch (type) {
            case "pixel":
                tk = null;
                break;
            case "dpi":
                tk = 1;
                break;
        }

        if (tk == null) {
            return metrics.heightPixels;
        } else if (tk == 1) {
            return metrics.ydpi;
        }
        return -1;
    }

    /**
     * Mirrors getScreenHeight for the horizontal axis, returning widthPixels or xdpi.
     */
    public static float getScreenWidth(Context context, String type) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        Integer tk = -1;
        switch (type) {
            case "pixel":
                tk = null;
                break;
            case "dpi":
                tk = 1;
                break;
        }


        if (tk == null) {
            return metrics.widthPixels;
        } else if (tk == 1) {
            return metrics.xdpi;
        }
        return -1;
    }
}
