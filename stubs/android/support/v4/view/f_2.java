// Stand-in for the support library's GestureDetectorCompat (obfuscated name f_2), over
// android.view.GestureDetector.
package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class f_2 {

    private final GestureDetector detector;

    public f_2(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    /** onTouchEvent. */
    public boolean a(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
