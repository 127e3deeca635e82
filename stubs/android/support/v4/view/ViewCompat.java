// Stand-in for the support library's ViewCompat.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static ViewPropertyAnimatorCompat animate(View view) {
        // Makes a new wrapper on each call, whereas the library reuses one per view.
        return new ViewPropertyAnimatorCompat(view);
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
