/*
 * Each resize first computes a base size from the mode and then scales it by the zoom percentage
 * before writing it into the layout params. The first adjustSize resets zoom to 100. The second
 * moves zoom 2 points from its current value and keeps it between calls, so repeated zoom calls
 * build up.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * The video surface, sized for a scale mode ("Fit Screen", "Crop", "Stretch", "100%") and a zoom
 * in percent on top of it.
 */
public class ResizeSurfaceView extends SurfaceView {
    private static final int ZOOM_STEP = 2;
    private static final int MIN_ZOOM = 10;
    private static final int MAX_ZOOM = 400;
    /**
     * Carried between calls; only the first adjustSize resets it.
     */
    private int zoomPercentage = 100;

    public ResizeSurfaceView(Context context) {
        super(context);
    }

    public ResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays the surface out for the mode at 100% zoom.
     */
    public void adjustSize(float screenWidth, float screenHeight, float videoWidth, float videoHeight, String mode) {
        zoomPercentage = 100;
        resize(screenWidth, screenHeight, videoWidth, videoHeight, mode);
    }

    /**
     * Zooms in ("z_in") or out ("z_out") one step from the current zoom, on the mode's size.
     */
    public void adjustSize(float screenWidth, float screenHeight, float videoWidth, float videoHeight, String mode, String zoom) {
        int step = "z_out".equals(zoom) ? -ZOOM_STEP : ZOOM_STEP;
        // Any value other than "z_out" zooms in. Example: 399 + 2 gives 401, clamped to 400, and
        // 11 - 2 gives 9, raised to 10.
        zoomPercentage = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomPercentage + step));
        resize(screenWidth, screenHeight, videoWidth, videoHeight, mode);
    }

    public int getZoomPercentage() {
        return zoomPercentage;
    }

    private void resize(float screenWidth, float screenHeight, float videoWidth, float videoHeight, String mode) {
        // A zero or negative video size would divide by zero below, so the layout is left
        // unchanged, though a zoom step has already been applied.
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        float width = screenWidth;
        float height = screenHeight;
        if ("Fit Screen".equals(mode) || "Crop".equals(mode)) {
            float widthScale = screenWidth / videoWidth;
            float heightScale = screenHeight / videoHeight;
            // Example: a 1080x1920 screen and a 1920x1080 video give scales 0.5625 and about
            // 1.778. Fit Screen takes the smaller, for 1080x607.5, and Crop takes the larger, for
            // about 3413x1920, which overflows the screen.
            float scale = "Crop".equals(mode) ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
            width = videoWidth * scale;
            height = videoHeight * scale;
        } else if ("100%".equals(mode)) {
            // "Stretch" and any unknown mode keep the screen size set above.
            width = videoWidth;
            height = videoHeight;
        }
        // This needs layout params already set, as they are once the view is in a layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: 607.5 at 100% rounds to 608, and 1080 at 50% becomes 540.
        params.width = Math.round(width * zoomPercentage / 100);
        params.height = Math.round(height * zoomPercentage / 100);
        setLayoutParams(params);
    }
}
