// Stand-in for the support library's LinearLayoutManager. RecyclerView stands on a ListView,
// which lays its rows out vertically, the one orientation the callers use.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** Only VERTICAL is laid out. */
    public void setOrientation(int orientation) {
    }
}
