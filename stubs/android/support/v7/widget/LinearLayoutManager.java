// Stand-in for the support library's LinearLayoutManager. RecyclerView stands on a ListView,
// which lays its rows out vertically, the one orientation the callers use.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    public LinearLayoutManager(Context context) {
    }

    /** Orientation; only vertical (1) is laid out. */
    public void j(int orientation) {
    }
}
