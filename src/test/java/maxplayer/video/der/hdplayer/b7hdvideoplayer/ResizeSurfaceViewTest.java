/*
 * Checks adjustSize's zoom for a 640x360 video shown in a 320x470 area. Each "z_in" or "z_out"
 * call moves the zoom by 2 points, kept between 10% and 400%, and the layout size follows it. A
 * call in another mode with no step resets the zoom to 100%.
 */
package maxplayer.video.der.hdplayer.b7hdvideoplayer;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResizeSurfaceViewTest {
    private final ResizeSurfaceView view = new ResizeSurfaceView(RuntimeEnvironment.getApplication());

    private String zoom(String step, int times) {
        for (int i = 0; i < times; i++) {
            view.adjustSize(320, 470, 640, 360, "Fit Screen", step);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return view.getZoomPercentage() + "% " + lp.width + "x" + lp.height;
    }

    @Test
    public void zoomStepsStayWithinLimitsAndTheModeResetsThem() {
        // A view built in code has no layout params, so 1x1 ones are set for adjustSize to fill
        // in.
        view.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        // Fit Screen gives 320x180 at 100%; 102% makes 326.4x183.6, rounded to 326x184.
        assertEquals("102% 326x184", zoom("z_in", 1));
        assertEquals("400% 1280x720", zoom("z_in", 200));
        assertEquals("398% 1274x716", zoom("z_out", 1));
        assertEquals("10% 32x18", zoom("z_out", 200));
        // Crop fills the height: 470 * 640 / 360 = 835.6, rounded to 836. Zero steps only read the
        // state.
        view.adjustSize(320, 470, 640, 360, "Crop");
        assertEquals("100% 836x470", zoom("z_in", 0));
        // With a 0x0 video, Stretch keeps the 836x470 size.
        view.adjustSize(320, 470, 0, 0, "Stretch");
        assertEquals("100% 836x470", zoom("z_in", 0));
    }
}
