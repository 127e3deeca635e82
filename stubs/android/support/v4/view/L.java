// Stand-in for the support library's ViewPropertyAnimatorListener (obfuscated name L).
package android.support.v4.view;

import android.view.View;

public interface L {

    /** Started. */
    void c(View view);

    /** Ended. */
    void b(View view);

    /** Cancelled. */
    void a(View view);
}
