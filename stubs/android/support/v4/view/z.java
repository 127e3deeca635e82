// Stand-in for the support library's ViewCompat (obfuscated name z).
package android.support.v4.view;

import android.view.View;

public class z {

    /** The view's animator. */
    public static K a(View view) {
        return new K(view);
    }

    /** Sets translationY. */
    public static void k(View view, float value) {
        view.setTranslationY(value);
    }
}
